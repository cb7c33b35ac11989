/*
 * Base screen that subclasses build on: onCreate injects the background library, builds the
 * swipe-back helper and adapts the screen, then, only if checkArguments accepts the intent extras,
 * inflates getLayoutId(), registers the activity in ActivityStack and runs onPreInit, initViews
 * and initData in that order. initViews binds views, registers with EventBus (undone in onDestroy)
 * and wires the shared action bar, so layouts must contain its three ids. Network events reach
 * subclasses through the onNetworkChanged hook, and a static timestamp drops taps that come too
 * fast. Loading uses two separate dialogs: the MProgressDialog spinner and an optional
 * progress-bar dialog.
 */
package com.library.utils.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.library.utils.R;
import com.library.utils.helper.ActivityHelper;
import com.library.utils.manager.ActivityStack;
import com.library.utils.tools.network.NetworkChangeEvent;
import com.library.utils.utils.NetworkUtils;
import com.library.utils.utils.ScreenUtils;
import com.library.utils.utils.StatusBarUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate
{
    protected ActivityHelper helper;

    protected BGASwipeBackHelper swipeBackHelper;

    protected LinearLayout backButton;

    protected RelativeLayout actionBarGroup;

    protected TextView titleView;

    protected Context context;

    /**
     * Time of the last accepted tap; it is static, so the 500 ms window spans all activities, and
     * blocked taps do not update it.
     */
    private static long lastClickTime;

    /**
     * Progress-bar dialog, created only by createLoadingDialog and separate from the
     * MProgressDialog spinner, so hideLoading does not close it.
     */
    protected com.maning.mndialoglibrary.MProgressBarDialog loadingDialog;

    protected RxPermissions permissions;

    protected ViewCallback callback;

    protected FragmentManager fragmentManager;

    /***
     * 初始化侧滑返回
     */
    private void initSwipeBack()
    {
        // The helper is built before super.onCreate and must exist before onBackPressed, which
        // uses it without a null check. Edge swiping starts disabled; a subclass turns it on
        // through swipeBackHelper.setSwipeBackEnable(true).
        swipeBackHelper = new BGASwipeBackHelper(this, this);
        swipeBackHelper.setSwipeBackEnable(false);
        swipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        swipeBackHelper.setIsWeChatStyle(true);
        swipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        swipeBackHelper.setIsNeedShowShadow(true);
        swipeBackHelper.setIsShadowAlphaGradient(true);
        swipeBackHelper.setSwipeBackThreshold(0.3f);
        swipeBackHelper.setIsNavigationBarOverlap(false);
    }

    /**
     * 登记当前Activity并设置状态栏
     */
    private void initWindow()
    {
        ActivityStack.getInstance().addActivity(this);
        StatusBarUtils.setColor(this, R.color.ColorFormate);
        StatusBarUtils.setLightMode(this);
    }

    /**
     * 检查参数合法性
     *
     * @param args
     * @return true 表示合法，false表示非法
     */
    protected boolean checkArguments(Bundle args)
    {
        // Returning false makes onCreate finish the activity without inflating its layout or
        // running any init hook; subclasses override this to validate the extras, which may be
        // null.
        return true;
    }

    /**
     * 防止重复点击
     * 使用方法：
     * if (isFastDoubleClick()) {
     * return;
     * }
     */
    public static boolean isFastDoubleClick()
    {
        long time = System.currentTimeMillis();
        // Example: an accepted tap at 1000 ms and the next at 1300 give 300, so the second is
        // blocked and lastClickTime stays 1000; a tap at 1600 gives 600 and passes. The 0 < check
        // also lets a tap through when the clock has stepped backward.
        long interval = time - lastClickTime;
        if (0 < interval && interval < 500)
        {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 监听网络连接状态
     */
    private void onNetworkStatusChanged(boolean isNoNet)
    {
        onNetworkChanged(isNoNet);
    }

    /**
     * 初始化视图
     */
    protected void initViews()
    {
        // Subclasses that override initViews must call super, or the EventBus registration,
        // ButterKnife bindings and back button wiring are skipped.
        permissions = new RxPermissions(this);
        ButterKnife.bind(this);
        helper = ActivityHelper.get(this);
        this.context = this;
        // Pairs with unregister in onDestroy; while registered, onNetworkChangeEvent receives
        // events.
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();
        titleView = (TextView) findViewById(R.id.main_action_bar_title);
        backButton = (LinearLayout) findViewById(R.id.main_action_bar_back);
        actionBarGroup = (RelativeLayout) findViewById(R.id.main_action_bar_group);
        // findViewById returns null when the layout lacks this id, so every subclass layout needs
        // main_action_bar_back for this line to work.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 退出当前页面
                finish();
            }
        });
    }

    protected void onNetworkChanged(boolean isDisConnected)
    {
    }

    protected abstract void initData();

    protected abstract int getLayoutId();

    /**
     * 适配屏幕
     */
    protected void adaptScreen()
    {
        // Portrait scales against a 375 design width, landscape against a 360 design height.
        if (ScreenUtils.isPortrait())
        {
            ScreenUtils.adaptByWidth(this, 375);
        } else
        {
            ScreenUtils.adaptByHeight(this, 360);
        }
    }

    protected void onPreInit()
    {
    }

    /**
     * 判断网络连接是否可用
     */
    public boolean isNetworkConnected()
    {
        // Uses context, which initViews sets, so a call before initViews passes null.
        return NetworkUtils.isConnected(context);
    }

    public void showLoading()
    {
        MProgressDialog.showProgress(this);
    }

    public void setActionBarTitle(String title)
    {
        if (titleView == null)
        {
            titleView = (TextView) findViewById(R.id.main_action_bar_title);
        }
        // Appending an empty string turns a null title into the text "null" instead of passing
        // null to setText.
        titleView.setText(title + "");
    }

    public void showLoadingMessage(String message)
    {
        MProgressDialog.showProgress(this, message + "");
    }

    public void showLongToast(String message)
    {
        MToast.makeTextLong(this, message + "");
    }

    public void showToast(String message)
    {
        if (context == null)
        {
            context = this;
        }
        // context is null only before initViews runs; falling back to this keeps early toasts
        // working.
        MToast.makeTextShort(context, message);
    }

    /**
     * 短时间内重复按下时拦截触摸事件
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Only ACTION_DOWN is checked: a press within 500 ms of the last accepted one is consumed
        // here, so no view receives its down event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (isFastDoubleClick())
            {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 查找控件
     */
    @SuppressWarnings("unchecked")
    public final <E extends View> E findView(int id)
    {
        try
        {
            // E erases to View, so this cast never fails here; a wrong type throws
            // ClassCastException at the caller's assignment instead.
            return (E) findViewById(id);
        } catch (ClassCastException ex)
        {
            throw ex;
        }
    }

    public void showToastRes(int res)
    {
        if (context == null)
        {
            context = this;
        }
        MToast.makeTextShort(context, getString(res));
    }

    @Override
    public void onBackPressed()
    {
        // While a swipe is in progress the back key does nothing; otherwise the helper closes the
        // activity in place of the default back handling.
        if (swipeBackHelper.isSliding())
        {
            return;
        }
        swipeBackHelper.backward();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Runs before super.onCreate and before setContentView, so the layout is inflated after
        // the injection.
        com.noober.background.BackgroundLibrary.inject(this);//初始化noober-background
        initSwipeBack();
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the adaptation is in place when the layout is inflated.
        adaptScreen();
        if (checkArguments(getIntent().getExtras()))
        {
            setContentView(getLayoutId());
            initWindow();
            onPreInit();
            initViews();
            initData();
        } else
        {
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event)
    {
        // Delivered on the main thread; the event's isNoNet flag is passed unchanged to the
        // onNetworkChanged hook.
        onNetworkStatusChanged(event.isNoNet);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return super.onSupportNavigateUp();
    }

    public void hideLoading()
    {
        MProgressDialog.dismissProgress();
    }

    public void refreshLoadingDialog()
    {
        // Only a dialog that is showing is rebuilt; the replacement from createLoadingDialog stays
        // hidden until updateLoading calls showProgress on it.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
            createLoadingDialog();
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight()
    {
        int result = 0;
        // Looks up the platform status_bar_height dimension; when the id is not found the result
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 创建进度弹框
     */
    public void createLoadingDialog()
    {
        // Builds with context, which initViews sets, so this must be called after initViews.
        loadingDialog = new com.maning.mndialoglibrary.MProgressBarDialog.Builder(context)
                .setStyle(1)
                .setStrokeWidth(2f)
                .setCornerRadius(10f)
                .setProgressbarBackgroundColor(Color.WHITE)
                .setProgressColor(Color.WHITE)
                .setCircleProgressBarWidth(2)
                .setCircleProgressBarBackgroundWidth(2)
                .setProgressCornerRadius(0)
                .setHorizontalProgressBarHeight(10)
                .build();
    }

    @Override
    public void onSwipeBackLayoutExecuted()
    {
        // Called by the helper once a swipe passes the 0.3 threshold set in initSwipeBack; the
        // close is handed back to the helper.
        swipeBackHelper.swipeBackward();
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset)
    {
    }

    @Override
    public boolean isSupportSwipeBack()
    {
        return true;
    }

    public void setCallback(ViewCallback callback)
    {
        this.callback = callback;
    }

    public void updateLoading(int progress, String message)
    {
        // Does nothing until createLoadingDialog has run; after that, each call shows the dialog
        // with the given progress and message.
        if (loadingDialog != null)
        {
            loadingDialog.showProgress(progress, message);
        }
    }

    @Override
    public void onSwipeBackLayoutCancel()
    {
    }
}
