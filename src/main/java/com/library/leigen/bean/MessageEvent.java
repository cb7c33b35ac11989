/*
 * Carries two integer flags through EventBus, and each receiver reads them to decide whether an
 * event is meant for it. In this document HomeFragment acts on fragmentFlag 0 and MyInfoFragment
 * on 9999, and neither one reads activityFlag.
 */
package com.library.leigen.bean;

/**
 * EventBus 事件 实体
 * 使用EventBus首先要创建一个消息事件的实体类
 */

public class MessageEvent {
    private int fragmentFlag;
    private int activityFlag;
    public MessageEvent(int fragmentFlag,int activityFlag){
        this.fragmentFlag=fragmentFlag;
        this.activityFlag=activityFlag;
    }
    public int getActivityFlag() {
        return activityFlag;
    }

    public int getFragmentFlag() {
        return fragmentFlag;
    }

    public void setActivityFlag(int activityFlag) {
        this.activityFlag = activityFlag;
    }

    public void setFragmentFlag(int fragmentFlag) {
        this.fragmentFlag = fragmentFlag;
    }
}
