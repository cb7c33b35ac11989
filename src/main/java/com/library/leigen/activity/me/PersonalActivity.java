/*
 * Shows the courier's profile. The avatar comes from the "psb_icon" entry and is loaded through
 * Glide, with a default icon as both placeholder and error image. The name and phone come from
 * "psb_name" and "psb_phone", each defaulting to empty text.
 */
package com.library.leigen.activity.me;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.library.leigen.R;
import com.library.utils.base.BaseActivity;
import com.library.utils.storage.SpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人资料：头像、姓名、手机号
 */
public class PersonalActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setActionBarTitle("个人资料");
    }

    @Override
    protected void initData() {
        Glide.with(context).load("" + SpUtils.getObject("psb_icon")).placeholder(R.drawable.icon_morentoux)
                .error(R.drawable.icon_morentoux).into((CircleImageView) findViewById(R.id.personal_head_img));
        ((TextView) findViewById(R.id.personal_name)).setText(SpUtils.getString("psb_name", ""));
        ((TextView) findViewById(R.id.personal_phone)).setText(SpUtils.getString("psb_phone", ""));
    }
}
