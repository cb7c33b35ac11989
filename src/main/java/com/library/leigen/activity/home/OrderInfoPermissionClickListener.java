/*
 * Click listener, built with an OrderInfoActivity, that opens the application's system settings
 * screen through SoulPermission whenever its view is clicked.
 */
package com.library.leigen.activity.home;

import android.annotation.SuppressLint;
import android.view.View;

class OrderInfoPermissionClickListener implements View.OnClickListener {

    final OrderInfoActivity activity;

    OrderInfoPermissionClickListener(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {
        com.qw.soul.permission.SoulPermission.getInstance().goApplicationSettings();
    }
}
