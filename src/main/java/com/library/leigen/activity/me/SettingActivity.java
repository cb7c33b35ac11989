/*
 * Shows a settings screen whose logout entry appears only when a non-empty login status is stored.
 * Tapping it deletes each stored login key, posts a MessageEvent on the default EventBus for its
 * subscribers, shows a toast and closes the screen.
 */
package com.library.leigen.activity.me;

import android.text.TextUtils;
import android.view.View;

import com.library.leigen.R;
import com.library.leigen.bean.MessageEvent;
import com.library.utils.base.BaseActivity;
import com.library.utils.storage.SpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置：已登录时可退出登录
 */
public class SettingActivity extends BaseActivity {

    /**
     * These are the only keys removed on logout, so a key stored at login but not listed here
     * survives logout.
     */
    private static final String[] LOGIN_KEYS = {"already_login_status", "psb_phone", "psb_name", "psb_icon", "psb_shiming", "psb_bank"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setActionBarTitle("设置");
        View logout = findViewById(R.id.setting_logout);
        // Visibility is decided once, when views are set up, so a login made while this screen
        // stays open does not reveal the entry.
        logout.setVisibility(TextUtils.isEmpty(SpUtils.getString("already_login_status", "")) ? View.GONE : View.VISIBLE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String key : LOGIN_KEYS) {
                    SpUtils.remove(key);
                }
                EventBus.getDefault().post(new MessageEvent(9999, 0));
                showToast("已退出登录");
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
