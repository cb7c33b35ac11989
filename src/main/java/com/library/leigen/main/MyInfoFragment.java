/*
 * Shows the user's profile header and a set of menu rows, switching between a logged-in and a
 * logged-out look based on the "already_login_status" value in Hawk. The header is filled from the
 * stored psb_icon, psb_name and psb_phone values. The same fill runs in three places: when the
 * view is bound, on every onResume, and when an EventBus MessageEvent with fragmentFlag 9999
 * arrives. Row clicks read the login status again at click time and send logged-out users to the
 * login screen for the rows that need an account. The phone row asks for the call permission
 * before offering to dial.
 */
package com.library.leigen.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.leigen.R;
import com.library.leigen.activity.login.LoginNewActivity;
import com.library.leigen.activity.me.AptitudeUploadActivity;
import com.library.leigen.activity.me.BankCardActivity;
import com.library.leigen.activity.me.MyInfoActivity;
import com.library.leigen.activity.me.SettingActivity;
import com.library.leigen.bean.MessageEvent;
import com.library.utils.activity.web.YinsiWebActivity;
import com.library.utils.base.BaseFragment;
import com.library.utils.utils.ActivityUtils;
import com.library.utils.utils.PhoneUtils;
import com.library.utils.utils.widget.dialog.CommonDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInfoFragment extends BaseFragment implements View.OnClickListener {
    private TextView meText;
    private CircleImageView headImage;
    private TextView nameText, phoneText;
    private RelativeLayout headLayout, authSettingLayout, settingLayout, bankCardLayout, privacySettingLayout, phoneLayout,
            aaaLayout;
    /**
     * A cached copy of the login flag, rewritten on bind, on resume and on the 9999 event. onClick
     * ignores it and reads Hawk afresh.
     */
    private String loginStatus;
    private ImageView authIcon;

    public static MyInfoFragment newInstance(String param1) {
        MyInfoFragment fragment = new MyInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindButterKnife(View view) {
        super.bindButterKnife(view);
        // Permission requests are tied to the hosting activity, so this needs getActivity() to be
        // non-null when the view is bound.
        permissions = new RxPermissions(getActivity());
        loginStatus = Hawk.get("already_login_status", "");
        meText = view.findViewById(R.id.me);
        headImage = (CircleImageView) view.findViewById(R.id.activity_me_head_img);
        nameText = (TextView) view.findViewById(R.id.activity_me_name);
        authIcon = (ImageView) view.findViewById(R.id.activity_me_isyrz);
        aaaLayout = (RelativeLayout) view.findViewById(R.id.aaa);
        phoneText = (TextView) view.findViewById(R.id.phone);

        headLayout = (RelativeLayout) view.findViewById(R.id.layout_head);
        headLayout.setOnClickListener(this);

        authSettingLayout = (RelativeLayout) view.findViewById(R.id.shiming_setting);
        authSettingLayout.setOnClickListener(this);

        settingLayout = (RelativeLayout) view.findViewById(R.id.layout_setting);
        settingLayout.setOnClickListener(this);

        privacySettingLayout = (RelativeLayout) view.findViewById(R.id.yisi_setting);
        privacySettingLayout.setOnClickListener(this);


        bankCardLayout = (RelativeLayout) view.findViewById(R.id.card_setting);
        bankCardLayout.setOnClickListener(this);
        phoneLayout = (RelativeLayout) view.findViewById(R.id.layout_phone);
        phoneLayout.setOnClickListener(this);
        // A missing or empty login flag counts as logged out and shows the default avatar, a login
        // prompt and an empty phone line.
        if (TextUtils.isEmpty(loginStatus)) {
            Glide
                    .with(context)
                    .load(R.drawable.icon_morentoux)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.icon_morentoux)
                    .error(R.drawable.icon_morentoux)
                    .into(headImage);
            nameText.setText("点击头像登录");
            phoneText.setText("");

        } else {
            // The icon follows the login state here, on resume and on the login event.
            authIcon.setVisibility(View.VISIBLE);
            // The concatenation with "" turns a missing psb_icon into the text "null". That load
            // then fails and Glide shows the error drawable, which is the same default avatar.
            Glide.with(context).load("" + Hawk.get("psb_icon")).placeholder(R.drawable.icon_morentoux).centerCrop().dontAnimate().error(R.drawable.icon_morentoux).into(headImage);
            // A missing name or phone likewise appears as the literal text "null", not as an empty
            // string.
            nameText.setText("" + Hawk.get("psb_name"));
            phoneText.setText("" + Hawk.get("psb_phone"));

        }

    }

    @Override
    public void onClick(View v) {
        // The flag is read at click time, so a login or logout that happened after the view was
        // bound is honoured.
        String loginStatus2 = Hawk.get("already_login_status", "");
        switch (v.getId()) {
            // A logged-out user gets a toast and the login screen, and a logged-in user opens the
            // profile detail screen.
            case R.id.layout_head:
                if (TextUtils.isEmpty(loginStatus2)) {
                    showLongToast("请先登录~");
                    ActivityUtils.startActivity(LoginNewActivity.class);
                } else {
                    ActivityUtils.startActivity(MyInfoActivity.class);

                }
                break;
            case R.id.shiming_setting:
                if (TextUtils.isEmpty(loginStatus2)) {
                    showLongToast("请先登录~");
                    ActivityUtils.startActivity(LoginNewActivity.class);

                } else {
                    // An empty "psb_shiming" value opens the upload screen, and any non-empty
                    // value only shows the pending-review toast.
                    String aptitude = Hawk.get("psb_shiming", "");
                    if (TextUtils.isEmpty(aptitude)) {
                        ActivityUtils.startActivity(AptitudeUploadActivity.class);
                    } else {
                        showLongToast("资料已提交，请耐心等待审核");
                    }
                }
                break;
            // The privacy row and the settings row open without any login check.
            case R.id.yisi_setting:
                ActivityUtils.startActivity(YinsiWebActivity.class);
                break;
            case R.id.layout_setting:
                ActivityUtils.startActivity(SettingActivity.class);
                break;
            case R.id.card_setting:
                if (TextUtils.isEmpty(loginStatus2)) {
                    showLongToast("请先登录~");
                    ActivityUtils.startActivity(LoginNewActivity.class);

                } else {

                    // The bank-card row follows the same rule as the verification row, keyed on
                    // "psb_bank".
                    String bank = Hawk.get("psb_bank", "");
                    if (TextUtils.isEmpty(bank)) {
                        ActivityUtils.startActivity(BankCardActivity.class);
                    } else {
                        showLongToast("资料已提交，请耐心等待审核");
                    }
                }

                break;
            case R.id.layout_phone:
                // Asks for CALL_PHONE each time the row is tapped. The subscriber receives true
                // once the permission is granted.
                permissions.request(android.Manifest.permission.CALL_PHONE)
                        .subscribe((io.reactivex.functions.Consumer<Boolean>) granted -> {
                            if (granted) {
                                // This is the only caller of showCallDialog, so the dialog appears
                                // only once the permission is held.
                                showCallDialog("010-12345678");
                            } else {
                                // Oups permission denied
                                new CommonDialog(
                                        (Activity) context)
                                        .setTitle("提示")
                                        .setMessage("缺少电话权限，请前往设置－>权限管理，打开权限。")
                                        .setCancelable(false)
                                        .setPositiveButton("去设置", new MyInfoClickListener(MyInfoFragment.this))
                                        .setNegativeButton("取消", null)
                                        .show(false);
                            }
                        });
                break;
        }
    }

    /**
     * Dials only when the user confirms. Cancel dismisses the dialog and does nothing else.
     */
    private void showCallDialog(String kefuPhone) {
        new CommonDialog(
                (Activity) context)
                .setTitle("提示")
                .setMessage("是否拨打电话" + kefuPhone + "?")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    // Lint cannot see that the permission was checked before this dialog was
                    // shown, so the missing-permission warning is suppressed here.
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.call(kefuPhone);
                    }
                })
                .setNegativeButton("取消", null)
                .show(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the guarded register in onStart. The fragment stays subscribed while
        // stopped and is released only here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus处理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events with fragmentFlag 9999 refresh the header, and all other flags are ignored.
        if (9999 == event.getFragmentFlag()) {

            // Logs at error level on every matching event, tagged with the class name.
            Log.e("MyInfoFragment", "接受=====");
            // The login flag is re-read from Hawk so the header reflects the state current when
            // the event is delivered.
            loginStatus = Hawk.get("already_login_status", "");
            if (!TextUtils.isEmpty(loginStatus)) {
                Glide.with(context).load("" + Hawk.get("psb_icon")).placeholder(R.drawable.icon_morentoux).centerCrop().dontAnimate().error(R.drawable.icon_morentoux).into(headImage);
                nameText.setText("" + Hawk.get("psb_name"));
                phoneText.setText("" + Hawk.get("psb_phone"));
                authIcon.setVisibility(View.VISIBLE);
            } else {
                // When logged out, the verification icon is hidden along with resetting the
                // avatar, name and phone.
                authIcon.setVisibility(View.GONE);
                Glide
                        .with(context)
                        .load(R.drawable.icon_morentoux)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.icon_morentoux)
                        .error(R.drawable.icon_morentoux)
                        .into(headImage);
                nameText.setText("点击头像登录");
                phoneText.setText("");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs each time the fragment comes back to the foreground, so returning from the
        // login or profile screens shows current data without waiting for an event.
        loginStatus = Hawk.get("already_login_status", "");
        if (TextUtils.isEmpty(loginStatus)) {
            authIcon.setVisibility(View.GONE);
            Glide
                    .with(context)
                    .load(R.drawable.icon_morentoux)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.icon_morentoux)
                    .error(R.drawable.icon_morentoux)
                    .into(headImage);
            nameText.setText("点击头像登录");
            phoneText.setText("");
        } else {
            Glide.with(context).load("" + Hawk.get("psb_icon")).placeholder(R.drawable.icon_morentoux).centerCrop().dontAnimate().error(R.drawable.icon_morentoux).into(headImage);
            nameText.setText("" + Hawk.get("psb_name"));
            phoneText.setText("" + Hawk.get("psb_phone"));
            authIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents the exception EventBus throws on a second registration, since onStart
        // repeats while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_info;
    }
}
