/*
 * Click handler for the positive button of the dialog shown when the phone permission is denied;
 * it opens this app's system settings page through SoulPermission so the permission can be granted
 * there.
 */
package com.library.leigen.activity.home.delivery;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class GoSettingsListener implements View.OnClickListener {
    final BaseQuickAdapter.OnItemChildClickListener dialogListener;

    GoSettingsListener(BaseQuickAdapter.OnItemChildClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {
        // 前往设置页开启权限
        com.qw.soul.permission.SoulPermission.getInstance().goApplicationSettings();
    }
}
