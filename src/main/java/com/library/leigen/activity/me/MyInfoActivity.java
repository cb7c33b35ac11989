/*
 * Shows the "我的" profile screen: the header, balance, order count and avatar come from Hawk, and a
 * tap on a row either opens another screen or shows the login dialog. The fill runs at startup, on
 * every resume, and whenever an EventBus MessageEvent with flag 9999 arrives, so the screen
 * follows login changes made elsewhere. onStart registers the activity with the default EventBus
 * and onDestroy unregisters it, so events are still delivered while the activity is stopped. The
 * update-check and clean rows show a loading message, then after 2000 ms on the main looper a
 * toast.
 */
package com.library.leigen.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.leigen.R;
import com.library.leigen.activity.login.LoginDialogFragment;
import com.library.leigen.bean.MessageEvent;
import com.library.utils.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Profile screen. Every view is filled from values read by Hawk under the "already_login_status"
 * and "psb_*" keys. An empty login status always shows the logged-out layout. initViews, onResume
 * and onMessageEvent each repeat the same two-branch fill, so a change to one branch has to be
 * made in all three.
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout topLayout;
    private CircleImageView headImage;
    private TextView nameText;
    private TextView phoneText;
    private TextView editText;
    private TextView moneyText;
    private TextView withdrawText;
    private TextView totalAmountText;
    private RelativeLayout moneyLayout;
    private TextView orderCountText;
    private RelativeLayout orderLayout;
    private RelativeLayout realNameLayout;
    private RelativeLayout bankCardLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout aboutLayout;
    private TextView cleanSizeText;
    private RelativeLayout cleanLayout;
    private RelativeLayout settingLayout;
    /**
     * Cached login status, re-read from Hawk at each fill. onClick does not use it: it reads its
     * own copy so a login since the last fill is seen.
     */
    private String loginStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setActionBarTitle("我的");
        // Read before any view is filled, because the branch at the end of this method depends on
        // it; a missing key gives the "" default and so the logged-out layout.
        loginStatus = Hawk.get("already_login_status","");
        topLayout = findViewById(R.id.top);
        headImage = findViewById(R.id.activity_me_headimg);
        headImage.setOnClickListener(this);
        nameText = findViewById(R.id.name);
        nameText.setOnClickListener(this);
        phoneText = findViewById(R.id.phone);
        phoneText.setOnClickListener(this);
        editText = findViewById(R.id.edit);
        editText.setOnClickListener(this);
        moneyText = findViewById(R.id.money);
        withdrawText = findViewById(R.id.withdraw);
        withdrawText.setOnClickListener(this);
        totalAmountText = findViewById(R.id.total_amount);
        moneyLayout = findViewById(R.id.money_layout);
        moneyLayout.setOnClickListener(this);
        orderCountText = findViewById(R.id.ordersize);
        orderLayout = findViewById(R.id.order_layout);
        orderLayout.setOnClickListener(this);
        realNameLayout = findViewById(R.id.shimingrenzheng);
        realNameLayout.setOnClickListener(this);
        bankCardLayout = findViewById(R.id.yinhangka);
        bankCardLayout.setOnClickListener(this);
        feedbackLayout = findViewById(R.id.feedback);
        feedbackLayout.setOnClickListener(this);
        updateLayout = findViewById(R.id.gengxin);
        updateLayout.setOnClickListener(this);
        aboutLayout = findViewById(R.id.gywm);
        aboutLayout.setOnClickListener(this);
        cleanSizeText = findViewById(R.id.lajinumber);
        cleanSizeText.setOnClickListener(this);
        cleanLayout = findViewById(R.id.qingli);
        cleanLayout.setOnClickListener(this);
        settingLayout = findViewById(R.id.setting);
        settingLayout.setOnClickListener(this);
        // TextUtils.isEmpty is true for both "" and null, so either value selects the logged-out
        // branch.
        if (TextUtils.isEmpty(loginStatus)){
            moneyText.setText("0.00");
            totalAmountText.setText("0.00");
            orderCountText.setText("0单");
            // Loads the default avatar resource id itself as the image, with the same drawable as
            // placeholder and error, so the view shows it whatever Glide resolves.
            Glide.with(context).
                    load(Integer.valueOf(R.drawable.icon_morentoux)).
                    centerCrop().
                    dontAnimate().
                    placeholder(R.drawable.icon_morentoux).
                    error(R.drawable.icon_morentoux).
                    into(headImage);
            nameText.setText("点击头像登录");
            phoneText.setText("");
        }else {
            // The logged-in branch writes the fixed text "15.00", "15.00" and "1单"; only the
            // avatar, name and phone come from Hawk.
            moneyText.setText("15.00");
            totalAmountText.setText("15.00");
            orderCountText.setText("1单");
            // Concatenating with "" turns a null from Hawk.get into the text "null" rather than null.
            // The drawable set through e/c covers the case where that value does not load.
            Glide.with(context).
                    load(""+Hawk.get("psb_icon")).
                    placeholder(R.drawable.icon_morentoux).
                    centerCrop().
                    dontAnimate().
                    error(R.drawable.icon_morentoux).
                    into(headImage);
            nameText.setText(""+Hawk.get("psb_name"));
            phoneText.setText(""+Hawk.get("psb_phone"));
        }

    }

    @Override
    public void onClick(View v) {
        // Looked up at click time, so the gate reflects the stored value now rather than the one
        // from the last fill.
        String loginStatus = Hawk.get("already_login_status","");
        switch (v.getId()){
            // The avatar, name, phone and edit views share one action: the login dialog when
            // logged out, PersonalActivity otherwise.
            case R.id.activity_me_headimg:
            case R.id.name:
            case R.id.phone:
            case R.id.edit:
                if (TextUtils.isEmpty(loginStatus)){
                    showToast("请先登录~");
                    // The dialog is shown under the tag "dialog". Showing it does not pause this
                    // activity, so onResume does not run when it closes; the flag-9999 event path
                    // is what refreshes the views without a resume.
                    LoginDialogFragment.newInstance().show(getSupportFragmentManager(),"dialog");
                }else {
                    startActivity(new Intent(context, PersonalActivity.class));
                }
                break;
            case R.id.feedback:
                if (TextUtils.isEmpty(loginStatus)){
                    showToast("请先登录~");
                    LoginDialogFragment.newInstance().show(getSupportFragmentManager(),"dialog");
                }else {
                    startActivity(new Intent(context, YjfkActivity.class));
                }
                break;
            case R.id.gengxin:
                // No request is made here: the loading message stays for 2000 ms, then the
                // runnable shows the toast and hides it.
                showLoadingMessage("检查新版本");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("已是最新版本");
                        hideLoading();
                    }
                },2000);
                break;
            case R.id.gywm:
                startActivity(new Intent(context,GuanyuwomenActivity.class));
                break;
            // Both the size text and its row trigger the clean. The only view change the runnable
            // makes is setting cleanSizeText to "0.00M" after 2000 ms.
            case R.id.lajinumber:
            case R.id.qingli:
                showLoadingMessage("清理中");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cleanSizeText.setText("0.00M");
                        showToast("清理成功");
                        hideLoading();
                    }
                },2000);
                break;
            // The balance row and the order row both open the same screen, OrderListActivity.
            case R.id.money_layout:
            case R.id.order_layout:
                if (TextUtils.isEmpty(loginStatus)){
                    showToast("请先登录~");
                    LoginDialogFragment.newInstance().show(getSupportFragmentManager(),"dialog");
                }else {
                    startActivity(new Intent(context, OrderListActivity.class));
                }
                break;
            case R.id.setting:
                startActivity(new Intent(context,SettingActivity.class));
                break;
            case R.id.shimingrenzheng:
                if (TextUtils.isEmpty(loginStatus)){
                    showToast("请先登录~");
                    LoginDialogFragment.newInstance().show(getSupportFragmentManager(),"dialog");
                }else {
                    // An empty "psb_shiming" opens AptitudeUploadActivity. Once it holds any
                    // value, this row only shows the toast, so the upload screen cannot be reached
                    // again from here.
                    String shiming = Hawk.get("psb_shiming", "");
                    if (TextUtils.isEmpty(shiming)){
                        startActivity(new Intent(context, AptitudeUploadActivity.class));
                    }else {
                        showToast("资料已提交，请耐心等待审核");
                    }
                }
                break;
            case R.id.withdraw:
                if (TextUtils.isEmpty(loginStatus)){
                    showToast("请先登录~");
                    LoginDialogFragment.newInstance().show(getSupportFragmentManager(),"dialog");
                }else {
                    String shiming = Hawk.get("psb_shiming", "");
                    String bank = Hawk.get("psb_bank", "");
                    // The toast appears when "psb_shiming" or "psb_bank" is empty. Only when both
                    // are set does the withdraw screen open.
                    if (TextUtils.isEmpty(shiming)||TextUtils.isEmpty(bank)){
                        showToast("请先实名认证和绑定银行卡");
                    }else {
                        startActivity(new Intent(context, WithdrawActivity.class));
                    }
                }
                break;
            case R.id.yinhangka:
                if (TextUtils.isEmpty(loginStatus)){
                    showToast("请先登录~");
                    LoginDialogFragment.newInstance().show(getSupportFragmentManager(),"dialog");
                }else {
                    // Same rule as the shimingrenzheng row: an empty "psb_bank" opens
                    // BankCardActivity, and any stored value gives the toast instead.
                    String bank = Hawk.get("psb_bank", "");
                    if (TextUtils.isEmpty(bank)){
                        startActivity(new Intent(context, BankCardActivity.class));
                    }else {
                        showToast("资料已提交，请耐心等待审核");
                    }
                }
                break;
        }
    }

    /**
     * Left empty; all loading happens in initViews and onResume.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so that a destroy without a matching register call does not touch the bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        // Runs after initViews on first show and again on each return to the screen, so values
        // changed in PersonalActivity or by a logout in SettingActivity appear without a restart.
        super.onResume();
        loginStatus = Hawk.get("already_login_status","");
        if (TextUtils.isEmpty(loginStatus)){
            moneyText.setText("0.00");
            totalAmountText.setText("0.00");
            orderCountText.setText("0单");
            Glide.with(context).
                    load(Integer.valueOf(R.drawable.icon_morentoux)).
                    centerCrop().
                    dontAnimate().
                    placeholder(R.drawable.icon_morentoux).
                    error(R.drawable.icon_morentoux).
                    into(headImage);
            nameText.setText("点击头像登录");
            phoneText.setText("");
        }else {
            moneyText.setText("15.00");
            totalAmountText.setText("15.00");
            orderCountText.setText("1单");
            Glide.with(context).
                    load(""+Hawk.get("psb_icon")).
                    placeholder(R.drawable.icon_morentoux).
                    centerCrop().
                    dontAnimate().
                    error(R.drawable.icon_morentoux).
                    into(headImage);
            nameText.setText(""+Hawk.get("psb_name"));
            phoneText.setText(""+Hawk.get("psb_phone"));
        }
    }

    @Override
    public void onStart() {
        // onStart runs on every return to the foreground, and the default EventBus throws when one
        // subscriber is registered twice; the isRegistered check keeps repeated starts from
        // failing.
        super.onStart();
        //订阅注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread whatever thread posted, so the view setters below
     * can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events with any other flag are ignored; the log line only marks delivery.
        if (9999 == event.getFragmentFlag()){
            Log.e("dev", "接受=====" );
            loginStatus = Hawk.get("already_login_status", "");
            // The branches are in the opposite order to initViews and onResume, but the views get
            // the same values in each case.
            if (!TextUtils.isEmpty(loginStatus)) {
                Glide.with(context).
                        load("" + Hawk.get("psb_icon")).
                        placeholder(R.drawable.icon_morentoux).
                        centerCrop().
                        dontAnimate().
                        error(R.drawable.icon_morentoux).
                        into(headImage);
                nameText.setText("" + Hawk.get("psb_name"));
                phoneText.setText("" + Hawk.get("psb_phone"));

                moneyText.setText("15.00");
                totalAmountText.setText("15.00");
                orderCountText.setText("1单");
            }else {
                Glide.with(context).
                        load(Integer.valueOf(R.drawable.icon_morentoux)).
                        centerCrop().
                        dontAnimate().
                        placeholder(R.drawable.icon_morentoux).
                        error(R.drawable.icon_morentoux).
                        into(headImage);

                nameText.setText("点击头像登录");
                phoneText.setText("");

                moneyText.setText("0.00");
                totalAmountText.setText("0.00");
                orderCountText.setText("0单");
            }
        }
    }
}
