/*
 * Click handler that, on every click, asks SoulPermission to open this app's page in the system
 * settings, where permissions can be granted by hand.
 */
package com.library.leigen.main;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * 电话权限被拒后的"去设置"：打开本应用的系统设置页
 */
class MyInfoClickListener implements View.OnClickListener {

    final MyInfoFragment fragment;

    MyInfoClickListener(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {
        com.qw.soul.permission.SoulPermission.getInstance().goApplicationSettings();
    }
}
