/*
 * Shows the phone-and-password login form, checks the input, then runs a shrink-and-progress
 * animation while posting the credentials over HTTP. A click on the login button flows through
 * onClick's checks into startLoadingAnimation and login together, and the animation and the
 * request are not tied to each other. On a successful reply the user's profile fields go into
 * SpUtils and two MessageEvents go out on the default EventBus. The fragment reads the phone
 * stored under "phone" at bind time to prefill the form; RegisterFragment writes that key.
 */
package com.library.leigen.activity.login.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.leigen.R;
import com.library.leigen.activity.login.ElasticInterpolator;
import com.library.leigen.bean.MessageEvent;
import com.library.leigen.bean.bean.LoginBean;
import com.library.utils.activity.web.AgentWebActivity;
import com.library.utils.base.BaseFragment;
import com.library.utils.http.HttpUtils;
import com.library.utils.http.JsonSerializer;
import com.library.utils.http.callback.GenericsCallback;

import com.library.utils.storage.SpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 登入
 */

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * progressLayout is the spinner area revealed after the shrink animation, and inputLayout is
     * the form container that gets squeezed and hidden.
     */
    private View progressLayout;
    private View inputLayout;

    /**
     * Rows holding the phone and password fields, hidden during loading so only the shrinking
     * container is seen.
     */
    private LinearLayout nameLayout, passwordLayout;
    private EditText phoneInput, passwordInput;

    private CheckBox agreeCheck;
    private TextView loginButton, userAgreement, privacyPolicy;


    /**
     * Measured size of the login button, captured on each click; the width becomes the final side
     * margin of the shrink animation.
     */
    private float buttonWidth, buttonHeight;

    public static LoginFragment newInstance(String param1) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Phone number read from SpUtils key "phone" when views are bound, used to prefill the phone
     * field.
     */
    private String savedPhone;


    /**
     * Puts the form back after the loading sequence: it hides the progress view, shows the rows
     * again, clears the side margins and scales the container back from half to full width.
     */
    private void restoreLayout() {
        progressLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);

        ((ViewGroup.MarginLayoutParams) inputLayout.getLayoutParams()).leftMargin = 0;
        ((ViewGroup.MarginLayoutParams) inputLayout.getLayoutParams()).rightMargin = 0;
        // Setting the same params object again is what makes the view lay out with the changed
        // margins; changing the fields alone does not relayout it.
        inputLayout.setLayoutParams(inputLayout.getLayoutParams());

        // Reverses the 1 to 0.5 scaleX shrink from startLoadingAnimation, at half its duration
        // (500 ms).
        ObjectAnimator animator = ObjectAnimator.ofFloat(inputLayout, "scaleX", 0.5f, 1f);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; the login button and the two agreement links all share this
        // listener.
        switch (v.getId()) {
            case R.id.main_btn_login:
                // Checks run in order and stop at the first failure, so the phone format is tested
                // before emptiness. The agreement-box branch shows its toast and simply falls to
                // the break.
                if (!com.library.utils.utils.PhoneUtils.isPhoneNumber(phoneInput.getText().toString())) {
                    showLongToast("请输入正确手机号");
                    return;
                } else if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    showLongToast("请输入账号");
                    return;
                } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    showLongToast("请输入密码");
                    return;
                } else if (!agreeCheck.isChecked()) {
                    showLongToast("请同意并阅读注册协议");
                } else
                {
                // Measured size is read at click time, after layout, so it holds real pixel values
                // rather than zero.
                buttonWidth = loginButton.getMeasuredWidth();
                buttonHeight = loginButton.getMeasuredHeight();
                nameLayout.setVisibility(View.INVISIBLE);
                passwordLayout.setVisibility(View.INVISIBLE);
                startLoadingAnimation(inputLayout, buttonWidth, buttonHeight);


                    // The request starts at the same moment as the animation; the animation's
                    // fixed timing does not wait for the reply.
                    login(phoneInput.getText().toString(), passwordInput.getText().toString());
                }
                break;
            //用户协议
            case R.id.yonghu:
                // Opens the in-app web page with the user agreement, passing the page address and
                // a title as extras.
                startActivity(new Intent(context, AgentWebActivity.class)
                        .putExtra("url", "http://web.app-docs.example/lg_agreement.html")
                        .putExtra("title", "用户协议")
                );
                break;
            //隐私协议
            case R.id.yinsi:
                startActivity(new Intent(context, AgentWebActivity.class)
                        .putExtra("url", "http://web.app-docs.example/lg_policy.html")
                        .putExtra("title", "隐私协议")
                );
                break;

        }

    }



    private void playScaleAnimation(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f)
        );
        animator.setDuration(1000);
        animator.setInterpolator(new ElasticInterpolator()); // 弹性动画
        animator.start();
    }

    @Override
    protected void bindButterKnife(View view) {
        super.bindButterKnife(view);
        // The stored phone is read before the views are looked up and is put into the phone field
        // once that field is found.
        savedPhone = com.library.utils.storage.SpUtils.get("phone");
        agreeCheck = view.findViewById(R.id.check);
        loginButton = view.findViewById(R.id.main_btn_login);
        phoneInput = view.findViewById(R.id.userName);
        passwordInput = view.findViewById(R.id.password);
        progressLayout = view.findViewById(R.id.layout_progress);
        inputLayout = view.findViewById(R.id.input_layout);
        nameLayout = (LinearLayout) view.findViewById(R.id.input_layout_name);
        passwordLayout = (LinearLayout) view.findViewById(R.id.input_layout_psw);
        phoneInput.setText(savedPhone);

        loginButton.setOnClickListener(this);

        //用户协议
        userAgreement = view.findViewById(R.id.yonghu);
        userAgreement.setOnClickListener(this);
        //隐私协议
        privacyPolicy = view.findViewById(R.id.yinsi);
        privacyPolicy.setOnClickListener(this);



    }

    /**
     * Posts phone, password and a fixed type value, and shows a loading message until either
     * callback hides it.
     */
    private void login(String phone, String password) {
        showLoadingMessage("登录中...");
        HttpUtils.post()
                .url("https://203.0.113.10:8888/userRegister/login")
                .addParams("phone", phone)
                .addParams("password", password)
                .addParams("type", "leigen")
                .build()
                .execute(new GenericsCallback<LoginBean>(new JsonSerializer()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showLongToast("网络异常");
                        hideLoading();
                    }

                    @Override
                    public void onResponse(LoginBean bean, int id) {
                        // Success needs a non-null bean, code 0 and non-null data; anything else
                        // goes to the message branch.
                        if (bean != null && bean.getCode() == 0 && bean.getData() != null) {

                            SpUtils.put("psb_phone", bean.getData().getPhone());
                            SpUtils.put("psb_name", bean.getData().getName());
                            // The numeric id becomes a string by concatenation, e.g. 42 is stored
                            // as "42".
                            SpUtils.put("userId", bean.getData().getId() + "");
                            SpUtils.put("psb_icon", bean.getData().getHeadimg());
                            // Marks the user as logged in with the string "1" for other screens to
                            // read.
                            SpUtils.put("already_login_status", "1");

                            // Two events go to EventBus subscribers elsewhere, in this order,
                            // before the loading message is hidden.
                            EventBus.getDefault().post(new MessageEvent(9999, 0));
                            EventBus.getDefault().post(new MessageEvent(555555, 0));
                            hideLoading();
                        } else {
                            // Shows the server's message, or the generic network text when the
                            // body could not be parsed into a bean.
                            showLongToast(bean != null ? bean.getMsg() : "网络异常");
                            hideLoading();
                        }
                    }
                });
    }


    /**
     * 输入框开始登陆的动画效果
     *
     * @param inLayout
     * @param width
     * @param height
     */
    private void startLoadingAnimation(final View inLayout, float width, float height) {
        // Side margins grow from 0 to the button width, so with a 300 px button each margin
        // reaches 300, the container narrows by 600 px and ends near the button's size; the height
        // argument is not read.
        ValueAnimator widthAnimator = ValueAnimator.ofFloat(0, width);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                ((ViewGroup.MarginLayoutParams) inLayout.getLayoutParams()).leftMargin = (int) value;
                ((ViewGroup.MarginLayoutParams) inLayout.getLayoutParams()).rightMargin = (int) value;
                inLayout.setLayoutParams(inLayout.getLayoutParams());
            }
        });

        AnimatorSet set = new AnimatorSet();
        // Targets the inputLayout field rather than inLayout; the one caller passes inputLayout,
        // so both animators act on the same view.
        ObjectAnimator scaleEnter = ObjectAnimator.ofFloat(inputLayout, "scaleX", 1f, 0.5f);
        // The set's duration and interpolator apply to both child animators, so margin and scale
        // change in step over 1000 ms.
        set.setDuration(1000);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(widthAnimator, scaleEnter);
        set.start();
        // The listener is added after start(), but the set ends on a later frame, so
        // onAnimationEnd still fires.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the shrink ends, the progress view pops in with an elastic scale and the
                // squeezed form is hidden.
                progressLayout.setVisibility(View.VISIBLE);
                playScaleAnimation(progressLayout);
                inputLayout.setVisibility(View.INVISIBLE);

                // restoreLayout runs 2000 ms later whatever the login reply was, so the form
                // always returns after about three seconds in total.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        restoreLayout();
                    }
                }, 2000); // 2秒后重置为初始状态

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;

    }
}
