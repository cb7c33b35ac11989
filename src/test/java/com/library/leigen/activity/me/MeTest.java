/*
 * Drives the account screens end to end: the account tab inside MainActivity, then the profile,
 * personal, settings, order list, withdrawal, bank card, identity verification, feedback, about
 * and message screens. Login state lives in SpUtils keys. Tests that need a user write those keys
 * with logIn before building the activity they check, because the screens read them during setup.
 * Interaction goes through clicks and setText. Results are read back from view text, toasts, alert
 * dialogs, SpUtils and the activity started next. The helpers text, type and next keep assertions
 * short, and next consumes each started intent, so repeated calls see successive starts.
 */
package com.library.leigen.activity.me;

import static com.library.leigen.TestSupport.alertMessage;
import static com.library.leigen.TestSupport.assertOfflineRefreshEnds;
import static com.library.leigen.TestSupport.clickPositive;
import static com.library.leigen.TestSupport.idle;
import static com.library.leigen.TestSupport.idleFor;
import static com.library.leigen.TestSupport.row;
import static com.library.leigen.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.library.leigen.MainActivity;
import com.library.leigen.R;
import com.library.leigen.activity.home.OrderInfoActivity;
import com.library.leigen.activity.login.LoginNewActivity;
import com.library.leigen.activity.login.LoginTest;
import com.library.leigen.bean.MessageEvent;
import com.library.utils.activity.web.AgentWebActivity;
import com.library.utils.activity.web.YinsiWebActivity;
import com.library.utils.storage.SpUtils;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Application shadow used to grant CALL_PHONE and to read the dial intent, which is recorded
     * on the application rather than on the main activity's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Casting to TextView also covers EditText, which the withdrawal test uses to read back its
     * trimmed input.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText on an EditText fires its TextWatchers at once, so fee lines and counters that follow
     * the input can be asserted right after this call.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Pops the next queued intent from the activity's shadow and returns its target class. It
     * throws if nothing was started, and because the intent is popped, a second call checks the
     * next start, not the same one.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Writes the three keys the screens treat as a logged-in user: the login flag "1", a display
     * name and an 11-digit phone.
     */
    private void logIn() {
        SpUtils.putString("already_login_status", "1");
        SpUtils.putString("psb_name", "骑手8000");
        SpUtils.putString("psb_phone", "13800138000");
    }

    @Test
    public void meTabFollowsTheLoginAndCallsService() {
        // setup() drives create, start and resume, so the tab bar exists before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The third radio button brings in the fragment tagged "tab2"; idle() lets the fragment
        // transaction finish before it is looked up.
        main.findViewById(R.id.group_rb3).performClick();
        idle();
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("tab2");
        View view = me.getView();
        // Logged out, the name line shows a placeholder, and tapping the head area toasts and
        // opens LoginNewActivity.
        assertEquals("点击头像登录", ((TextView) view.findViewById(R.id.activity_me_name)).getText().toString());
        view.findViewById(R.id.layout_head).performClick();
        assertEquals("请先登录~", toast());
        assertEquals(LoginNewActivity.class.getName(), next(main));

        // After the keys change, the fragment is notified with EventBus event code 9999 (the same
        // code the logout test expects), and idle() lets it rebind before name and phone are read.
        logIn();
        EventBus.getDefault().post(new MessageEvent(9999, 0));
        idle();
        assertEquals("骑手8000", ((TextView) view.findViewById(R.id.activity_me_name)).getText().toString());
        assertEquals("13800138000", ((TextView) view.findViewById(R.id.phone)).getText().toString());
        view.findViewById(R.id.card_setting).performClick();
        assertEquals(BankCardActivity.class.getName(), next(main));

        // Without CALL_PHONE the phone row shows a permission alert instead of dialing. After the
        // grant it asks for confirmation, and clickPositive leads to a tel: intent.
        view.findViewById(R.id.layout_phone).performClick();
        assertEquals("缺少电话权限，请前往设置－>权限管理，打开权限。", alertMessage());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        view.findViewById(R.id.layout_phone).performClick();
        clickPositive();
        assertEquals("tel:010-12345678", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void profileScreenRoutesByLoginAndVerification() {
        // The balance shows with two decimals, 15.00. Withdraw is refused with a toast until both
        // psb_bank and psb_shiming are "1", and then opens WithdrawActivity.
        logIn();
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("骑手8000", text(activity, R.id.name));
        assertEquals("15.00", text(activity, R.id.money));
        activity.findViewById(R.id.withdraw).performClick();
        assertEquals("请先实名认证和绑定银行卡", toast());
        SpUtils.putString("psb_bank", "1");
        SpUtils.putString("psb_shiming", "1");
        activity.findViewById(R.id.withdraw).performClick();
        assertEquals(WithdrawActivity.class.getName(), next(activity));
        // The order and edit rows each start their own screen, checked in turn through next.
        activity.findViewById(R.id.order_layout).performClick();
        assertEquals(OrderListActivity.class.getName(), next(activity));
        activity.findViewById(R.id.edit).performClick();
        assertEquals(PersonalActivity.class.getName(), next(activity));
        // The cleared size is read only after idleFor(2100), so the label is expected to change in
        // a later step, not during the click itself.
        activity.findViewById(R.id.qingli).performClick();
        idleFor(2100);
        assertEquals("0.00M", text(activity, R.id.lajinumber));
    }

    @Test
    public void personalScreenShowsTheStoredUser() {
        // The personal screen fills name and phone from the keys logIn wrote.
        logIn();
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("骑手8000", text(activity, R.id.personal_name));
        assertEquals("13800138000", text(activity, R.id.personal_phone));
    }

    @Test
    public void logoutClearsTheLoginAndTellsTheScreens() {
        // psb_shiming is set as well, so the test also shows that logout clears the verification
        // flag, not only the login keys.
        SpUtils.putString("psb_shiming", "1");
        logIn();
        // The listener is registered only around the logout click, so its seen set holds just what
        // logout posted, and code 9999 must be among it.
        LoginTest.Flags flags = new LoginTest.Flags();
        EventBus.getDefault().register(flags);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_logout).performClick();
        EventBus.getDefault().unregister(flags);
        // Removed keys read back as the "" default, and the settings screen finishes itself.
        assertEquals("", SpUtils.getString("already_login_status", ""));
        assertEquals("", SpUtils.getString("psb_phone", ""));
        assertEquals("", SpUtils.getString("psb_shiming", ""));
        assertTrue(flags.seen.contains(9999));
        assertTrue(activity.isFinishing());

        // A fresh settings screen with no login hides the logout button.
        SettingActivity loggedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, loggedOut.findViewById(R.id.setting_logout).getVisibility());
    }

    @Test
    public void completedOrdersListOpensTheirDetails() {
        // no position was ever stored: the distances stay blank
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        idleFor(1100);
        RecyclerView list = activity.findViewById(R.id.include_recyclerview);
        // Two orders are expected after idleFor; the first shows its amount with the ¥： prefix and
        // one decimal, 10.0.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("¥：10.0", ((TextView) first.findViewById(R.id.money)).getText().toString());
        // Clicking a row starts OrderInfoActivity with the order id as a String extra, "7" for the
        // first row.
        first.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("7", details.getStringExtra("id"));
        assertEquals("", ((TextView) first.findViewById(R.id.mer_dis)).getText().toString());

        assertOfflineRefreshEnds(activity.findViewById(R.id.refreshLayout));
    }

    @Test
    public void withdrawShowsTheFeeAndRefusesWhatTheBalanceCannotPay() {
        // Withdrawal works against a balance of 15, the value the all button fills in further
        // down.
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // An empty amount is refused first.
        activity.findViewById(R.id.fragment_withdraw_bank_confirm).performClick();
        assertEquals("请输入提现金额", toast());
        // The fee line updates while typing: 10 × 0.6% = 0.06.
        type(activity, R.id.fragment_withdraw_bank_input, "10");
        assertEquals("收取￥0.06的手续费（费率0.6%）", text(activity, R.id.fragment_withdraw_bank_txt_rating));
        // Input is cut to two decimals, so 20.123 becomes 20.12. Because 20.12 exceeds 15, the fee
        // line turns into a warning and confirm is refused with a toast.
        type(activity, R.id.fragment_withdraw_bank_input, "20.123");
        assertEquals("20.12", text(activity, R.id.fragment_withdraw_bank_input));
        assertEquals("输入金额超过当前提现余额", text(activity, R.id.fragment_withdraw_bank_txt_rating));
        activity.findViewById(R.id.fragment_withdraw_bank_confirm).performClick();
        assertEquals("当前提现额度超过当前可提现余额", toast());
        // Zero is refused as not above zero.
        type(activity, R.id.fragment_withdraw_bank_input, "0");
        activity.findViewById(R.id.fragment_withdraw_bank_confirm).performClick();
        assertEquals("金额必须大于0元", toast());
        type(activity, R.id.fragment_withdraw_bank_input, "15");
        // A lone "." typed after a valid 15 is refused the same way, so the earlier value is not
        // kept.
        type(activity, R.id.fragment_withdraw_bank_input, ".");
        activity.findViewById(R.id.fragment_withdraw_bank_confirm).performClick();
        assertEquals("金额必须大于0元", toast());
        // The all button copies the balance as 15.0, a different format from the profile's 15.00.
        activity.findViewById(R.id.fragment_withdraw_bank_txt_accmont_all).performClick();
        assertEquals("15.0", text(activity, R.id.fragment_withdraw_bank_input));
        // The explain link shows the withdrawal string resource in an alert.
        activity.findViewById(R.id.fragment_withdraw_bank_txt_accmont_explain).performClick();
        assertEquals(activity.getString(R.string.WithdrawDepositActivity_txt), alertMessage().toString());
    }

    /**
     * Fills the bank form with a stored holder name, the second spinner entry and a branch,
     * leaving card and phone to the caller so each test can vary one field. The name is stored
     * before build because the form shows it at setup.
     */
    private BankCardActivity bankCard(String card, String phone) {
        SpUtils.putString("psb_name", "王五");
        BankCardActivity activity = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.activity_bank_card_bankname)).setSelection(1);
        // idle() lets the spinner's selection callback run, which fills the bank name label
        // checked later.
        idle();
        type(activity, R.id.activity_bank_card_sub_bankname, "望京支行");
        type(activity, R.id.activity_bank_card_bankcard, card);
        type(activity, R.id.activity_bank_card_phone, phone);
        return activity;
    }

    @Test
    public void bankCardIsSavedAfterConfirming() {
        // With a good card and phone, submit asks for confirmation. After the positive button and
        // a delay, it toasts, sets psb_bank to "1" and finishes.
        BankCardActivity activity = bankCard("4111111111111111", "13800138000");
        assertEquals("建设银行", text(activity, R.id.activity_bank_card_banknametxt));
        assertEquals("王五", text(activity, R.id.activity_bank_card_name));
        activity.findViewById(R.id.activity_bank_card_submit).performClick();
        assertEquals("确定要保存当前信息吗？", alertMessage());
        clickPositive();
        idleFor(2100);
        assertEquals("提交成功,请等待审核", toast());
        assertEquals("1", SpUtils.getString("psb_bank", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bankCardFormShowsItsFirstFailingCheck() {
        // Errors show one per submit, in a fixed order: card number, then phone length, then phone
        // format. 4111111111111112 differs from the accepted card only in its last digit,
        // 1380013800 has ten digits, and 12800138000 has eleven but starts with 12.
        BankCardActivity activity = bankCard("4111111111111112", "1380013800");
        activity.findViewById(R.id.activity_bank_card_submit).performClick();
        assertEquals("请输入正确的银行开户账号！", toast());
        type(activity, R.id.activity_bank_card_bankcard, "4111111111111111");
        activity.findViewById(R.id.activity_bank_card_submit).performClick();
        assertEquals("手机号码位数不正确！", toast());
        type(activity, R.id.activity_bank_card_phone, "12800138000");
        activity.findViewById(R.id.activity_bank_card_submit).performClick();
        assertEquals("请填写正确的手机号码！", toast());
        // None of these failures closes the form.
        assertFalse(activity.isFinishing());
    }

    /**
     * Clicks one picture slot, checks that it opens ImageGridActivity with the slot's request
     * code, then answers with result code 1004 and a one-item ImageItem list under
     * extra_result_items. The path includes the request code, so each slot gets a different file.
     */
    private static void pick(AptitudeUploadActivity activity, int group, int expectedRequest) {
        activity.findViewById(group).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(expectedRequest, picker.requestCode);
        ImageItem item = new ImageItem();
        item.path = "/sdcard/Pictures/id" + expectedRequest + ".jpg";
        shadowOf(activity).receiveResult(picker.intent, 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(item))));
    }

    @Test
    public void verificationTakesNameIdAndThreePictures() {
        AptitudeUploadActivity activity = Robolectric.buildActivity(AptitudeUploadActivity.class).setup().get();
        // Checks run in order: the ID number first, then the front picture.
        type(activity, R.id.activity_aptitude_upload_name, "王五");
        // 110105194912310021 and 11010519491231002X differ only in the last character, and only
        // the X form passes.
        type(activity, R.id.activity_aptitude_upload_authorno, "110105194912310021");
        activity.findViewById(R.id.activity_aptitude_upload_btn).performClick();
        assertEquals("身份证格式不正确,请重新输入", toast());
        type(activity, R.id.activity_aptitude_upload_authorno, "11010519491231002X");
        activity.findViewById(R.id.activity_aptitude_upload_btn).performClick();
        assertEquals("请上传身份证正面", toast());

        // Slots 1 to 3 use request codes 33, 34 and 35; after the third pick, its hint text is
        // hidden.
        pick(activity, R.id.activity_aptitude_upload_group1, 33);
        pick(activity, R.id.activity_aptitude_upload_group2, 34);
        pick(activity, R.id.activity_aptitude_upload_group3, 35);
        assertEquals(View.GONE, activity.findViewById(R.id.activity_aptitude_upload_group3_txt).getVisibility());
        // With every field filled, submission toasts after a delay and sets psb_shiming to "1".
        activity.findViewById(R.id.activity_aptitude_upload_btn).performClick();
        idleFor(2100);
        assertEquals("提交成功,请等待审核", toast());
        assertEquals("1", SpUtils.getString("psb_shiming", ""));
    }

    @Test
    public void feedbackCountsItsTextAndIsSent() {
        // Empty feedback is refused with a toast.
        YjfkActivity activity = Robolectric.buildActivity(YjfkActivity.class).setup().get();
        activity.findViewById(R.id.activity_feedback_sumbit).performClick();
        assertEquals("请输入您的意见或者建议！", toast());
        type(activity, R.id.activity_feedback_edit, "很好用");
        // The counter shows typed characters over a limit of 100. Three Chinese characters give 3,
        // not their 9 UTF-8 bytes, so it counts chars.
        assertEquals("3/100", text(activity, R.id.activity_feedback_number));
        // Sending toasts after a delay and finishes the screen.
        activity.findViewById(R.id.activity_feedback_sumbit).performClick();
        idleFor(2100);
        assertEquals("反馈成功！", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutPageOpensTheAgreementsInTheWebPage() {
        // The about screen shows version 2.2, and its first link starts AgentWebActivity.
        GuanyuwomenActivity about = Robolectric.buildActivity(GuanyuwomenActivity.class).setup().get();
        assertEquals("版本号：V 2.2", text(about, R.id.activity_merchant_with_version));
        about.findViewById(R.id.merchant_with_R1).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), agreement.getComponent().getClassName());

        // The web page is built from the captured intent alone, so that intent must carry both the
        // title and the address.
        AgentWebActivity web = Robolectric.buildActivity(AgentWebActivity.class, agreement).setup().get();
        assertEquals("用户协议", text(web, R.id.main_action_bar_title));
        assertEquals("http://web.example/agreement.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The privacy page is built with no intent, so its title and address come from the
        // activity itself.
        YinsiWebActivity privacy = Robolectric.buildActivity(YinsiWebActivity.class).setup().get();
        assertEquals("隐私协议", text(privacy, R.id.main_action_bar_title));
        assertEquals("http://web.app-docs.example/lg_policy.html", shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void messagesScreenShowsItsTitle() {
        // Only the title bar text is checked.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals("消息通知", text(activity, R.id.main_action_bar_title));
    }
}
