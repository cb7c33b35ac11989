package com.library.leigen.activity.home.delivery;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.b.a.c_2;

/**
 * Holds the item click listener it is given, but onClick never uses it; the click only opens the
 * permission settings page.
 */
class GoSettingsListener implements View.OnClickListener {
    final c_2.i_2 dialogListener;

    GoSettingsListener(c_2.i_2 dialogListener) {
        this.dialogListener = dialogListener;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {
        // 前往设置页开启权限
        com.qw.soul.permission.d_2.g().d();
    }
}
