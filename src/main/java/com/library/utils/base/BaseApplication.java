/*
 * Application entry that, after super.onCreate, stores itself in AppContextHolder and initializes
 * the swipe-back library and Hawk storage before any activity starts.
 */
package com.library.utils.base;

import android.app.Application;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.orhanobut.hawk.Hawk;

public class BaseApplication extends Application
{

    private void initLibraries()
    {
        AppContextHolder.setContext(this);
        BGASwipeBackHelper.init(this, null);
        Hawk.init(this).build();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        initLibraries();
    }
}
