/*
 * Lists the orders with status "3" from the local SQLite database and shows them in a
 * single-column RecyclerView with pull-to-refresh. loadOrders refills the shared orders list, then
 * after one second hides the loading state and either shows the no-data image or builds a new
 * OrderAdapter over that list. The adapter's convert works out each row's distance from the
 * position stored in Hawk under "lat"/"lng" to the merchant and to the order address, and tapping
 * a row's "layout" view opens OrderInfoActivity with the order id.
 */
package com.library.leigen.activity.me;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.leigen.R;
import com.library.leigen.activity.home.OrderInfoActivity;
import com.library.leigen.bean.OrderBean;
import com.library.utils.base.BaseActivity;
import com.library.utils.utils.DistanceUtils;
import com.library.utils.utils.GeoPoint;
import com.library.utils.utils.NetworkUtils;
import com.library.utils.utils.db.DatabaseHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.header.ClassicsHeader;

import com.orhanobut.hawk.Hawk;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * A single list instance: loadOrders clears and refills it, and showOrders hands this same
     * instance to the adapter.
     */
    private List<OrderBean> orders = new ArrayList<>();
    private OrderAdapter adapter;
    private ImageView noDataImage;

    private RefreshLayout refreshLayout;

    /**
     * type 1 shows a loading message while querying. Other values load without it. Does nothing,
     * apart from a toast and ending a running pull-to-refresh, when there is no network.
     */
    private void loadOrders(final int type){

        if (!NetworkUtils.isConnected(context)) {
            showToast("网络无链接,请稍后在试");
            // Stops the pull-to-refresh spinner so a failed refresh does not stay stuck; on the
            // first load no refresh is running.
            refreshLayout.finishRefresh();
            return;
        }

        if (type == 1){
            showLoadingMessage("查询中...");
        }

        DatabaseHelper databaseHelper = new DatabaseHelper();
        // Runs synchronously on the calling thread. The status is bound as the string "3", so only
        // rows whose status matches it are read.
        Cursor cursor = databaseHelper.getDatabase(getApplicationContext()).rawQuery("select * from orders where status = ?", new String[]{"3"});
        // Cleared before filling so a refresh replaces the previous rows rather than appending to
        // them.
        orders.clear();
        while (cursor.moveToNext()){
            OrderBean order = new OrderBean();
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
        // Closed once every row is copied into OrderBean objects; nothing reads the cursor after
        // this.
        cursor.close();

        // The query has already finished; the 1000 ms delay only holds back hiding the loading
        // message and showing the result.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();

                refreshLayout.finishRefresh();

                // With no rows the no-data image is shown and the RecyclerView's child views are
                // removed, so rows from an earlier load are not left on screen.
                if (orders.size() == 0) {
                    noDataImage.setVisibility(View.VISIBLE);
                    recyclerView.removeAllViews();
                } else {
                    noDataImage.setVisibility(View.GONE);
                    showOrders(orders);
                }
            }
        },1000);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setActionBarTitle("已完成订单");
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        noDataImage = findViewById(R.id.nodata);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setHeaderHeight(80f);
        refreshLayout.setEnableRefresh(true);

        recyclerView = findViewById(R.id.include_recyclerview);

        // The first load runs before the refresh listener is attached. A pull also passes type 1,
        // so it shows the loading message too.
        loadOrders(1);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadOrders(1);
            }
        });

    }

    private void showOrders(List<OrderBean> orders){
        // A new adapter is built on every load and replaces the old one; the child-click listener
        // is attached again to each new adapter.
        adapter = new OrderAdapter(R.layout.orders_items,orders);
        adapter.openLoadAnimation();
        // A GridLayoutManager with span count 1 lays the rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(context,1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.layout:
                        // Reads the order from the activity's adapter field, the same adapter this
                        // listener is attached to. The int id is turned into a String extra with
                        // ""+, so a receiver must read "id" as a string.
                        startActivity(new Intent(context, OrderInfoActivity.class).putExtra("id","" + OrderListActivity.this.adapter.getData().get(position).getId()));
                        break;
                }
            }
        });

    }

    private class OrderAdapter extends BaseQuickAdapter<OrderBean, OrderAdapter.OrderViewHolder> {

        public OrderAdapter(int layoutResId, List<OrderBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(OrderViewHolder helper, OrderBean item) {

            // Both child views are registered, but the listener handles only R.id.layout, so a tap
            // on jiedan matches no case and does nothing.
            helper.addOnClickListener(R.id.layout);
            helper.addOnClickListener(R.id.jiedan);

            // GeoPoint gets longitude first, then latitude. Double.parseDouble throws on null,
            // empty or non-numeric text, so every stored order must hold numeric coordinates.
            GeoPoint merPoint = new GeoPoint(Double.parseDouble(item.getMer_lng()),Double.parseDouble(item.getMer_lat()));
            GeoPoint userPoint = new GeoPoint(Double.parseDouble(item.getLng()),Double.parseDouble(item.getLat()));
            // A position never stored reads as "", the same as a cleared one.
            String lat = ""+ Hawk.get("lat", "");
            String lng = ""+ Hawk.get("lng", "");
            // Distances are shown only when both parts of the current position are non-empty;
            // otherwise both distance views are cleared.
            if (!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(lng)){
                GeoPoint nowPoint = new GeoPoint(Double.parseDouble(lng),Double.parseDouble(lat));
                // "#.0" gives one decimal place: 2345 m is at least 1000, so it is divided to
                // 2.345 and shown as "2.3km", and 850 m is shown as "850.0m".
                DecimalFormat df  = new DecimalFormat("#.0");
                //商户到自己的距离
                double distance = DistanceUtils.calculateDistance(merPoint, nowPoint);
                //订单终点到自己的距离
                double distance1 = DistanceUtils.calculateDistance(userPoint, nowPoint);
                // A distance of exactly zero is shown as empty text rather than "0m"; distance1
                // below follows the same rule.
                if (distance!=0){
                    if (distance>=1000){

                        helper.setText(R.id.mer_dis,df.format(distance/1000+0.0)+"km");
                    }else {
                        helper.setText(R.id.mer_dis,df.format(distance+0.0)+"m");
                    }
                }else {
                    helper.setText(R.id.mer_dis,"");
                }

                if (distance1!=0){
                    if (distance1>=1000){
                        helper.setText(R.id.dis,df.format(distance1/1000+0.0)+"km");
                    }else {
                        helper.setText(R.id.dis,df.format(distance1+0.0)+"m");
                    }
                }else {
                    helper.setText(R.id.dis,"");
                }
            }else {
                helper.setText(R.id.mer_dis,"");
                helper.setText(R.id.dis,"");
            }

            helper.setText(R.id.mer_name, item.getMer_name());
            helper.setText(R.id.mer_addr, item.getMer_address());
            helper.setText(R.id.addr, item.getAddress());

            // The stored money string is shown as-is after the "¥：" prefix, without formatting.
            helper.setText(R.id.money, "¥："+item.getMoney());
        }

        /**
         * Empty subclass, used as the adapter's holder type.
         */
        class OrderViewHolder extends BaseViewHolder {
            public OrderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Left empty; orders load from initViews.
     */
    @Override
    protected void initData() {

    }
}
