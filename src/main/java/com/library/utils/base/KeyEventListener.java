package com.library.utils.base;

import android.view.KeyEvent;

/**
 * 在Fragment中接收按键事件的接口
 */
public interface KeyEventListener {
    /**
     * 响应按键
     *
     * @param keyCode  keyCode
     * @param keyEvent keyEvent
     */
    boolean onKeyDown(int keyCode, KeyEvent keyEvent);
}
