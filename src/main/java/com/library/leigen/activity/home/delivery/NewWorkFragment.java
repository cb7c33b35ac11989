/*
 * Lists open delivery orders from a local SQLite orders table and lets a logged-in courier start
 * or stop work, grab an order, open its details and set options in dialogs. bindButterKnife fills
 * the option lists, requests one AMap fix, wires the views and queries; queryOrders reads rows
 * with status 0, shuffles them and a second later gives them to a new OrderAdapter. The fix is
 * kept in SpUtils as lat, lng and address, which row binding and the grab check read back for
 * distances. Grabbing updates the row and posts an EventBus event that this fragment answers with
 * a fresh query.
 */
package com.library.leigen.activity.home.delivery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.library.leigen.R;
import com.library.leigen.activity.ChooseMapctivity;
import com.library.leigen.activity.home.OrderInfoActivity;
import com.library.leigen.activity.login.LoginDialogFragment;
import com.library.leigen.bean.MessageEvent;
import com.library.leigen.bean.OrderBean;
import com.library.leigen.bean.TiaojianBean;
import com.library.utils.base.AppContextHolder;
import com.library.utils.base.BaseFragment;
import com.library.utils.tools.theme.ThemeHelper;
import com.library.utils.tools.loopview.LoopView;
import com.library.utils.utils.ActivityUtils;
import com.library.utils.utils.DistanceUtils;
import com.library.utils.utils.GeoPoint;
import com.library.utils.utils.NetworkUtils;
import com.library.utils.utils.widget.dialog.CommonDialog;
import com.library.utils.utils.db.DatabaseHelper;
import com.scwang.smart.refresh.header.ClassicsHeader;

import com.library.utils.storage.SpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewWorkFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Replaced by setupOrderList on every query result, and possibly by showWorkDialog when work
     * stops; the row click handler reads tapped orders from it.
     */
    private OrderAdapter orderAdapter;
    private com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    /**
     * Reassigned to a new list by each queryOrders call and then handed to the adapter, so the
     * field holds the latest query result.
     */
    private List<OrderBean> orders = new ArrayList<>();

    /**
     * Copies of the work_status and already_login_status preference values, re-read from SpUtils
     * before each use; an empty value means not working or not logged in.
     */
    private String workStatus;

    private String loginStatus;

    private ImageView noDataView;


    /**
     * Rebuilt by every initLocation call, which first releases the old client, and released again
     * in onDestroy.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;


    private TextView settingButton;

    private TextView workButton;

    private ImageView grabSettingView;


    /**
     * Choices for the order count picker, filled with six entries by bindButterKnife.
     */
    private List<String> orderCounts = new ArrayList<>();

    /**
     * Renders one selectable condition chip: a checked item gets the highlighted background and
     * shows its mark image, while an unchecked one gets the gray background with the image hidden.
     * Taps on the text view are reported as child clicks to the listeners set in
     * showConditionDialog.
     */
    private class ConditionAdapter extends BaseQuickAdapter<TiaojianBean, ConditionAdapter.ConditionHolder> {

        public ConditionAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(ConditionHolder helper, TiaojianBean item) {
            // Registering the text view for child clicks is what lets the group listeners in
            // showConditionDialog receive taps at all.
            helper.addOnClickListener(R.id.textview);
            helper.setText(R.id.textview,item.getTitle());

            if(item.isCheck()){
                helper.setBackgroundRes(R.id.textview,R.drawable.background_org_ine_5);
                helper.setVisible(R.id.img,true);
            }else{
                helper.setBackgroundRes(R.id.textview,R.drawable.background_gray);
                helper.setVisible(R.id.img,false);
            }
        }

        class ConditionHolder extends BaseViewHolder {

            public ConditionHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Renders one open order with its merchant name and address, its delivery address, and the
     * distances from the stored current position to the merchant and to the customer. Both the
     * whole row and the grab button report child clicks, which setupOrderList handles.
     */
    private class OrderAdapter extends BaseQuickAdapter<OrderBean, OrderAdapter.OrderHolder> {

        public OrderAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(OrderHolder helper, OrderBean item) {
            helper.addOnClickListener(R.id.layout);
            helper.addOnClickListener(R.id.jiedan);

            // GeoPoint takes longitude first here, and the current position below uses the same
            // order; the stored coordinates are strings that are parsed on every bind.
            GeoPoint mreP = new GeoPoint(Double.parseDouble(item.getMer_lng()),Double.parseDouble(item.getMer_lat()));
            GeoPoint cusP = new GeoPoint(Double.parseDouble(item.getLng()),Double.parseDouble(item.getLat()));

            String currentLat = ""+SpUtils.getObject("lat");
            String currentLng = ""+SpUtils.getObject("lng");

            // Distances are shown only when both stored coordinates are non-empty; initLocation
            // empties them before each fix, so both labels stay blank until the location callback
            // writes new values.
            if(!TextUtils.isEmpty(currentLat)&&!TextUtils.isEmpty(currentLng)){
                GeoPoint currentLoc = new GeoPoint(Double.parseDouble(currentLng),Double.parseDouble(currentLat));
                // The pattern #.0 keeps one decimal: 1234 m becomes 1234/1000 = 1.234, printed as
                // 1.2km, while 850 m stays in meters as 850.0m.
                DecimalFormat df = new DecimalFormat("#.0");
                double distance = DistanceUtils.calculateDistance(mreP, currentLoc);
                double userDis = DistanceUtils.calculateDistance(cusP, currentLoc);
                // A distance of exactly zero shows an empty label rather than 0m; the same rule
                // applies to the customer distance below.
                if(distance!=0){
                    if(distance>=1000){
                        helper.setText(R.id.mer_dis,df.format(distance/1000)+"km");
                    }else{
                        helper.setText(R.id.mer_dis,df.format(distance)+"m");
                    }
                }else{
                    helper.setText(R.id.mer_dis,"");
                }

                if(userDis!=0){
                    if(userDis>=1000){
                        helper.setText(R.id.dis,df.format(userDis/1000)+"km");
                    }else{
                        helper.setText(R.id.dis,df.format(userDis)+"m");
                    }
                }else{
                    helper.setText(R.id.dis,"");
                }

            }else{
                helper.setText(R.id.mer_dis,"");
                helper.setText(R.id.dis,"");
            }
            helper.setText(R.id.mer_name,item.getMer_name());
            helper.setText(R.id.mer_addr,item.getMer_address());
            helper.setText(R.id.addr,item.getAddress());

        }

        class OrderHolder extends BaseViewHolder {

            public OrderHolder(View view) {
                super(view);
            }
        }
    }


    /**
     * Titles for the three groups in the condition dialog; bindButterKnife turns each array into
     * TiaojianBean entries in the same order.
     */
    private String[] orderTypeTitles = new String[]{
            "全部",
            "外卖单",
            "帮买单",
            "帮送单",
            "淘宝单",
            "新零售",
            "专人直送",
            "优质"};

    private String[] sortTitles = new String[]{"推荐排序", "取货距离-近到远", "配送距离-近到远", "运单金额-高到低"};

    private String[] topTitles = new String[]{"新单置顶显示", "已抢商户置顶"};


    /**
     * Backing lists for the three condition grids; they are rebuilt on each bind and keep their
     * check marks between openings of the dialog.
     */
    private List<TiaojianBean> orderTypeConditions = new ArrayList<>();
    private List<TiaojianBean> sortConditions = new ArrayList<>();
    private List<TiaojianBean> topConditions = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_work;
    }


    public static NewWorkFragment newInstance(String param1) {
        NewWorkFragment fragment = new NewWorkFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bottom sheet with two persisted switches and entries for the delivery map, the condition
     * dialog and the order count picker.
     */
    private void showSettingDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.jiedan_setting, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        Switch two = view.findViewById(R.id.switch1);
        Switch three = view.findViewById(R.id.switch2);

        // A switch is on when its preference holds any non-empty value; toggling stores 1 or
        // removes the key, so off is stored as the key's absence.
        String sw2 = SpUtils.getString("sw1", "");
        String sw3 = SpUtils.getString("sw2", "");

        // The saved state is applied before the listeners are attached, so restoring it does not
        // write back to the preferences.
        if(TextUtils.isEmpty(sw2)){
            two.setChecked(false);
        }else{
            two.setChecked(true);
        }

        if(TextUtils.isEmpty(sw3)){
            three.setChecked(false);
        }else{
            three.setChecked(true);
        }

        two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    SpUtils.putString("sw1","1");
                }else{

                    SpUtils.remove("sw1");
                }
            }
        });


        three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    SpUtils.putString("sw2","1");
                }else{

                    SpUtils.remove("sw2");
                }
            }
        });

        view.findViewById(R.id.songhuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(ChooseMapctivity.class);
                dialog.dismiss();

            }
        });
        // The sheet is dismissed before the condition dialog opens, so the two dialogs are not
        // shown together.
        view.findViewById(R.id.qiangdan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                showConditionDialog();
            }
        });

        // The picker writes its choice straight into this label.
        TextView textView2 = view.findViewById(R.id.dannum);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCountPicker(textView2);

            }
        });
        dialog.show();
    }

    /**
     * Bottom dialog with a LoopView wheel over orderCounts; confirming writes the entry at the
     * wheel's selected index into the given TextView, so index 2 gives 3单.
     */
    private void showCountPicker(TextView textView){
        Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.BottomDialog);
        LinearLayout mBottomSheetViews = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.botton_dialog, null);
        final LoopView loopView = mBottomSheetViews.findViewById(R.id.info_loop);



        loopView.setItems(orderCounts);

        TextView cancle = (TextView) mBottomSheetViews.findViewById(R.id.cancle);
        TextView sure = (TextView) mBottomSheetViews.findViewById(R.id.sure);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setText(orderCounts.get(loopView.getSelectedItem()));
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.setContentView(mBottomSheetViews);
        Window dialogWindow = mBottomSheetDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        // The window spans the screen width, and measure(0, 0) passes unspecified specs so the
        // view reports its natural height, which then becomes the window height.
        int width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = width;//设置弹窗宽和高
        mBottomSheetViews.measure(0, 0);

        layoutParams.height = mBottomSheetViews.getMeasuredHeight();
        layoutParams.alpha = 9f;
        dialogWindow.setAttributes(layoutParams);
        mBottomSheetDialog.show();
    }
    /**
     * Handles the single fix requested by initLocation. A result with error code 0 and a non-empty
     * city stores its own address and coordinates. Error code 0 with an empty city, or any error
     * code, stores the fixed fallback address and coordinates instead, so the keys are not left
     * empty. A null result leaves the keys empty, as initLocation set them.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        //开始定位回调
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            //定位成功回调信息，设置相关消息
            if (null != amapLocation) {
                if (amapLocation.getErrorCode() == 0) {

                    if (amapLocation.getCity() != null && !amapLocation.getCity().equals("")) {
                        Log.e("NewWork", "onLocationChanged: ===="+new Gson().toJson(amapLocation));
                        Log.e("NewWork", "onLocationChanged: ===="+amapLocation);
                        Log.e("NewWork", "onLocationChanged: ===="+amapLocation.getLatitude());
                        SpUtils.putString("address",amapLocation.getAddress());
                        SpUtils.putString("lat",amapLocation.getLatitude()+"");
                        SpUtils.putString("lng",amapLocation.getLongitude()+"");
                    } else {
                        SpUtils.putString("address","示例市示例区示例路1号示例广场");
                        SpUtils.putString("lat","39.993015");
                        SpUtils.putString("lng","116.473168");

                    }
                    locationClient.stopLocation();
                } else {
                    //定位失败
                    SpUtils.putString("address","示例市示例区示例路1号示例广场");
                    SpUtils.putString("lat","39.993015");
                    SpUtils.putString("lng","116.473168");
                    Log.e("高德地图", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Empties the stored lat, lng and address first, so the distance labels and the grab check see
     * no position until the new fix is stored. The AMap SDK requires the privacy consent calls
     * before a client is constructed.
     */
    private void initLocation() {
        SpUtils.putString("lat","");
        SpUtils.putString("lng","");
        SpUtils.putString("address","");
        AMapLocationClient.updatePrivacyShow(getActivity(), true, true);
        AMapLocationClient.updatePrivacyAgree(getActivity(), true);

        // The client of an earlier call is released before it is replaced.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        try {
            locationClient = new AMapLocationClient(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);

        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();


        // Once mode makes the client deliver a single result instead of periodic updates.
        locationOption.setOnceLocation(true); // 单次返回定位结果

        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Centered dialog with three single-choice grids for order type, sorting and pinning;
     * confirming closes it, shows a loading message for one second and then reloads the orders.
     */
    private void showConditionDialog(){

        final Dialog dialog = new Dialog(getActivity(), ThemeHelper.getDialogTheme());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tiaojian_show, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The content is sized to 90 percent of the screen width, so 1080 px gives 972 px.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        view.setLayoutParams(params);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);


        RecyclerView r1 = view.findViewById(R.id.include_recyclerview1);
        RecyclerView r2 = view.findViewById(R.id.include_recyclerview2);
        RecyclerView r3 = view.findViewById(R.id.include_recyclerview3);

        Button button = view.findViewById(R.id.sure);

        // Three columns for the eight order types, and two columns each for the four sort options
        // and the two pin options.
        r1.setLayoutManager(new GridLayoutManager(context, 3));
        r1.setItemAnimator(new DefaultItemAnimator());
        r1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        r1.setNestedScrollingEnabled(false);

        r2.setLayoutManager(new GridLayoutManager(context, 2));
        r2.setItemAnimator(new DefaultItemAnimator());
        r2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        r2.setNestedScrollingEnabled(false);

        r3.setLayoutManager(new GridLayoutManager(context, 2));
        r3.setItemAnimator(new DefaultItemAnimator());
        r3.setOverScrollMode(View.OVER_SCROLL_NEVER);
        r3.setNestedScrollingEnabled(false);


        // The first entry of each group is checked on every opening, before the adapters bind.
        orderTypeConditions.get(0).setCheck(true);
        sortConditions.get(0).setCheck(true);
        topConditions.get(0).setCheck(true);

        ConditionAdapter adapter1 = new ConditionAdapter(R.layout.tiaojian1, orderTypeConditions);
        adapter1.openLoadAnimation();
        r1.setAdapter(adapter1);

        ConditionAdapter adapter2 = new ConditionAdapter(R.layout.tiaojian1, sortConditions);
        adapter2.openLoadAnimation();
        r2.setAdapter(adapter2);

        ConditionAdapter adapter3 = new ConditionAdapter(R.layout.tiaojian1, topConditions);
        adapter3.openLoadAnimation();
        r3.setAdapter(adapter3);

        // Single choice: every entry in the group is unchecked, then the tapped one is checked and
        // the grid is redrawn.
        adapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < orderTypeConditions.size(); i++) {
                    orderTypeConditions.get(i).setCheck(false);
                }
                adapter1.getData().get(position).setCheck(true);
                adapter1.notifyDataSetChanged();

            }
        });

        // Same single-choice rule as the order-type grid.
        adapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < sortConditions.size(); i++) {
                    sortConditions.get(i).setCheck(false);
                }
                adapter2.getData().get(position).setCheck(true);
                adapter2.notifyDataSetChanged();

            }
        });

        adapter3.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < topConditions.size(); i++) {
                    topConditions.get(i).setCheck(false);
                }
                adapter3.getData().get(position).setCheck(true);
                adapter3.notifyDataSetChanged();

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                showLoadingMessage("操作中...");

                // The posted runnable runs on the main thread after 1000 ms, so the loading
                // message shows for about a second before queryOrders starts its own.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();

                        queryOrders(1);
                    }
                },1000);
            }
        });


        dialog.show();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
    }

    /**
     * Re-reads the work and login status on every click; for each of the three buttons, a user who
     * is not logged in gets a toast and the login dialog instead of the action.
     */
    @Override
    public void onClick(View view) {

        workStatus = SpUtils.getString("work_status", "");
        loginStatus = SpUtils.getString("already_login_status", "");


        switch (view.getId()){
            case R.id.setting:
                if(TextUtils.isEmpty(loginStatus)){
                    showLongToast("请先登录~");
                    LoginDialogFragment.newInstance().show(getChildFragmentManager(),"dialog");
                }else{
                    showSettingDialog();
                }

                break;
            case R.id.jiedansetting:
                if(TextUtils.isEmpty(loginStatus)){
                    showLongToast("请先登录~");
                    LoginDialogFragment.newInstance().show(getChildFragmentManager(),"dialog");
                }else{
                    showConditionDialog();
                }
                break;
            case R.id.kaigong:

                if(TextUtils.isEmpty(loginStatus)){
                    showLongToast("请先登录~");
                    LoginDialogFragment.newInstance().show(getChildFragmentManager(),"dialog");
                }else{
                    // An empty work status means not working, so the dialog offers to start (1);
                    // otherwise it offers to stop (0).
                    if(TextUtils.isEmpty(workStatus)){
                        showWorkDialog("确认开工","开工后，系统会为您指派合适的订单~", 1);
                    }else{
                        showWorkDialog("停止接单","停止后，系统将不会为您指派订单", 0);
                    }
                }


                break;
        }
    }

    /**
     * Releases the location client and drops the EventBus registration made in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }

        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Flag 6666, posted by grabOrder, reloads the list; any other flag, such as the 0 sent by
     * showWorkDialog, is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        if(6666 == event.getFragmentFlag()){
            queryOrders(1);
        }
    }

    /**
     * onStart can run many times for one fragment, and EventBus rejects a second registration of
     * the same subscriber, hence the check.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);//注册
    }

    /**
     * Marks order id as taken by setting its status to 1 and its user_id to 1 in the orders table.
     * The write happens at once; the one second delay only paces the loading message. The 6666
     * event then makes onMessageEvent rerun queryOrders, whose status = 0 filter drops the grabbed
     * order.
     */
    private void grabOrder(int id){
        showLoadingMessage("操作中。。。");
        DatabaseHelper helper = new DatabaseHelper();
        SQLiteDatabase db = helper.getDatabase(AppContextHolder.getContext());
        ContentValues contentValues = new ContentValues();
        contentValues.put("status","1");
        contentValues.put("user_id","1");
        String sql = "id=?";
        db.update("orders",contentValues,sql,new String[]{String.valueOf(id)});
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();

                showLongToast("接单成功，请尽快赶往商家进行配送！");
                EventBus.getDefault().post(new MessageEvent(6666, 0));
            }
        },1000);
    }

    @Override
    protected void bindButterKnife(View view) {
        super.bindButterKnife(view);
        // The condition lists and the order counts live in fields, so they are emptied before each
        // bind fills them, and a view built again does not add the entries twice.
        orderTypeConditions.clear();
        sortConditions.clear();
        topConditions.clear();
        orderCounts.clear();
        for (int i = 0; i < orderTypeTitles.length ; i++) {
            TiaojianBean tiaojianBean = new TiaojianBean();
            tiaojianBean.setTitle(orderTypeTitles[i]);
            orderTypeConditions.add(tiaojianBean);
        }

        for (int i = 0; i < sortTitles.length ; i++) {
            TiaojianBean tiaojianBean = new TiaojianBean();
            tiaojianBean.setTitle(sortTitles[i]);
            sortConditions.add(tiaojianBean);
        }

        for (int i = 0; i < topTitles.length ; i++) {
            TiaojianBean tiaojianBean = new TiaojianBean();
            tiaojianBean.setTitle(topTitles[i]);
            topConditions.add(tiaojianBean);
        }

        // Six picker entries, 1单 to 6单, which showCountPicker reads by wheel index.
        orderCounts.add("1单");
        orderCounts.add("2单");
        orderCounts.add("3单");
        orderCounts.add("4单");
        orderCounts.add("5单");
        orderCounts.add("6单");

        // The location request starts before the first query, but the fix arrives asynchronously,
        // so the first rows may be bound with empty coordinates and blank distances.
        initLocation();

        settingButton = (TextView) view.findViewById(R.id.setting);
        settingButton.setOnClickListener(this);

        grabSettingView = (ImageView) view.findViewById(R.id.jiedansetting);
        grabSettingView.setOnClickListener(this);

        workButton = (TextView) view.findViewById(R.id.kaigong);
        workButton.setOnClickListener(this);

        refreshLayout = (com.scwang.smart.refresh.layout.api.RefreshLayout) view.findViewById(R.id.refreshLayout);
        noDataView = (ImageView) view.findViewById(R.id.nodata);
        refreshLayout.setRefreshHeader((com.scwang.smart.refresh.layout.api.RefreshHeader) new ClassicsHeader(context));
        refreshLayout.setHeaderHeight(80.0F);
        refreshLayout.setEnableRefresh(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.include_recyclerview);

        // A pull refreshes both the position and the orders; queryOrders ends the refresh
        // animation when its delayed update runs, or at once when there is no network.
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {

                initLocation();

                queryOrders(1);
            }
        });

        // Restores the start or stop button text from the saved work status; when the courier is
        // not working, the empty image is shown.
        workStatus = SpUtils.getString("work_status","");
        if(TextUtils.isEmpty(workStatus)){
            workButton.setText("立即开工");
            noDataView.setVisibility(View.VISIBLE);

        }else{
            queryOrders(1);
            workButton.setText("停止接单");
        }

        queryOrders(1);
    }

    /**
     * Reads all rows with status 0 from the orders table into new OrderBean objects. Type 1 shows
     * a loading message first, and every caller in this class passes 1.
     */
    private void queryOrders(int type){
        // With no network the method returns after ending a running pull-to-refresh. The old list
        // and the loading state are left as they are.
        if(!NetworkUtils.isConnected(context)){
            showLongToast("网络无链接,请稍后在试");
            refreshLayout.finishRefresh();
            return;
        }
        if(type==1){
            showLoadingMessage("查询中...");
        }


        DatabaseHelper helper = new DatabaseHelper();
        SQLiteDatabase db = helper.getDatabase(AppContextHolder.getContext());
        // The status is compared to the string 0, which matches the string values that grabOrder
        // writes.
        Cursor cursor = db.rawQuery("select * from orders where status = ?",new String[]{"0"});
        // A new list is filled, so the adapter on screen keeps its own rows until the delayed UI
        // update below hands the new list to a new adapter.
        orders = new ArrayList<>();
        // Each of the fifteen columns is looked up by name; a missing column gives index -1, and
        // the getter for it then fails.
        while(cursor.moveToNext()){
            OrderBean orderBean = new OrderBean();
            orderBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            orderBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            orderBean.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            orderBean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            orderBean.setLat(cursor.getString(cursor.getColumnIndex("lat")));
            orderBean.setLng(cursor.getString(cursor.getColumnIndex("lng")));
            orderBean.setMer_name(cursor.getString(cursor.getColumnIndex("mer_name")));
            orderBean.setMer_phone(cursor.getString(cursor.getColumnIndex("mer_phone")));
            orderBean.setMer_address(cursor.getString(cursor.getColumnIndex("mer_address")));
            orderBean.setMer_lat(cursor.getString(cursor.getColumnIndex("mer_lat")));
            orderBean.setMer_lng(cursor.getString(cursor.getColumnIndex("mer_lng")));
            orderBean.setMoney(cursor.getString(cursor.getColumnIndex("money")));
            orderBean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            orderBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
            orderBean.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
            orders.add(orderBean);

        }
        cursor.close();

        // Shuffling gives a new random order on every query, so the list is not sorted by distance
        // or amount.
        Collections.shuffle(orders);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                refreshLayout.finishRefresh();

                // Work status is read again when the result is shown, because the user may have
                // stopped work during the one second delay; in that case only the empty image is
                // shown and the rows on screen are left as they are.
                workStatus = SpUtils.getString("work_status","");

                if(TextUtils.isEmpty(workStatus)){

                    noDataView.setVisibility(View.VISIBLE);
                }else{
                    // An empty result shows the empty image and drops the list rows. Either result
                    // builds a fresh adapter each time through setupOrderList.
                    if(orders.size()==0){
                        noDataView.setVisibility(View.VISIBLE);
                        recyclerView.removeAllViews();
                        setupOrderList(orders);
                    }else{
                        noDataView.setVisibility(View.GONE);
                        setupOrderList(orders);
                    }

                }


            }
        },1000);


    }


    /**
     * Builds a new OrderAdapter over beans and installs it with a one-column grid, then handles
     * row taps. Both the grab button and the row body require login, and the row body opens
     * OrderInfoActivity with the order id passed as a string extra.
     */
    private void setupOrderList(List<OrderBean> beans) {
        orderAdapter = new OrderAdapter(R.layout.new_work_items, beans);
        orderAdapter.openLoadAnimation();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(orderAdapter);


        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter,View view, int position) {
                loginStatus = SpUtils.getString("already_login_status", "");
                switch (view.getId()) {
                    case R.id.jiedan:
                        // grabbing an order needs the location permission
                        String permission = "android.permission.ACCESS_COARSE_LOCATION";
                        // checkPermission asks the PackageManager about this package by name; a
                        // denied coarse location permission shows the settings dialog instead of
                        // grabbing.
                        int res = getActivity().getPackageManager().checkPermission(permission, "com.library.leigen");
                        boolean results = (res == PackageManager.PERMISSION_GRANTED);
                        if (results) {
                            if(TextUtils.isEmpty(loginStatus)){
                                showLongToast("请先登录~");
                                LoginDialogFragment.newInstance().show(getChildFragmentManager(),"dialog");
                            }else{
                                String lat = ""+SpUtils.getObject("lat");
                                String lng = ""+SpUtils.getObject("lng");
                                GeoPoint merPoint = new GeoPoint(Double.parseDouble(orderAdapter.getData().get(position).getMer_lng()),
                                        Double.parseDouble(orderAdapter.getData().get(position).getMer_lat())
                                );
                                // Without a stored position the grab is refused. With one, a
                                // merchant 5000 m or more away needs confirmation, so 6200 m opens
                                // the confirm dialog while 3000 m grabs at once.
                                if(!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(lng)){
                                    GeoPoint currentP = new GeoPoint(Double.parseDouble(lng),
                                            Double.parseDouble(lat));

                                    double distance = DistanceUtils.calculateDistance(merPoint, currentP);
                                    if(distance>=5000){

                                        showConfirmDialog("当前位置距离商家较远，确定要接单么？",orderAdapter.getData().get(position).getId());

                                    }else{
                                        grabOrder(orderAdapter.getData().get(position).getId());
                                    }
                                }else{
                                    showLongToast("定位获取异常，暂不允许接单");
                                }
                            }
                        } else {
                            new CommonDialog(getActivity()).setTitle("提示").setMessage("定位权限异常，请前往设置－>权限管理，打开定位权限。")
                                    .setCancelable(false)
                                    .setPositiveButton("去设置",new View.OnClickListener() {
                                        @SuppressLint("MissingPermission")
                                        @Override
                                        public void onClick(View v) {
                                            com.qw.soul.permission.SoulPermission.getInstance().goApplicationSettings();

                                        }
                                    })
                                    .setNegativeButton("取消",null)
                                    .show(false);
                        }

                        break;
                    case R.id.layout:
                        if(TextUtils.isEmpty(loginStatus)){
                            showLongToast("请先登录~");
                            LoginDialogFragment.newInstance().show(getChildFragmentManager(),"dialog");
                        }else{
                            startActivity(new Intent(context,OrderInfoActivity.class).putExtra("id",""+orderAdapter.getData().get(position).getId()));
                        }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Asks before grabbing a far order; only the positive button calls grabOrder, with the given
     * id.
     */
    private void showConfirmDialog(String message,int id){
        new CommonDialog(getActivity()).setTitle("提示").setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定",new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        grabOrder(id);
                    }
                })
                .setNegativeButton("取消",null)
                .show(false);
    }


    /**
     * The workStatus parameter hides the field of the same name. Confirming 1 saves work_status
     * and queries at once. Confirming 0 removes the key, then after one second shows the empty
     * image and, if rows are on screen, installs an adapter with no data to clear them. Both paths
     * post a MessageEvent with flag 0.
     */
    private void showWorkDialog(String title,String content,int workStatus){
        new CommonDialog(getActivity()).setTitle(title).setMessage(content)
                .setCancelable(false)
                .setPositiveButton("确定",new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        if(workStatus==1){
                            SpUtils.putString("work_status","1");
                            workButton.setText("停止接单");
                            queryOrders(1);
                        }else{
                            showLoadingMessage("操作中...");
                            workButton.setText("立即开工");
                            SpUtils.remove("work_status");

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    noDataView.setVisibility(View.VISIBLE);
                                    if(recyclerView.getChildCount()>0){
                                        orderAdapter = new OrderAdapter(R.layout.new_work_items, null);
                                        recyclerView.setAdapter(orderAdapter);
                                    }
                                }
                            },1000);

                        }

                        EventBus.getDefault().post(new MessageEvent(0, 0));

                    }
                })
                .setNegativeButton("取消",null)
                .show(true);
    }
}
