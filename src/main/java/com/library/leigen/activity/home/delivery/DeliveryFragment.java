/*
 * Lists orders whose status is "1" from the local SQLite "orders" table in a pull-to-refresh list,
 * and lets the user accept one, call its merchant or open its details. bindButterKnife finds the
 * views, starts location tracking and runs the first load. loadOrders reads rows into a new list
 * and, after a one-second delay, passes it to showOrders, which builds a fresh adapter each time.
 * Location fixes are stored in Hawk under "lat"/"lng", and the adapter reads them to show
 * distances. Accepting an order posts MessageEvent 6666, which the fragment receives while
 * registered (from onStart until onDestroy) and answers by reloading.
 */
package com.library.leigen.activity.home.delivery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.leigen.R;
import com.library.leigen.activity.home.OrderInfoActivity;
import com.library.leigen.activity.login.LoginDialogFragment;
import com.library.leigen.bean.MessageEvent;
import com.library.leigen.bean.OrderBean;
import com.library.utils.base.AppContextHolder;
import com.library.utils.base.BaseFragment;
import com.library.utils.utils.DistanceUtils;
import com.library.utils.utils.GeoPoint;
import com.library.utils.utils.LocationHelper;
import com.library.utils.utils.NetworkUtils;
import com.library.utils.utils.PhoneUtils;
import com.library.utils.utils.db.DatabaseHelper;
import com.library.utils.utils.widget.dialog.CommonDialog;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.orhanobut.hawk.Hawk;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeliveryFragment extends BaseFragment {


    private RefreshLayout refreshLayout;
    private ImageView noDataView;
    private RecyclerView recyclerView;
    private LocationHelper locationHelper;
    /**
     * Replaced by a new list on each load rather than cleared, so the adapter showing the previous
     * list is not changed underneath it.
     */
    private List<OrderBean> orders = new ArrayList<>();
    private OrderAdapter adapter;
    private String loginStatus;

    /**
     * Clears the stored coordinates first, so rows drawn before a fix arrives show blank distances
     * instead of an old position; the listener writes only fixes whose error code is 0.
     */
    private void startLocation() {
        Hawk.put("lat", "");
        Hawk.put("lng", "");
        Hawk.put("address", "");
        locationHelper.addListener(new LocationHelper.LocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != location) {
                    if (location.getErrorCode() == 0) {
                        Hawk.put("lat", "" + location.getLatitude());
                        Hawk.put("lng", "" + location.getLongitude());
                        Hawk.put("address", "" + location.getAddress());
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guard in onStart, which registers only once, so the unregister runs only
        // for a live registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only flag 6666 is handled, and acceptOrder posts it; other flags are ignored.
        switch (event.getFragmentFlag()) {
            case 6666:
                loadOrders(1); // 重新加载订单数据
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a second register of the same subscriber, and onStart can run many
        // times in one fragment life.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread; setting status to "2" takes the row out of loadOrders' status "1"
     * query, so after the refresh event the accepted order leaves the list.
     */
    private void acceptOrder(int id) {
        showLoadingMessage("操作中。。。");
        SQLiteDatabase db = new DatabaseHelper().getDatabase(AppContextHolder.getContext());
        ContentValues values = new ContentValues();
        values.put("status", "2");  // 设置新的状态
        values.put("user_id", "1");  // 设置新的user_id
        db.update("orders", values, "id=?", new String[]{String.valueOf(id)});

        // 延时后提示开始配送，并发送刷新事件
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showLongToast("请开始配送订单");
                EventBus.getDefault().post(new MessageEvent(6666, 0));
            }
        }, 1000);

    }

    @SuppressLint("CheckResult")
    private void confirmCall(String phone) {
        // Reached only after CALL_PHONE was granted; the call is placed only when the user presses
        // the positive button.
        new CommonDialog(getActivity())
                .setTitle("提示")
                .setMessage("是否拨打电话" + phone + "?")
                .setCancelable(false)
                .setPositiveButton("拨打", new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.call(phone);
                    }
                }).setNegativeButton("取消", null)
                .show(true);
    }

    public static DeliveryFragment newInstance(String param1) {
        DeliveryFragment fragment = new DeliveryFragment();
        // The bundle is attached empty; param1 is not put into it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载订单数据
     */
    private void loadOrders(int type) {
        // 判断网络是否连接，未联网时提示
        if (NetworkUtils.isConnected(context)) {
            // Only type 1 shows the spinner, but hideLoading in the delayed step runs for every
            // type.
            if (type == 1) {
                showLoadingMessage("查询中...");
            }
            SQLiteDatabase db = new DatabaseHelper().getDatabase(AppContextHolder.getContext());
            // Status "1" marks orders waiting to be taken; acceptOrder moves them to "2".
            Cursor cursor = db.rawQuery("select * from orders where status = ?", new String[]{"1"});
            // Fills a new list, so a repeated load never doubles the rows and the adapter on screen
            // keeps its own rows until the delayed update below replaces it.
            orders = new ArrayList<>();
            while (cursor.moveToNext()) {

                OrderBean order = new OrderBean();

                // Columns are found by name, so the table must have every column read below, or
                // getColumnIndex returns -1.
                order.setId(cursor.getInt(cursor.getColumnIndex("id")));
                order.setName(cursor.getString(cursor.getColumnIndex("name")));
                order.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                order.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                order.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                order.setLng(cursor.getString(cursor.getColumnIndex("lng")));
                order.setMer_name(cursor.getString(cursor.getColumnIndex("mer_name")));
                order.setMer_phone(cursor.getString(cursor.getColumnIndex("mer_phone")));
                order.setMer_address(cursor.getString(cursor.getColumnIndex("mer_address")));
                order.setMer_lat(cursor.getString(cursor.getColumnIndex("mer_lat")));
                order.setMer_lng(cursor.getString(cursor.getColumnIndex("mer_lng")));
                order.setMoney(cursor.getString(cursor.getColumnIndex("money")));
                order.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                order.setTime(cursor.getString(cursor.getColumnIndex("time")));
                order.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
                orders.add(order);
            }
            cursor.close();
            // Views are touched only inside this main-looper callback, one second after the rows
            // were read.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                hideLoading();
                refreshLayout.finishRefresh();
                // With no rows, the empty image shows and the old rows are replaced by the empty
                // list so stale orders do not stay on screen.
                if (orders.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    recyclerView.removeAllViews();
                    showOrders(orders);
                } else {
                    noDataView.setVisibility(View.GONE);
                    showOrders(orders);
                }
            }, 1000);
        } else {
            // No query runs here; finishing the refresh stops the header spinner, and no loading
            // dialog was opened on this path.
            showLongToast("网络无链接,请稍后在试");
            refreshLayout.finishRefresh();
        }

    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
    }

    @Override
    protected void bindButterKnife(View view) {
        super.bindButterKnife(view);
        // Must run before the first load so the lat/lng keys are cleared and a listener is waiting
        // for a fix.
        locationHelper = new LocationHelper();
        startLocation();
        this.refreshLayout = view.findViewById(R.id.refreshLayout);
        this.noDataView = view.findViewById(R.id.nodata);
        this.refreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(this.context)); // 设置指定的头部样式
        this.refreshLayout.setHeaderHeight(80.0F);
        this.refreshLayout.setEnableRefresh(true);
        this.recyclerView = view.findViewById(R.id.include_recyclerview);

        // Called after all three views are found, because both the delayed callback and the
        // no-network branch use refreshLayout, noDataView and recyclerView.
        loadOrders(1);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout l1) {
                // Each refresh makes a new helper and clears the stored coordinates again, so rows
                // drawn before the next fix show no distances.
                locationHelper = new LocationHelper();
                startLocation();
                loadOrders(1);
            }
        });
    }

    private void showOrders(List<OrderBean> orders) {
        // A new adapter and layout manager are set on each call; the click listener is attached
        // here because it belongs to the new adapter.
        adapter = new OrderAdapter(R.layout.wait_work_items, orders);
        adapter.openLoadAnimation();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseAdapter, View view, int position) {
                // Read again on every tap, so a login made through the dialog counts from the next
                // tap.
                loginStatus = Hawk.get("already_login_status", "");
                switch (view.getId()) {
                    case R.id.start:  //接单
                        // The row's id goes to the confirm dialog, and acceptOrder runs only on
                        // its positive button.
                        showConfirmDialog("是否拿到商品开始配送？", adapter.getData().get(position).getId());
                        break;
                    case R.id.lx:
                        // Asks for CALL_PHONE on each tap; the Boolean result chooses between the
                        // call dialog and a dialog that points to the app settings.
                        permissions.request("android.permission.CALL_PHONE").subscribe((Consumer<Boolean>) granted -> {
                            if (granted) {
                                confirmCall(adapter.getData().get(position).getMer_phone());
                            } else {
                                new CommonDialog((Activity) context)
                                        .setTitle("提示")
                                        .setMessage("缺少电话权限，请前往设置－>权限管理，打开权限。")
                                        .setCancelable(false)
                                        .setPositiveButton("去设置", new GoSettingsListener(this))
                                        .setNegativeButton("取消", null)
                                        .show(false);
                            }
                        });
                        break;
                    case R.id.layout:  //查看详情
                        // An empty login status opens the login dialog as a child fragment;
                        // otherwise the details screen gets the order id as a String extra.
                        if (TextUtils.isEmpty(loginStatus)) {
                            showLongToast("请先登录~");
                            LoginDialogFragment
                                    .newInstance()
                                    .show(getChildFragmentManager(), "dialog");
                        } else {
                            Intent intent = new Intent(context, OrderInfoActivity.class);
                            intent.putExtra("id", "" + adapter.getData().get(position).getId());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    private void showConfirmDialog(String content, int id) {
        new CommonDialog(getActivity())
                .setTitle("提示")
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        acceptOrder(id);
                    }
                }).setNegativeButton("取消", null)
                .show(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_peisong_work;
    }

    /**
     * Binds each OrderBean to the wait_work_items row: merchant name and address, delivery
     * address, and distances from the stored position.
     */
    private class OrderAdapter extends BaseQuickAdapter<OrderBean, OrderAdapter.OrderViewHolder> {

        public OrderAdapter(int layoutResId, @Nullable List<OrderBean> data) {
            super(layoutResId, data);
        }

        class OrderViewHolder extends BaseViewHolder {

            public OrderViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        protected void convert(@NonNull OrderViewHolder helper, OrderBean item) {
            // Registering these children sends their taps to the fragment's onItemChildClick with
            // the row position.
            helper.addOnClickListener(R.id.layout);
            helper.addOnClickListener(R.id.lx);
            helper.addOnClickListener(R.id.start);

            // GeoPoint takes longitude first; the order's coordinate strings are parsed with
            // parseDouble, which throws on empty or non-numeric text.
            GeoPoint m = new GeoPoint(Double.parseDouble(item.getMer_lng()), Double.parseDouble(item.getMer_lat()));
            GeoPoint n = new GeoPoint(Double.parseDouble(item.getLng()), Double.parseDouble(item.getLat()));

            // Empty after startLocation clears them, so both distance fields are left blank until
            // a fix has been stored.
            String lat = "" + Hawk.get("lat");
            String lng = "" + Hawk.get("lng");
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                GeoPoint m_ = new GeoPoint(Double.parseDouble(lng), Double.parseDouble(lat));
                // "#.0" keeps one decimal: 1534 m becomes 1534/1000 = 1.534 and shows "1.5km",
                // 850.26 m shows "850.3m", and 0.5 m shows ".5m" because the integer digit is
                // optional.
                DecimalFormat df = new DecimalFormat("#.0");
                double m_dis = DistanceUtils.calculateDistance(m, m_);
                double n_dis = DistanceUtils.calculateDistance(n, m_);
                // A distance of exactly 0.0 is shown as blank rather than "0m".
                if (m_dis != 0.0) {
                    if (m_dis >= 1000) {
                        helper.setText(R.id.mer_dis, df.format(m_dis / 1000) + "km");
                    } else {
                        helper.setText(R.id.mer_dis, df.format(m_dis) + "m");
                    }
                } else {
                    helper.setText(R.id.mer_dis, "");
                }
                // Same rule as the merchant distance: 1000 m or more is shown in km, less in m,
                // and exactly zero is blank.
                if (n_dis != 0.0) {
                    if (n_dis >= 1000) {
                        helper.setText(R.id.dis, df.format(n_dis / 1000) + "km");
                    } else {
                        helper.setText(R.id.dis, df.format(n_dis) + "m");
                    }
                } else {
                    helper.setText(R.id.dis, "");
                }
            } else {
                helper.setText(R.id.mer_dis, "");
                helper.setText(R.id.dis, "");
            }
            // The text fields are set whether or not a position is known.
            helper.setText(R.id.mer_name, item.getMer_name());
            helper.setText(R.id.mer_addr, item.getMer_address());
            helper.setText(R.id.addr, item.getAddress());
        }
    }
}
