/*
 * Shows the message notification layout and sets its title in initViews; initData does nothing.
 */
package com.library.leigen.activity.me;

import com.library.leigen.R;
import com.library.utils.base.BaseActivity;

public class MessageActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setActionBarTitle("消息通知");
    }

    @Override
    protected void initData() {

    }
}
