/*
 * Click listener holding an OrderInfoActivity; each click opens the application's system settings
 * screen through SoulPermission, just as OrderInfoPermissionClickListener does.
 */
package com.library.leigen.activity.home;

import android.annotation.SuppressLint;
import android.view.View;

class OrderInfoPermissionRetryListener implements View.OnClickListener {

    final OrderInfoActivity activity;

    OrderInfoPermissionRetryListener(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {
        com.qw.soul.permission.SoulPermission.getInstance().goApplicationSettings();
    }

}
