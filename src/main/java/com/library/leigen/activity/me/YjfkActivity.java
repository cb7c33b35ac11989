/*
 * Collects feedback text and keeps a live character count under the input. On submit it shows a
 * two-second loading message, then a success toast, then closes the screen. The text watcher and
 * the submit click both use the views looked up in initViews. The delayed step runs through the
 * main-looper handler, which onDestroy clears.
 */
package com.library.leigen.activity.me;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.leigen.R;
import com.library.utils.base.BaseActivity;

/**
 * 意见反馈
 */
public class YjfkActivity extends BaseActivity implements View.OnClickListener {

    //输入
    private EditText feedbackInput;
    //字数
    private TextView numberText;
    //字数
    private LinearLayout numberLayout;
    //提交
    private Button submitButton;
    // Runs the delayed submit step; what is still pending is dropped when the screen is destroyed.
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void initViews() {
        super.initViews();
        setActionBarTitle("意见反馈");
        feedbackInput = (EditText) findViewById(R.id.activity_feedback_edit);
        numberText = (TextView) findViewById(R.id.activity_feedback_number);
        numberLayout = (LinearLayout) findViewById(R.id.activity_feedback_number_layout);
        submitButton = (Button) findViewById(R.id.activity_feedback_sumbit);
        submitButton.setOnClickListener(this);
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over a fixed 100; for example, 37
                // characters gives "37/100".
                numberText.setText(String.valueOf(s.length()) + "/" + "100");

                // The toast fires on every change while the length is 100 or more, including each
                // further edit at that length; this watcher does not trim the text.
                if (s.length() >= 100) {
                    showToast("已达到最大输入字符！");
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_feedback_sumbit:
                // Only fully empty text is refused; TextUtils.isEmpty checks length, so
                // whitespace-only input counts as content.
                if (TextUtils.isEmpty(feedbackInput.getText().toString())) {
                    showToast("请输入您的意见或者建议！");
                    return;
                }
                showLoadingMessage("提交中...");
                // No data is sent here: after 2000 ms the runnable hides the loading message,
                // shows the success toast and finishes the activity.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast("反馈成功！");
                        finish();
                    }
                }, 2000);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A null token matches every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
