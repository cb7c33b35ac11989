/*
 * Lists orders with status "2" from the local orders table and lets the courier call the customer,
 * open an order, or mark it delivered. bindButterKnife sets up location, the pull-to-refresh
 * header and the first query. queryOrders reads the rows into OrderBean objects and, one second
 * later, installs a fresh adapter over them. Confirming a delivery sets the order to status "3",
 * posts a MessageEvent that onMessageEvent turns into a new query, and adds the order's money to
 * the stored balance. Each row's distances come from the location fixes that initLocation writes
 * to Hawk.
 */
package com.library.leigen.activity.home.delivery;

import android.annotation.SuppressLint;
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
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
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToDeliverFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;
    private OrderAdapter orderAdapter;
    /**
     * Replaced with a new list on every query. The delayed update reads this field at the moment
     * it runs.
     */
    private List<OrderBean> orders = new ArrayList<>();
    /**
     * Re-read from Hawk on every row click. An empty value means not logged in.
     */
    private String loginState;
    /**
     * Recreated on each pull-to-refresh, and initLocation attaches a new listener to the new
     * instance.
     */
    private LocationHelper locationHelper;
    /**
     * Made visible only when a query returns no rows.
     */
    private ImageView noDataView;

    private void initLocation() {
        // Clears the stored position first, so rows show no distance until the listener receives a
        // fix.
        com.orhanobut.hawk.Hawk.put("lat", "");
        com.orhanobut.hawk.Hawk.put("lng", "");
        com.orhanobut.hawk.Hawk.put("address", "");
        locationHelper.addListener(new LocationHelper.LocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Only fixes with error code 0 are stored. A failed fix leaves the previous
                // values, which may be empty.
                if (location != null && location.getErrorCode() == 0) {
                    // Stored as strings. The adapter parses them back with Double.parseDouble.
                    com.orhanobut.hawk.Hawk.put("lat", "" + location.getLatitude());
                    com.orhanobut.hawk.Hawk.put("lng", "" + location.getLongitude());
                    com.orhanobut.hawk.Hawk.put("address", "" + location.getAddress());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onStop means events posted while the fragment is
        // stopped but not destroyed still trigger a query.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent data) {
        // completeDelivery posts a MessageEvent built with 6666, so finishing a delivery reloads
        // this list.
        if (6666 == data.getFragmentFlag()) {
            queryOrders(1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times. The check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @SuppressLint("CheckResult")
    private void showCallDialog(String number) {
        // Asks for confirmation before dialing. No permission request is made in this path.
        new CommonDialog(getActivity())
                .setTitle("提示")
                .setMessage("是否拨打电话" + number + "?")
                .setCancelable(false)
                .setPositiveButton("拨打", new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.call(number);
                    }
                })
                .setNegativeButton("取消", null)
                .show(true);
    }

    public static ToDeliverFragment newInstance(String title) {
        // The title argument is not stored, and the Bundle stays empty.
        ToDeliverFragment patchMessageFragment = new ToDeliverFragment();
        Bundle args = new Bundle();
        patchMessageFragment.setArguments(args);
        return patchMessageFragment;
    }

    private void queryOrders(int i) {
        // Without a connection, the refresh indicator stops and the current list stays as it was.
        if (!NetworkUtils.isConnected(context)) {
            showLongToast("网络无链接,请稍后在试");
            refreshLayout.finishRefresh();
            return;
        }
        // Both callers pass 1, so the loading message is always shown.
        if (i == 1)
            showLoadingMessage("查询中...");
        SQLiteDatabase orderDB = new DatabaseHelper().getDatabase(AppContextHolder.getContext());
        // Only rows with status "2" appear. completeDelivery moves an order to "3", which drops it
        // from the next query.
        Cursor resultCursor = orderDB.rawQuery("select * from orders where status = ?", new String[]{"2"});
        int id;
        String name;
        String phone;
        String address;
        String lat;
        String lng;
        String mer_name;
        String mer_phone;
        String mer_address;
        String mer_lat;
        String mer_lng;
        String money;
        String status;
        String datetime;
        int user_id;
        // A new list is filled, so the adapter on screen keeps its own rows until the delayed
        // update below hands the new list to a new adapter.
        orders = new ArrayList<>();
        while (resultCursor.moveToNext()) {
            OrderBean ordersBean = new OrderBean();
            id = resultCursor.getInt(resultCursor.getColumnIndex("id"));
            name = resultCursor.getString(resultCursor.getColumnIndex("name"));
            phone = resultCursor.getString(resultCursor.getColumnIndex("phone"));
            address = resultCursor.getString(resultCursor.getColumnIndex("address"));
            lat = resultCursor.getString(resultCursor.getColumnIndex("lat"));
            lng = resultCursor.getString(resultCursor.getColumnIndex("lng"));
            mer_name = resultCursor.getString(resultCursor.getColumnIndex("mer_name"));
            mer_phone = resultCursor.getString(resultCursor.getColumnIndex("mer_phone"));
            mer_address = resultCursor.getString(resultCursor.getColumnIndex("mer_address"));
            mer_lat = resultCursor.getString(resultCursor.getColumnIndex("mer_lat"));
            mer_lng = resultCursor.getString(resultCursor.getColumnIndex("mer_lng"));
            money = resultCursor.getString(resultCursor.getColumnIndex("money"));
            status = resultCursor.getString(resultCursor.getColumnIndex("status"));
            datetime = resultCursor.getString(resultCursor.getColumnIndex("time"));
            user_id = resultCursor.getInt(resultCursor.getColumnIndex("user_id"));
            ordersBean.setId(id);
            ordersBean.setName(name);
            ordersBean.setPhone(phone);
            ordersBean.setAddress(address);
            ordersBean.setLat(lat);
            ordersBean.setLng(lng);
            ordersBean.setMer_name(mer_name);
            ordersBean.setMer_phone(mer_phone);
            ordersBean.setMer_address(mer_address);
            ordersBean.setMer_lat(mer_lat);
            ordersBean.setMer_lng(mer_lng);
            ordersBean.setMoney(money);//订单费用
            ordersBean.setStatus(status);
            ordersBean.setTime(datetime);
            ordersBean.setUser_id(user_id);
            orders.add(ordersBean);
        }

        // Closed before the delayed update, because the list already holds every value it needs.
        resultCursor.close();

        // The list is applied on the main thread after a fixed 1000 ms delay. The same step ends
        // the loading message and the refresh animation.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                refreshLayout.finishRefresh();
                // With no rows the empty image is shown and an adapter on the empty list replaces
                // the old one.
                if (orders.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    // Clears the child views before the empty adapter is set, so no old rows stay
                    // visible under the empty image.
                    recyclerView.removeAllViews();
                    setupOrderList(orders);
                } else {
                    noDataView.setVisibility(View.GONE);
                    setupOrderList(orders);
                }
            }
        }, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_peisong_work;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
    }

    @Override
    protected void bindButterKnife(View rootView) {
        super.bindButterKnife(rootView);

        locationHelper = new LocationHelper();
        initLocation();

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        noDataView = (ImageView) rootView.findViewById(R.id.nodata);
        refreshLayout.setRefreshHeader((com.scwang.smart.refresh.layout.api.RefreshHeader) new ClassicsHeader(context));
        refreshLayout.setHeaderHeight(80.0F);
        refreshLayout.setEnableRefresh(true);
        recyclerView = rootView.findViewById(R.id.include_recyclerview);
        // The first query runs as soon as the views are bound, without waiting for a pull.
        queryOrders(1);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Each refresh creates a new LocationHelper and clears the stored position before
                // querying, so distances reappear only after a new fix.
                locationHelper = new LocationHelper();
                initLocation();
                queryOrders(1);
            }
        });
    }

    private void setupOrderList(List<OrderBean> ordersData) {
        // A new adapter is built on every call rather than updating the existing one, so the load
        // animation replays and the click listener is attached again.
        orderAdapter = new OrderAdapter(R.layout.peisong_items, ordersData);
        orderAdapter.openLoadAnimation();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {
                // Read on every click, so a login completed in the dialog applies to the next tap.
                loginState = com.orhanobut.hawk.Hawk.get("already_login_status", "");
                switch (view.getId()) {
                    case R.id.lx://电话联系
                        //用户电话
                        showCallDialog(orderAdapter.getData().get(position).getPhone());
                        break;
                    case R.id.start:
                        // Passes the row's id and money. money is a string and is parsed only when
                        // the balance is updated.
                        showWorkDialog("确定送达商品？", orderAdapter.getData().get(position).getId(), orderAdapter.getData().get(position).getMoney());
                        break;
                    case R.id.layout:
                        if (TextUtils.isEmpty(loginState)) {//未登录
                            showLongToast("请先登录~");
                            LoginDialogFragment.newInstance()
                                    .show(getChildFragmentManager(), "dialog");
                        } else { //已登录
                            // The id goes in as a string because OrderInfoActivity requires a
                            // non-empty string "id" extra.
                            startActivity(new Intent(context, OrderInfoActivity.class).putExtra("id", "" + orderAdapter.getData().get(position).getId()));
                        }
                        break;
                }
            }
        });
    }

    private void showWorkDialog(String content, int id, String money) {
        new CommonDialog(getActivity())
                .setTitle("提示")
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        completeDelivery(id, money);
                    }
                })
                .setNegativeButton("取消", null)
                .show(true);
    }

    /**
     * Marks the order delivered and credits its money. The status update runs immediately. After
     * 1000 ms the loading message is hidden, the list reload is requested, and the money row is
     * read and rewritten.
     */
    private void completeDelivery(int id, String money) {
        showLoadingMessage("操作中。。。");
        DatabaseHelper databaseHelper = new DatabaseHelper();
        SQLiteDatabase orderDb = databaseHelper.getDatabase(AppContextHolder.getContext());
        ContentValues values = new ContentValues();
        values.put("status", "3");
        values.put("user_id", "1");
        // Sets status "3" and user_id "1" on the row with the matching id.
        orderDb.update("orders", values, "id=?", new String[]{String.valueOf(id)});

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showLongToast("完成配送");
                EventBus.getDefault().post(new MessageEvent(6666, 0));
                //可提现金额根据配送单增加
                //查询原来的可提现金额
                SQLiteDatabase orderDB = new DatabaseHelper().getDatabase(AppContextHolder.getContext());
                Cursor resultCursor = orderDB.rawQuery("select * from money where id = ?", new String[]{"1"});
                String amount = null;
                String total_amount = null;
                // If several rows match, the last row's values are kept.
                while (resultCursor.moveToNext()) {
                    amount = resultCursor.getString(resultCursor.getColumnIndex("amount"));
                    total_amount = resultCursor.getString(resultCursor.getColumnIndex("total_amount"));
                }

                resultCursor.close();

                //可提现金额
                ContentValues values = new ContentValues();
                // For example, amount "10.5" with money "8" stores "18.5". total_amount grows by
                // the same money value.
                values.put("amount", "" + (Double.parseDouble(amount) + Double.parseDouble(money)));//可提现金额+订单收入
                values.put("total_amount", "" + (Double.parseDouble(total_amount) + Double.parseDouble(money)));//累计收益多加money
                orderDB.update("money", values, "user_id=?", new String[]{"1"});
            }
        }, 1000);


    }

    /**
     * Binds each OrderBean to a peisong_items row. It registers the three clickable child views
     * and shows the merchant and customer distances from the courier's stored position.
     */
    private class OrderAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<OrderBean, ToDeliverFragment.OrderAdapter.OrderViewHolder> {

        public OrderAdapter(int layoutRes, List<OrderBean> data) {
            super(layoutRes, data);
        }

        @Override
        protected void convert(OrderViewHolder holder, OrderBean item) {
            holder.addOnClickListener(R.id.layout);
            holder.addOnClickListener(R.id.lx);
            holder.addOnClickListener(R.id.start);
            // Every GeoPoint here takes longitude first, so all three points are built in the same
            // order.
            GeoPoint sourcePoint = new GeoPoint(Double.parseDouble(item.getMer_lng()), Double.parseDouble(item.getMer_lat()));
            GeoPoint endPoint = new GeoPoint(Double.parseDouble(item.getLng()), Double.parseDouble(item.getLat()));
            String lat = "" + com.orhanobut.hawk.Hawk.get("lat");
            String lng = "" + com.orhanobut.hawk.Hawk.get("lng");
            // initLocation stores "" until a fix arrives, so both distance labels stay blank until
            // then.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                GeoPoint currentPoint = new GeoPoint(Double.parseDouble(lng), Double.parseDouble(lat));//获取当前配送员定位
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                // The results are treated as metres. A result of 0 shows nothing, 1000 or more is
                // divided by 1000 and shown in km, and anything else is shown in m.
                double meser_dis = DistanceUtils.calculateDistance(sourcePoint, currentPoint);
                double user_dis = DistanceUtils.calculateDistance(endPoint, currentPoint);
                if (meser_dis == 0) {//0,km,m
                    holder.setText(R.id.mer_dis, "");
                } else if (meser_dis >= 1000) {
                    // "#.0" keeps one decimal and drops a leading zero. For example, 2345 gives
                    // "2.3km", 850 gives "850.0m", and 0.5 gives ".5m".
                    holder.setText(R.id.mer_dis, decimalFormat.format(meser_dis / 1000) + "km");
                } else {
                    holder.setText(R.id.mer_dis, decimalFormat.format(meser_dis) + "m");
                }
                if (user_dis == 0) {//0,km,m
                    holder.setText(R.id.dis, "");
                } else if (user_dis >= 1000) {
                    holder.setText(R.id.dis, decimalFormat.format(user_dis / 1000) + "km");
                } else {
                    holder.setText(R.id.dis, decimalFormat.format(user_dis) + "m");
                }
            } else {
                holder.setText(R.id.mer_dis, "");
                holder.setText(R.id.dis, "");
            }

            holder.setText(R.id.mer_name, item.getMer_name());
            holder.setText(R.id.mer_addr, item.getMer_address());
            holder.setText(R.id.addr, item.getAddress());
        }

        class OrderViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
            public OrderViewHolder(View view) {
                super(view);
            }
        }
    }
}
