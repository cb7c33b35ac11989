/*
 * Shows the registration form with phone, captcha, password and confirmation fields, checks them
 * on the client, then runs the same shrink-and-progress animation as LoginFragment while posting
 * the account over HTTP. The captcha image and its expected text come from CaptchaGenerator and
 * are stored together in fields; tapping the image replaces both. A touch listener on the password
 * field toggles whether the text is masked when the right-hand icon area is tapped. On a
 * successful reply the phone goes into SpUtils key "phone", which LoginFragment reads to prefill
 * its form.
 */
package com.library.leigen.activity.login.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.leigen.R;
import com.library.leigen.activity.login.ElasticInterpolator;
import com.library.leigen.bean.bean.LoginBean;
import com.library.leigen.dialog.CaptchaGenerator;
import com.library.utils.activity.web.AgentWebActivity;
import com.library.utils.base.BaseFragment;
import com.library.utils.http.HttpUtils;
import com.library.utils.http.JsonSerializer;
import com.library.utils.http.callback.GenericsCallback;
import com.library.utils.utils.EditTextWithDel;

import okhttp3.Call;

/**
 * description: 注册
 */

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    // 手机号和验证码输入框
    private EditTextWithDel phoneInput, codeInput;
    //密码一 二输入框
    private EditText passwordInput, confirmPasswordInput;
    //注册协议 checkbox
    private CheckBox agreeCheck;
    //注册button
    private TextView registerButton;
    /**
     * progressLayout is revealed after the shrink animation, and inputLayout is the form container
     * that gets squeezed.
     */
    private View progressLayout;
    private LinearLayout inputLayout;
    /**
     * Measured size of the register button, captured on each click; the width becomes the shrink
     * animation's final side margin.
     */
    private float buttonWidth, buttonHeight;
    /**
     * The four input rows, all hidden during loading and all shown again by restoreLayout.
     */
    private LinearLayout phoneLayout;
    private LinearLayout passwordLayout, confirmPasswordLayout;
    private RelativeLayout codeLayout;
    //用户协议
    private TextView userAgreement;
    //隐私协议
    private TextView privacyPolicy;


    //生成的图片
    private Bitmap captchaBitmap;

    //验证码的值
    private String captchaCode;


    /**
     * Undoes the loading state: it hides the progress view, shows all four rows, clears the side
     * margins and scales the container from half back to full width over 500 ms.
     */
    private void restoreLayout() {
        progressLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        confirmPasswordLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.VISIBLE);


        ((ViewGroup.MarginLayoutParams) inputLayout.getLayoutParams()).leftMargin = 0;
        ((ViewGroup.MarginLayoutParams) inputLayout.getLayoutParams()).rightMargin = 0;
        // Setting the same params object again makes the view relayout with the cleared margins.
        inputLayout.setLayoutParams(inputLayout.getLayoutParams());

        ObjectAnimator animator = ObjectAnimator.ofFloat(inputLayout, "scaleX", 0.5f, 1f);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // The register button keeps the login button's id, so the case label reads as login.
        switch (v.getId()) {
            case R.id.main_btn_login:
                // Each check shows one toast and returns, so only the first problem found is
                // reported.
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    showLongToast("请输入手机号");
                    return;
                }

                if (!com.library.utils.utils.PhoneUtils.isPhoneNumber(phoneInput.getText().toString())) {
                    showLongToast("请输入正确手机号");
                    return;
                }

                /**
                 *输入图片验证
                 */
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    showLongToast("请输入验证码");
                    return;
                }

                // The comparison is exact and case-sensitive against the text of the image
                // currently shown, so "Ab3d" does not match "ab3d".
                if (!captchaCode.equals(codeInput.getText().toString())) {
                    showLongToast("验证码不正确");
                    return;
                }

                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    showLongToast("请输入密码");
                    return;
                }

                // length() counts characters, so "12345" is rejected and "123456" passes.
                if (passwordInput.length() < 6) {
                    showLongToast("密码长度大于6位");
                    return;
                }

                if (TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
                    showLongToast("请再次输入密码");
                    return;
                }

                if (confirmPasswordInput.length() < 6) {
                    showLongToast("密码长度大于6位");
                    return;
                }

                // The agreement-box branch shows a toast without returning and falls to the break,
                // which ends the click the same way.
                if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    showLongToast("两次输入的密码不一致");
                    return;
                }
                else if (!agreeCheck.isChecked()) {
                    showLongToast("请同意并阅读注册协议");
                } else
                //调用注册动画并提交注册
                {
                    // Measured at click time, after layout, so the values are real pixels.
                    buttonWidth = registerButton.getMeasuredWidth();
                    buttonHeight = registerButton.getMeasuredHeight();
                    // Hiding the rows leaves only the empty container visible while it shrinks.
                    phoneLayout.setVisibility(View.INVISIBLE);
                    codeLayout.setVisibility(View.INVISIBLE);
                    passwordLayout.setVisibility(View.INVISIBLE);
                    confirmPasswordLayout.setVisibility(View.INVISIBLE);
                    startLoadingAnimation(inputLayout, buttonWidth, buttonHeight);

                    // Registration starts together with the animation; the animation does not wait
                    // for the reply.
                    register(phoneInput.getText().toString(), passwordInput.getText().toString());

                }
                break;

            //用户协议
            case R.id.yonghu:
                // Opens the agreement page in the in-app web activity, with the address and title
                // passed as extras.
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



    public static RegisterFragment newInstance(String param1) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

    }

    @Override
    protected void bindButterKnife(View view) {
        super.bindButterKnife(view);
        // Views are looked up before listeners are set, and the register button's listener is set
        // only after both agreement links.
        agreeCheck = view.findViewById(R.id.check);
        phoneInput = view.findViewById(R.id.phone);
        codeInput = view.findViewById(R.id.yzm);
        passwordInput = view.findViewById(R.id.password);
        confirmPasswordInput = view.findViewById(R.id.twopassword);
        phoneLayout = (LinearLayout) view.findViewById(R.id.mPhone1);
        passwordLayout = (LinearLayout) view.findViewById(R.id.mPassword1);
        confirmPasswordLayout = (LinearLayout) view.findViewById(R.id.mPassword2);
        codeLayout = (RelativeLayout) view.findViewById(R.id.mYzm);
        //用户协议
        userAgreement = (TextView) view.findViewById(R.id.yonghu);
        userAgreement.setOnClickListener(this);
        //隐私协议
        privacyPolicy = (TextView) view.findViewById(R.id.yinsi);
        privacyPolicy.setOnClickListener(this);
        registerButton = (TextView) view.findViewById(R.id.main_btn_login);
        progressLayout = view.findViewById(R.id.layout_progress);
        inputLayout = (LinearLayout) view.findViewById(R.id.input_layout);


        registerButton.setOnClickListener(this);


        /**
         * 设置验证码图片和监听
         */
        final ImageView captchaImage = (ImageView) view.findViewById(R.id.image);
        // The expected text is read after each new image is made, here and in the refresh handler,
        // so captchaCode stays paired with the bitmap on screen.
        captchaBitmap = CaptchaGenerator.getInstance().createCaptchaImage();
        captchaCode = CaptchaGenerator.getInstance().getText();

        captchaImage.setImageBitmap(captchaBitmap);
        // A tap on the image swaps in a new captcha and replaces the expected text, so an older
        // answer no longer matches.
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                captchaBitmap = CaptchaGenerator.getInstance().createCaptchaImage();
                captchaCode = CaptchaGenerator.getInstance().getText();
                captchaImage.setImageBitmap(captchaBitmap);
            }
        });


        //获取EditText的DrawableRight
        Drawable[] drawables = passwordInput.getCompoundDrawables();

        // 获取EditText中右部Drawable的宽度
        final int width = drawables[2].getBounds().width();
        //直接使用setCompoundDrawables
        Drawable drawableRight = getResources().getDrawable(R.drawable.show_password);
        // The alternate icon takes the original right drawable's bounds, so swapping icons keeps
        // the same size. This requires the password field to have a right drawable in the layout,
        // or drawables[2] is null.
        drawableRight.setBounds(drawables[2].getBounds());
        // The listener always returns false, so the field still gets its normal focus and cursor
        // handling after this code runs.
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With an empty field the toast shows on any touch event, down and up alike, and
                // no toggle happens.
                if (passwordInput.length() == 0) {
                    showLongToast("请先输入密码");
                    return false;
                } else {
                    // The toggle is decided on finger-up only, so one tap flips the state once.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 获取EditText中右部Drawable的左侧坐标位置( = EditText的宽度 - Drawable的宽度 - 右内边距)
                        float leftEdgeOfRightDrawable = v.getWidth() - width - passwordInput.getPaddingRight();

                        //获取EditText的宽度(包括Drawable)
                        float rightEdgeOfEditText = v.getWidth();

                        //获取EditText的高度(包括Drawable)
                        float bottomEdgeOfEditText = v.getHeight();

                        // The hit zone runs from width minus icon width minus right padding up to
                        // the full width. For a 600 px field, a 48 px icon and 16 px padding, x
                        // must be between 536 and 600, with y inside the field's height.
                        float touchPointX = event.getX();
                        float touchPointY = event.getY();

                        // 判断touch的位置是否在Drawable上
                        if (touchPointX < rightEdgeOfEditText && touchPointX > leftEdgeOfRightDrawable && touchPointY > 0 && touchPointY < bottomEdgeOfEditText) {

                            //位置处于Drawable中
                            passwordVisible = !passwordVisible;

                            // passwordVisible starts true, so the first tap sets it false, which
                            // shows the alternate icon and plain text; the next tap brings back
                            // the original icon and the masked dots.
                            if (passwordVisible) {
                                passwordInput.setCompoundDrawables(null, null, drawables[2], null);
                                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            } else {
                                //显示密码
                                passwordInput.setCompoundDrawables(null, null, drawableRight, null);
                                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            }

                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Toggle flag read by the password touch listener; true goes with the original icon and masked
     * text.
     */
    private boolean passwordVisible = true;


    /**
     * Posts phone, password and a fixed type value, and shows a loading message until either
     * callback hides it.
     */
    private void register(final String phone, String password) {
        showLoadingMessage("注册中...");
        HttpUtils.post()
                .url("https://203.0.113.10:8888/userRegister/reg")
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
                        // Success needs a non-null bean, code 0 and non-null data; only then is
                        // the phone kept for the login form.
                        if (bean != null && bean.getCode() == 0 && bean.getData() != null) {

                            // The phone is saved under "phone", the key LoginFragment reads to
                            // prefill its phone field.
                            com.library.utils.storage.SpUtils.putString("phone", phone);

                            hideLoading();
                            showLongToast("注册成功");
                        } else {
                            // Shows the server's message, or the generic network text when no bean
                            // was parsed.
                            showLongToast(bean != null ? bean.getMsg() : "网络异常");
                            hideLoading();
                        }
                    }
                });
    }

    private void startLoadingAnimation(final View inLayout, float width, float height) {
        // Margins grow from 0 to the button width on both sides, e.g. 300 each for a 300 px
        // button, narrowing the container by 600 px; the height argument is not read.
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
        // Targets the inputLayout field rather than inLayout; the one caller passes the same view.
        ObjectAnimator scaleEnter = ObjectAnimator.ofFloat(inputLayout, "scaleX", 1f, 0.5f);
        // The duration and interpolator on the set apply to both children, keeping margin and
        // scale in step for 1000 ms.
        set.setDuration(1000);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(widthAnimator,  scaleEnter);
        set.start();
        // The listener is added after start(), but the set ends on a later frame, so
        // onAnimationEnd still fires.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the shrink ends, the progress view scales in elastically and the form is
                // hidden.
                progressLayout.setVisibility(View.VISIBLE);
                playScaleAnimation(progressLayout);
                inputLayout.setVisibility(View.INVISIBLE);

                // restoreLayout runs 2000 ms later whatever the registration reply was.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        restoreLayout();
                    }
                }, 2000);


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
        return R.layout.fragment_register;
    }
}
