/*
 * Shows a login dialog over the current activity. The view is inflated with a show animation, and
 * the phone field is prefilled from what SpUtils holds under "psb_phone". The window is made
 * transparent, undimmed, full width, centred and as tall as the activity's visible frame. Tapping
 * login checks the fields and posts them over HTTP; on a code-0 reply it stores the user's details
 * in Hawk, posts a MessageEvent on EventBus and closes. Closing from this class goes through the
 * animated dismiss override, which a flag keeps from starting twice, and the other taps open
 * RegisterActivity or a web page for each agreement.
 */
package com.library.leigen.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.library.leigen.R;
import com.library.leigen.bean.MessageEvent;
import com.library.leigen.bean.bean.LoginBean;
import com.library.utils.activity.web.AgentWebActivity;
import com.library.utils.http.HttpUtils;
import com.library.utils.http.JsonSerializer;
import com.library.utils.http.callback.GenericsCallback;
import com.library.utils.storage.SpUtils;
import com.library.utils.utils.AnimUtils;
import com.library.utils.utils.EditTextWithDel;
import com.library.utils.utils.PhoneUtils;

import org.greenrobot.eventbus.EventBus;

import com.orhanobut.hawk.Hawk;

public class LoginDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Phone read from SpUtils "psb_phone" in onViewCreated to prefill the phone field;
     * RegisterActivity writes this key when it finishes.
     */
    private String savedPhone;
    private EditTextWithDel                 phoneInput;
    protected com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;
    private EditText passwordInput;
    private Button loginButton;
    private TextView registerView;
    private TextView userAgreementView;
    private TextView privacyView;

    private View rootView;
    private ImageView closeButton;
    private boolean firstShow = true;
    /**
     * True while the exit animation runs, so repeated dismiss() calls, such as a double tap on
     * close, start the animation and super.dismiss() only once.
     */
    private boolean dismissing = false;

    /**
     * Attaches an empty argument Bundle, so getArguments() is non-null; newInstance() just
     * delegates here.
     */
    public static LoginDialogFragment create() {
        Bundle bundle = new Bundle();
        LoginDialogFragment rechargeDialogFragment = new LoginDialogFragment();
        rechargeDialogFragment.setArguments(bundle);
        return rechargeDialogFragment;
    }

    public static LoginDialogFragment newInstance() {
        return LoginDialogFragment.create();
    }


    public void showToast(String message) {
        com.maning.mndialoglibrary.MToast.makeTextShort(getContext(), message);
    }

    /**
     * The string concatenation turns any message, null included, into a String before it reaches
     * the progress dialog.
     */
    public void showLoading(String message) {
        com.maning.mndialoglibrary.MProgressDialog.showProgress(getContext(), "" + message);
    }

    public void dismissLoading() {
        com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
    }

    /**
     * The real DialogFragment dismiss runs only in the animation's onFinish callback, after
     * rootView has finished animating out.
     */
    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        this.dismissing = true;
        AnimUtils.playDismissAnimation(rootView, new AnimUtils.AnimCallback() {
            @Override
            public void onFinish() {
                // Reset before super.dismiss() so the same instance can be shown and dismissed
                // again later.
                dismissing = false;
                LoginDialogFragment.super.dismiss();

            }
        });
    }

    /**
     * The dialog and its window exist by this point, so the window size and background can be set
     * here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        //透明
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        // A zero height from the visible frame falls back to MATCH_PARENT rather than giving the
        // window a zero height.
        int height = getVisibleFrameHeight(getActivity());
        if (height == 0) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 背景透明度
        lp.dimAmount = 0f;
        window.setAttributes(lp);
    }

    /**
     * 获取屏幕的内容并面的高度
     */
    private int getVisibleFrameHeight(Activity activity) {
        // The Rect is filled with the visible part of the decor view; for example, a frame from
        // top 72 to bottom 1920 yields 1848.
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    @Override
    public void onClick(View v) {
        // Every id handled here has this fragment set as its click listener in onViewCreated.
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.login_go:

                // Checks stop at the first failure: empty phone, then PhoneUtils format, then
                // empty password; no request is sent unless all three pass.
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                if (!PhoneUtils.isPhoneNumber(phoneInput.getText().toString())) {
                    showToast("请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    showToast("请输入密码");
                    return;
                }

                // The loading dialog is closed on every callback path: network error, success and
                // a rejected reply.
                showLoading("登录中");


                // Sends phone, password and the fixed type "leigen" as form parameters; the
                // JsonSerializer given to the callback turns the body into a LoginBean.
                HttpUtils.post().url("https://203.0.113.10:8888/userRegister/login").addParams("phone", phoneInput.getText().toString())
                        .addParams("password", passwordInput.getText().toString())
                        .addParams("type", "leigen")
                        .build().execute(new GenericsCallback<LoginBean>(new JsonSerializer()) {
                    @Override
                    public void onError(okhttp3.Call request, Exception e, int id) {
                        showToast("网络异常");
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(LoginBean response, int id) {
                        // Success needs a non-null response, code 0 and non-null data; otherwise
                        // the server's msg is shown, or the network message when the response
                        // itself is null.
                        if (response != null && 0 == response.getCode() && response.getData() != null) {
                            // The login flag "1" and the user's phone, name, id and avatar go to
                            // Hawk; the id is stored as a String through concatenation.
                            Hawk.put( "psb_phone", response.getData().getPhone());
                            Hawk.put( "psb_name", response.getData().getName());
                            Hawk.put( "userId", "" + response.getData().getId());

                            Hawk.put( "psb_icon", response.getData().getHeadimg());
                            Hawk.put( "already_login_status", "1");
                            EventBus.getDefault().post(new MessageEvent(9999, 0));
                            dismissLoading();
                            // Goes through the animated dismiss override, so the dialog closes
                            // only after its exit animation.
                            dismiss();
                        } else {
                            showToast(response != null ? response.getMsg() : "网络异常");
                            dismissLoading();
                        }

                    }
                });

                break;
            case R.id.register:

                // RegisterActivity saves the phone to SpUtils "psb_phone", but this dialog reads
                // that key only in onViewCreated, so a dialog that is already open is not
                // refilled.
                startActivity(new Intent(getActivity(), RegisterActivity.class));

                break;
            case R.id.yinsi:

                // Both agreement links open AgentWebActivity with "url" and "title" extras.
                startActivity(new Intent(getActivity(), AgentWebActivity.class)
                        .putExtra("url", "http://web.host.example/lg_policy.html")
                        .putExtra("title", "隐私协议"));
                break;
            case R.id.yonghu:

                startActivity(new Intent(getActivity(), AgentWebActivity.class)
                        .putExtra("url", "http://web.host.example/lg_agreement.html")
                        .putExtra("title", "用户协议"));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // the dialog takes its content after onCreateView, so the title is dropped here
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Kept in rootView because dismiss() animates this same view out.
        rootView = inflater.inflate(R.layout.dialog_login, container, false);
        AnimUtils.playShowAnimation(rootView);
        return rootView;
    }

    /**
     * Centre gravity and full width are applied each time the dialog starts; the height was
     * already set in onActivityCreated.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();

        windowParams.gravity = Gravity.CENTER;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(windowParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The prefill comes from SpUtils, whereas a successful login here writes the phone to
        // Hawk, not to this key.
        savedPhone = SpUtils.get("psb_phone");
        phoneInput = (EditTextWithDel) view.findViewById(R.id.phone);
        closeButton = (ImageView) view.findViewById(R.id.close_btn);
        phoneInput.setText(savedPhone);
        closeButton.setOnClickListener(this);
        passwordInput = (EditText) view.findViewById(R.id.password);

        loginButton = (Button) view.findViewById(R.id.login_go);
        loginButton.setOnClickListener(this);
        registerView = (TextView) view.findViewById(R.id.register);
        registerView.setOnClickListener(this);
        userAgreementView = (TextView) view.findViewById(R.id.yonghu);
        userAgreementView.setOnClickListener(this);
        privacyView = (TextView) view.findViewById(R.id.yinsi);
        privacyView.setOnClickListener(this);
    }
}
