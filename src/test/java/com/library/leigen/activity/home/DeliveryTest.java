/*
 * Drives the rider delivery screens under Robolectric against the seeded local database. The
 * screens covered are the home fragment's three-page pager (new, to pick up, to deliver), order
 * details, the map chooser, and the work and settings dialogs. Tests read order counts straight
 * from the orders table, so a grab, start or completion shows as one order's status moving a step,
 * for example two "0" orders becoming one while "1" orders go from two to three. Login and work
 * state live in SpUtils keys. The pages load their lists about a second after showing, so most
 * steps idle the looper past 1000 ms.
 */
package com.library.leigen.activity.home;

import static com.library.leigen.TestSupport.alertMessage;
import static com.library.leigen.TestSupport.assertOfflineRefreshEnds;
import static com.library.leigen.TestSupport.clickPositive;
import static com.library.leigen.TestSupport.idle;
import static com.library.leigen.TestSupport.idleFor;
import static com.library.leigen.TestSupport.row;
import static com.library.leigen.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.library.leigen.MainActivity;
import com.library.leigen.R;
import com.library.leigen.activity.ChooseMapctivity;
import com.library.leigen.activity.home.delivery.DeliveryFragment;
import com.library.leigen.activity.home.delivery.NewWorkFragment;
import com.library.leigen.activity.home.delivery.ToDeliverFragment;
import com.library.leigen.activity.me.MessageActivity;
import com.library.utils.storage.SpUtils;
import com.library.utils.utils.MapAppLauncher;
import com.library.utils.utils.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    /**
     * Used to open the database, grant permissions and read started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SQLiteDatabase db() {
        // A new DatabaseHelper object still reaches the shared helper, so this sees the rows the
        // screens write.
        return new DatabaseHelper().getDatabase(app);
    }

    private int count(String status) {
        // Status is compared as text, matching the text column and the string values in the seed.
        Cursor c = db().rawQuery("select count(*) from orders where status = ?", new String[]{status});
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * Set by home() so tests can read which activities the screens started.
     */
    private MainActivity main;

    private Fragment home() {
        // MainActivity opens on the home tab, whose fragment carries the tag tab0.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("tab0");
    }

    private <T extends Fragment> View page(Fragment home, Class<T> type, int position) {
        ((ViewPager) home.getView().findViewById(R.id.table_vp)).setCurrentItem(position, false);
        idleFor(1100);
        // The pages are children of the home fragment, so they are searched in its child manager.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static View firstRow(View page) {
        // Lays out the page's list and returns the view of its row at position 0.
        return row((RecyclerView) page.findViewById(R.id.include_recyclerview), 0);
    }

    private void loggedInAndWorking() {
        // "1" under already_login_status means logged in; "1" under work_status means taking
        // orders.
        SpUtils.putString("already_login_status", "1");
        SpUtils.putString("work_status", "1");
    }

    @Test
    public void homeShowsWorkStatusMessagesDrawerAndThreePages() {
        Fragment home = home();
        TextView status = home.getView().findViewById(R.id.kaigong_status);
        // No work_status is stored yet, so the header shows the not-working text.
        assertEquals("未开工", status.getText().toString());
        ViewPager pager = home.getView().findViewById(R.id.table_vp);
        assertEquals(3, pager.getAdapter().getCount());
        // Page index 2 is the to-deliver page.
        assertEquals("待配送", pager.getAdapter().getPageTitle(2));

        SpUtils.putString("work_status", "1");
        // A MessageEvent makes the home fragment reread work_status and update the header.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.library.leigen.bean.MessageEvent(0, 0));
        idle();
        assertEquals("接单中", status.getText().toString());

        home.getView().findViewById(R.id.peolpe).performClick();
        DrawerLayout drawer = home.getView().findViewById(R.id.id_drawerLayout);
        // Fifty steps of 20 ms cover 1000 ms of looper time.
        for (int i = 0; i < 50; i++) {
            // nothing draws here, so the slide is stepped as drawing would step it
            idleFor(20);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        home.getView().findViewById(R.id.message).performClick();
        // The message icon opens MessageActivity.
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grabMovesANewOrderToPickUp() {
        loggedInAndWorking();
        // Granting coarse location lets the grab reach its distance check instead of the
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        View page = page(home(), NewWorkFragment.class, 0);
        RecyclerView list = page.findViewById(R.id.include_recyclerview);
        // The second row's view is taken before the grab so it can be clicked while the old list
        // is still shown.
        View second = row(list, 1);
        firstRow(page).findViewById(R.id.jiedan).performClick();
        // The first open order becomes status "1": "0" orders drop from 2 to 1 and "1" orders rise
        // from 2 to 3.
        idleFor(1100);
        assertEquals("接单成功，请尽快赶往商家进行配送！", toast());
        assertEquals(1, count("0"));
        assertEquals(3, count("1"));
        // the list reloads a second later: until then the rows shown keep their own orders
        second.performClick();
        assertEquals(OrderInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idleFor(1000);
        // After the reload only the one remaining status-"0" order is listed.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void grabFarFromTheMerchantAsksFirst() {
        loggedInAndWorking();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ContentValues far = new ContentValues();
        far.put("mer_lat", "31.2304");
        far.put("mer_lng", "121.4737");
        // Moves every open order's merchant far from the seeded area, so grabbing triggers the
        // distance question.
        db().update("orders", far, "status = ?", new String[]{"0"});
        View page = page(home(), NewWorkFragment.class, 0);
        firstRow(page).findViewById(R.id.jiedan).performClick();
        assertEquals("当前位置距离商家较远，确定要接单么？", alertMessage());
        // Nothing changes before the rider confirms: both open orders are still "0".
        assertEquals(2, count("0"));
        clickPositive();
        idleFor(1100);
        // Confirming grabs one order, leaving one open.
        assertEquals(1, count("0"));
    }

    @Test
    public void grabWithoutLocationPermissionOffersTheSettings() {
        loggedInAndWorking();
        // the package manager answers granted for what the manifest asks: take the request away
        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Replacing the entry in place keeps the array's length, and every other requested
        // permission stays as it is.
        for (int i = 0; i < self.requestedPermissions.length; i++) {
            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(self.requestedPermissions[i])) {
                self.requestedPermissions[i] = "none";
            }
        }
        View page = page(home(), NewWorkFragment.class, 0);
        firstRow(page).findViewById(R.id.jiedan).performClick();
        assertEquals("定位权限异常，请前往设置－>权限管理，打开定位权限。", alertMessage());
        clickPositive();
        // The dialog's positive button opens this app's details page in system settings.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // With the permission missing, no grab happens and both open orders stay "0".
        assertEquals(2, count("0"));
    }

    @Test
    public void startAndStopWorkNeedALogin() {
        View page = page(home(), NewWorkFragment.class, 0);
        TextView work = page.findViewById(R.id.kaigong);
        // Not logged in yet, so the work button only shows a toast.
        work.performClick();
        idle();
        assertEquals("请先登录~", toast());

        SpUtils.putString("already_login_status", "1");
        work.performClick();
        // work_status is written only after the rider confirms this dialog.
        assertEquals("开工后，系统会为您指派合适的订单~", alertMessage());
        clickPositive();
        assertEquals("1", SpUtils.getString("work_status", ""));
        assertEquals("停止接单", work.getText().toString());
        idleFor(1100);
        // Once working, the new-orders list loads both seeded status-"0" orders.
        assertTrue(((RecyclerView) page.findViewById(R.id.include_recyclerview)).getAdapter().getItemCount() == 2);

        work.performClick();
        clickPositive();
        idleFor(1100);
        // Stopping stores an empty work_status, and the emptied list shows the nodata view.
        assertEquals("", SpUtils.getString("work_status", ""));
        assertEquals("立即开工", work.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void settingsAndConditionDialogsKeepTheRidersChoices() {
        loggedInAndWorking();
        View page = page(home(), NewWorkFragment.class, 0);
        page.findViewById(R.id.setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // Each switch toggles its key between "1" and "", so a second click on switch2 sets it
        // back to "".
        settings.findViewById(R.id.switch1).performClick();
        settings.findViewById(R.id.switch2).performClick();
        assertEquals("1", SpUtils.getString("sw1", ""));
        assertEquals("1", SpUtils.getString("sw2", ""));
        settings.findViewById(R.id.switch2).performClick();
        assertEquals("", SpUtils.getString("sw2", ""));

        TextView count = settings.findViewById(R.id.dannum);
        count.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.info_loop)).setValue(2);
        picker.findViewById(R.id.sure).performClick();
        assertEquals("3单", count.getText().toString());

        // The songhuo entry opens the map chooser.
        settings.findViewById(R.id.songhuo).performClick();
        assertEquals(ChooseMapctivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.jiedansetting).performClick();
        Dialog conditions = ShadowDialog.getLatestDialog();
        RecyclerView types = conditions.findViewById(R.id.include_recyclerview1);
        // Checking row 2 moves the mark to it and off row 0, so only one condition is marked at a
        // time.
        row(types, 2).findViewById(R.id.textview).performClick();
        assertEquals(View.VISIBLE, row(types, 2).findViewById(R.id.img).getVisibility());
        assertEquals(View.INVISIBLE, row(types, 0).findViewById(R.id.img).getVisibility());
        conditions.findViewById(R.id.sure).performClick();
        // Confirming reloads the list after a delay; 2100 ms covers it, and both open orders still
        // appear.
        idleFor(2100);
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.include_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void startDeliveryMovesAPickedUpOrderOnAndCallsTheMerchant() {
        SpUtils.putString("already_login_status", "1");
        // CALL_PHONE is granted so confirming the call leads to an ACTION_CALL intent.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        View page = page(home(), DeliveryFragment.class, 1);
        firstRow(page).findViewById(R.id.lx).performClick();
        // The first to-pick-up row is order 3, whose merchant phone appears in the question.
        assertEquals("是否拨打电话01064000003?", alertMessage());
        clickPositive();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01064000003", call.getDataString());

        // Starting delivery moves order 3 from "1" to "2": "1" orders drop to 1 and "2" orders
        // rise to 3.
        firstRow(page).findViewById(R.id.start).performClick();
        clickPositive();
        idleFor(1100);
        assertEquals(1, count("1"));
        assertEquals(3, count("2"));
    }

    @Test
    public void completeDeliveryCreditsTheOrderMoney() {
        SpUtils.putString("already_login_status", "1");
        View page = page(home(), ToDeliverFragment.class, 2);
        // The first to-deliver row is order 5, with money 9.0. Completing it sets status "3" and
        // adds 9.0 to both amounts of money row 1, which start at "0".
        firstRow(page).findViewById(R.id.start).performClick();
        clickPositive();
        idleFor(1100);
        assertEquals(3, count("3"));
        Cursor money = db().rawQuery("select amount, total_amount from money where id = ?", new String[]{"1"});
        money.moveToFirst();
        assertEquals(9.0, Double.parseDouble(money.getString(0)), 0.001);
        assertEquals(9.0, Double.parseDouble(money.getString(1)), 0.001);
        money.close();
    }

    @Test
    public void pullToRefreshWithoutNetworkEnds() {
        View page = page(home(), DeliveryFragment.class, 1);
        // The shared helper turns the network off, pulls to refresh, and expects the offline toast
        // and an ended refresh.
        assertOfflineRefreshEnds(page.findViewById(R.id.refreshLayout));
    }

    @Test
    public void orderRowOpensItsDetailsOnceLoggedIn() {
        View page = page(home(), DeliveryFragment.class, 1);
        // Without a login, a row click shows a toast instead of opening details.
        firstRow(page).performClick();
        assertEquals("请先登录~", toast());
        SpUtils.putString("already_login_status", "1");
        firstRow(page).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), details.getComponent().getClassName());
        // The extra is the order's row id as text; order 3 is the first status-"1" order.
        assertEquals("3", details.getStringExtra("id"));
    }

    private OrderInfoActivity details(String id) {
        // The id extra picks which order row the details screen loads.
        return Robolectric.buildActivity(OrderInfoActivity.class, new Intent(app, OrderInfoActivity.class).putExtra("id", id)).setup().get();
    }

    @Test
    public void orderDetailsShowTheOrderAndNavigateToTheMerchantBeforePickUp() {
        // Order 1 is open (status "0"), so navigation leads to its merchant.
        OrderInfoActivity activity = details("1");
        assertEquals("示例面馆", ((TextView) activity.findViewById(R.id.order_mer_name)).getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.order_phone)).getText().toString());
        assertEquals("¥：8.5", ((TextView) activity.findViewById(R.id.order_money)).getText().toString());

        // With no map app chosen yet, navigating opens the chooser.
        activity.findViewById(R.id.order_navigate).performClick();
        assertEquals(ChooseMapctivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once a map package is stored, the click builds a route intent for that package, with the
        // merchant's coordinates as destination and its name as dname.
        SpUtils.putString(ChooseMapctivity.KEY_MAP_APP, MapAppLauncher.AMAP_PACKAGE);
        activity.findViewById(R.id.order_navigate).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapAppLauncher.AMAP_PACKAGE, route.getPackage());
        assertTrue(route.getDataString(), route.getDataString().contains("&dlat=39.9921&dlon=116.4745&dname="));
        assertEquals("示例面馆", route.getData().getQueryParameter("dname"));

        // Order 5 is status "2", so the destination becomes the customer's coordinates, 40.0102
        // and 116.4773, not the merchant's.
        OrderInfoActivity delivering = details("5");
        delivering.findViewById(R.id.order_navigate).performClick();
        assertTrue(shadowOf(delivering).getNextStartedActivity().getDataString().contains("&dlat=40.0102&dlon=116.4773"));
    }

    @Test
    public void orderDetailsCallsNeedThePhonePermission() {
        OrderInfoActivity activity = details("2");
        // Without CALL_PHONE, the call button shows the settings prompt.
        activity.findViewById(R.id.order_call_customer).performClick();
        assertEquals("缺少电话权限，请前往设置－>权限管理，打开权限。", alertMessage());
        clickPositive();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.order_call_merchant).performClick();
        clickPositive();
        // After the permission is granted, the call goes to order 2's merchant number.
        assertEquals("tel:01064000002", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void chooseMapMarksInstalledAppsAndKeepsTheChoice() {
        // Only this one map package is registered as installed.
        PackageInfo amap = new PackageInfo();
        amap.packageName = MapAppLauncher.AMAP_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(amap);
        ChooseMapctivity activity = Robolectric.buildActivity(ChooseMapctivity.class).setup().get();
        // Labels mark which map apps are installed. Clicking one stores its package under
        // KEY_MAP_APP and closes the chooser.
        assertEquals("高德地图（已安装）", ((TextView) activity.findViewById(R.id.map_amap)).getText().toString());
        assertEquals("百度地图（未安装）", ((TextView) activity.findViewById(R.id.map_baidu)).getText().toString());
        activity.findViewById(R.id.map_baidu).performClick();
        assertEquals(MapAppLauncher.BAIDU_PACKAGE, SpUtils.getString(ChooseMapctivity.KEY_MAP_APP, ""));
        assertTrue(activity.isFinishing());
    }
}
