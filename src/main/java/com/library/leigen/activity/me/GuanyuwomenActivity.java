/*
 * Shows the about screen with a fixed version label and two rows. Each row opens the shared web
 * view activity on the user agreement or the privacy policy page, passing the page address and the
 * screen title as the url and title extras.
 */
package com.library.leigen.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.leigen.R;
import com.library.utils.activity.web.AgentWebActivity;
import com.library.utils.base.BaseActivity;

public class GuanyuwomenActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout userAgreementItem;
    private RelativeLayout privacyPolicyItem;
    private TextView versionText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData() {
        setActionBarTitle("关于我们");
    }

    @Override
    protected void initViews() {
        super.initViews();
        userAgreementItem = findViewById(R.id.merchant_with_R1);
        userAgreementItem.setOnClickListener(this);
        privacyPolicyItem = findViewById(R.id.merchant_with_R2);
        privacyPolicyItem.setOnClickListener(this);
        versionText = findViewById(R.id.activity_merchant_with_version);
        // The version label is a fixed string and is not read from the app's package information.
        versionText.setText("版本号：V 2.2");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // merchant_with_R1 is the agreement row and merchant_with_R2 the policy row; both rows
            // share this listener.
            case R.id.merchant_with_R1:
                startActivity(new Intent(context, AgentWebActivity.class)
                        .putExtra("url", "http://web.example/agreement.html")
                        .putExtra("title","用户协议"));
                break;
            case R.id.merchant_with_R2:
                startActivity(new Intent(context, AgentWebActivity.class)
                        .putExtra("url", "http://web.example/policy.html")
                        .putExtra("title","隐私协议"));
                break;
        }
    }
}
