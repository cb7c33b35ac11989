/*
 * Shows one order from the local orders table, selected by the "id" extra, and acts on it.
 * initData loads the row once, fills the text views, and keeps the phones, names, coordinates and
 * status in fields. onClick uses those fields to call the merchant or the customer after a
 * CALL_PHONE permission check, or to start navigation in the map app saved by ChooseMapctivity.
 * Navigation goes to the merchant while status is below 2 and to the customer otherwise. It starts
 * from the stored location, or from 0,0 when none is stored.
 */
package com.library.leigen.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.leigen.R;
import com.library.leigen.activity.ChooseMapctivity;
import com.library.utils.base.BaseActivity;
import com.library.utils.storage.SpUtils;
import com.library.utils.utils.MapAppLauncher;
import com.library.utils.utils.PhoneUtils;
import com.library.utils.utils.db.DatabaseHelper;
import com.library.utils.utils.widget.dialog.CommonDialog;

import io.reactivex.functions.Consumer;

/**
 * 订单详情：按"id"读取orders表中的订单，可拨打商家/顾客电话，并用选定的地图导航
 * （未取货时导航到商家，取货后导航到顾客）
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {

    private String merchantPhone;
    private String customerPhone;
    private String merchantName;
    private String customerAddress;
    /**
     * Parsed from text columns in initData. navigate uses one of the two pairs as the destination.
     */
    private double merchantLat, merchantLng, customerLat, customerLng;
    /**
     * Parsed from the row's status column. Values below 2 send navigation to the merchant.
     */
    private int status;

    @Override
    protected boolean checkArguments(Bundle args) {
        // The activity is accepted only with a non-empty "id" string, which initData binds into
        // its query.
        return args != null && !TextUtils.isEmpty(args.getString("id"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_info;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setActionBarTitle("订单详情");
        findViewById(R.id.order_call_merchant).setOnClickListener(this);
        findViewById(R.id.order_call_customer).setOnClickListener(this);
        findViewById(R.id.order_navigate).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Cursor cursor = new DatabaseHelper().getDatabase(getApplicationContext())
                .rawQuery("select * from orders where id = ?", new String[]{getIntent().getStringExtra("id")});
        // When no row matches, the cursor is closed and the screen finishes before any field is
        // set.
        if (!cursor.moveToFirst()) {
            cursor.close();
            showToast("订单不存在");
            finish();
            return;
        }
        merchantName = cursor.getString(cursor.getColumnIndex("mer_name"));
        merchantPhone = cursor.getString(cursor.getColumnIndex("mer_phone"));
        customerPhone = cursor.getString(cursor.getColumnIndex("phone"));
        customerAddress = cursor.getString(cursor.getColumnIndex("address"));
        // Coordinates and status are stored as text, so they are parsed here and kept as numbers
        // for navigate.
        merchantLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("mer_lat")));
        merchantLng = Double.parseDouble(cursor.getString(cursor.getColumnIndex("mer_lng")));
        customerLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("lat")));
        customerLng = Double.parseDouble(cursor.getString(cursor.getColumnIndex("lng")));
        status = Integer.parseInt(cursor.getString(cursor.getColumnIndex("status")));
        ((TextView) findViewById(R.id.order_mer_name)).setText(merchantName);
        ((TextView) findViewById(R.id.order_mer_address)).setText(cursor.getString(cursor.getColumnIndex("mer_address")));
        ((TextView) findViewById(R.id.order_mer_phone)).setText(merchantPhone);
        ((TextView) findViewById(R.id.order_name)).setText(cursor.getString(cursor.getColumnIndex("name")));
        ((TextView) findViewById(R.id.order_address)).setText(customerAddress);
        ((TextView) findViewById(R.id.order_phone)).setText(customerPhone);
        ((TextView) findViewById(R.id.order_money)).setText("¥：" + cursor.getString(cursor.getColumnIndex("money")));
        ((TextView) findViewById(R.id.order_time)).setText(cursor.getString(cursor.getColumnIndex("time")));
        // Closed only after every column, including the display-only ones, has been read.
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_call_merchant:
                // Each button passes its own listener. It is used only as the go-to-settings
                // action when permission is denied.
                callWithPermission(merchantPhone, new OrderInfoPermissionClickListener(this));
                break;
            case R.id.order_call_customer:
                callWithPermission(customerPhone, new OrderInfoPermissionRetryListener(this));
                break;
            case R.id.order_navigate:
                navigate();
                break;
        }
    }

    /**
     * 有电话权限时确认后拨打，没有时提示去设置开启
     */
    @SuppressLint("CheckResult")
    private void callWithPermission(final String phone, final View.OnClickListener goSettings) {
        // The permission result arrives asynchronously. The captured phone number makes the dialog
        // show and dial the number that belongs to the pressed button.
        permissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    new CommonDialog(OrderInfoActivity.this)
                            .setTitle("提示")
                            .setMessage("是否拨打电话" + phone + "?")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void onClick(View v) {
                                    // Dials only after the user confirms. The dialog is not
                                    // cancelable, so it closes only through one of its buttons.
                                    PhoneUtils.call(phone);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show(false);
                } else {
                    new CommonDialog(OrderInfoActivity.this)
                            .setTitle("提示")
                            .setMessage("缺少电话权限，请前往设置－>权限管理，打开权限。")
                            .setCancelable(false)
                            .setPositiveButton("去设置", goSettings)
                            .setNegativeButton("取消", null)
                            .show(false);
                }
            }
        });
    }

    private void navigate() {
        String mapApp = SpUtils.getString(ChooseMapctivity.KEY_MAP_APP, "");
        // With no map chosen, the user is sent to pick one and no navigation starts. Returning
        // from that screen does not retry.
        if (TextUtils.isEmpty(mapApp)) {
            showToast("请先选择导航地图");
            startActivity(new Intent(context, ChooseMapctivity.class));
            return;
        }
        // Concatenating with "" turns a missing value into the text "null", which the check below
        // treats the same as an empty string.
        String lat = "" + SpUtils.getObject("lat");
        String lng = "" + SpUtils.getObject("lng");
        boolean located = !TextUtils.isEmpty(lat) && !"null".equals(lat) && !TextUtils.isEmpty(lng) && !"null".equals(lng);
        // Without a stored location the start point is 0,0. For example, lat "null" makes located
        // false and startLat 0.
        double startLat = located ? Double.parseDouble(lat) : 0;
        double startLng = located ? Double.parseDouble(lng) : 0;
        // 未取货(状态0、1)去商家，已取货去顾客
        boolean toMerchant = status < 2;
        double endLat = toMerchant ? merchantLat : customerLat;
        double endLng = toMerchant ? merchantLng : customerLng;
        String endName = toMerchant ? merchantName : customerAddress;
        // Any stored value other than the Baidu or Tencent package falls through to Amap.
        try {
            if (MapAppLauncher.BAIDU_PACKAGE.equals(mapApp)) {
                MapAppLauncher.navigateBaidu(context, startLat, startLng, "我的位置", endLat, endLng, endName);
            } else if (MapAppLauncher.TENCENT_PACKAGE.equals(mapApp)) {
                MapAppLauncher.navigateTencent(context, startLat, startLng, "我的位置", endLat, endLng, endName);
            } else {
                MapAppLauncher.navigateAmap(context, startLat, startLng, "我的位置", endLat, endLng, endName);
            }
        } catch (ActivityNotFoundException e) {
            showToast("未安装所选地图");
        }
    }
}
