/*
 * EventBus payload in which isNoNet is true when there is no network.
 */
package com.library.utils.tools.network;

/**
 * 网络变化事件（EventBus）
 */
public class NetworkChangeEvent {
    public boolean isNoNet;

    public NetworkChangeEvent(boolean isNoNet) {
        this.isNoNet = isNoNet;
    }
}
