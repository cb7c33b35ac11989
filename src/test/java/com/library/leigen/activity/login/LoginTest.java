/*
 * Covers three login paths and two registration paths. Login and register go to AppServer, a local
 * HTTP server that reads and writes a tab-separated users file. Each test starts the server on a
 * free port with one known user and points the app at it through the leigen.server property.
 * Replies arrive on other threads, so results are awaited with waitFor while the main looper runs.
 * A successful login stores the phone, name and login status through SpUtils and posts a
 * MessageEvent with flag 9999, which Flags records. Local registration writes to the SQLite user
 * table instead of the server.
 */
package com.library.leigen.activity.login;

import static com.library.leigen.TestSupport.appServer;
import static com.library.leigen.TestSupport.idle;
import static com.library.leigen.TestSupport.idleFor;
import static com.library.leigen.TestSupport.toast;
import static com.library.leigen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.library.leigen.MainActivity;
import com.library.leigen.R;
import com.library.leigen.activity.login.fragment.LoginFragment;
import com.library.leigen.activity.login.fragment.RegisterFragment;
import com.library.leigen.activity.me.MyInfoActivity;
import com.library.leigen.bean.MessageEvent;
import com.library.leigen.dialog.CaptchaGenerator;
import com.library.utils.storage.SpUtils;
import com.library.utils.utils.db.DatabaseHelper;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A fresh folder for each test, so each users file starts from the single line written in
     * startServer.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private File users;

    /**
     * EventBus subscriber that records every MessageEvent flag; tests register it before acting
     * and unregister it afterwards.
     */
    public static class Flags {
        public final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            seen.add(event.getFragmentFlag());
        }
    }

    @Before
    public void startServer() throws Exception {
        users = folder.newFile("users.tsv");
        // One user per line: id, phone, password and name, separated by tabs.
        Files.write(users.toPath(), "1\t13800138000\tsecret1\t骑手8000\n".getBytes(StandardCharsets.UTF_8));
        // Starts on a free port and sets the leigen.server property to it.
        server = appServer(users);
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the property keeps a later test from reaching this stopped server.
        System.clearProperty("leigen.server");
    }

    private static <T extends Fragment> View page(FragmentActivity activity, Class<T> type) {
        // The login and register pages are fragments in the activity's own manager.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private LoginNewActivity loginScreen() {
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The login page after its form was filled with this password, agreed and submitted. */
    private View submitLogin(LoginNewActivity activity, String password) {
        View login = page(activity, LoginFragment.class);
        type(login, R.id.userName, "13800138000");
        type(login, R.id.password, password);
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        login.findViewById(R.id.main_btn_login).performClick();
        return login;
    }

    /** The login dialog's view, opened from the profile screen. */
    private static View loginDialog(MyInfoActivity activity) {
        // The feedback entry on the profile screen opens the login dialog tagged "dialog".
        activity.findViewById(R.id.feedback).performClick();
        idle();
        return ((LoginDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }

    @Test
    public void loginStoresTheUserAndOpensMain() {
        Flags flags = new Flags();
        EventBus.getDefault().register(flags);
        LoginNewActivity activity = loginScreen();
        submitLogin(activity, "secret1");

        // The login screen finishes once the reply accepts the user.
        waitFor("login", () -> activity.isFinishing());
        EventBus.getDefault().unregister(flags);
        assertEquals("13800138000", SpUtils.get("psb_phone"));
        assertEquals("骑手8000", SpUtils.get("psb_name"));
        assertEquals("1", SpUtils.getString("already_login_status", ""));
        // 9999 is the flag the login posts to tell other screens.
        assertTrue(flags.seen.contains(9999));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginRefusedByTheServerOrTheNetworkStoresNothing() {
        LoginNewActivity activity = loginScreen();
        View login = submitLogin(activity, "wrong-password");
        // A refusal is only a toast, and the login status stays empty.
        waitFor("refusal", () -> "手机号或密码错误".equals(toast()));
        assertEquals("", SpUtils.getString("already_login_status", ""));

        // With the server gone, the same click reports a network error and the screen stays open.
        server.stop(0);
        login.findViewById(R.id.main_btn_login).performClick();
        waitFor("network error", () -> "网络异常".equals(toast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyServerReplyIsShownAsANetworkError() throws Exception {
        server.stop(0);
        // An HTTPS server on a free port takes the normal server's place.
        HttpsServer empty = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        empty.createContext("/userRegister/", exchange -> {
            // Status 200 with length -1 sends headers and no body, so the reply arrives empty.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        server = empty;
        // The app is pointed at the new server's port.
        System.setProperty("leigen.server", "127.0.0.1:" + empty.getAddress().getPort());

        LoginNewActivity activity = loginScreen();
        submitLogin(activity, "secret1");
        waitFor("login reply", () -> "网络异常".equals(toast()));
        assertFalse(activity.isFinishing());

        View register = registerPage("13900139000", "", "secret2", "secret2");
        type(register, R.id.yzm, CaptchaGenerator.getInstance().getText());
        // The latest toast may already read the same from the login step, so the count proves a
        // new toast appeared.
        int shown = ShadowToast.shownToastCount();
        register.findViewById(R.id.main_btn_login).performClick();
        waitFor("register reply", () -> ShadowToast.shownToastCount() > shown && "网络异常".equals(toast()));

        View dialog = loginDialog(Robolectric.buildActivity(MyInfoActivity.class).setup().get());
        type(dialog, R.id.phone, "13800138000");
        type(dialog, R.id.password, "secret1");
        int before = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.login_go).performClick();
        waitFor("dialog reply", () -> ShadowToast.shownToastCount() > before && "网络异常".equals(toast()));
        // None of the three paths stored a login.
        assertEquals("", SpUtils.getString("already_login_status", ""));
    }

    @Test
    public void loginFormShowsItsFirstFailingCheck() {
        View login = page(loginScreen(), LoginFragment.class);
        // Five digits fail the phone check before the password is looked at.
        type(login, R.id.userName, "12345");
        login.findViewById(R.id.main_btn_login).performClick();
        assertEquals("请输入正确手机号", toast());
        type(login, R.id.userName, "13800138000");
        login.findViewById(R.id.main_btn_login).performClick();
        assertEquals("请输入密码", toast());
        type(login, R.id.password, "secret1");
        login.findViewById(R.id.main_btn_login).performClick();
        // Checks run in order: phone, password, then agreement, and only the first failing one is
        // shown.
        assertEquals("请同意并阅读注册协议", toast());
    }

    private View registerPage(String phone, String code, String password, String again) {
        // Each call builds a new login screen and fills its register page.
        View register = page(loginScreen(), RegisterFragment.class);
        type(register, R.id.phone, phone);
        type(register, R.id.yzm, code);
        type(register, R.id.password, password);
        type(register, R.id.twopassword, again);
        ((CheckBox) register.findViewById(R.id.check)).setChecked(true);
        return register;
    }

    @Test
    public void registerTabSendsTheNewUserToTheServer() throws Exception {
        View register = registerPage("13900139000", "", "secret2", "secret2");
        // The code must match the text held by the CaptchaGenerator singleton.
        type(register, R.id.yzm, CaptchaGenerator.getInstance().getText());
        register.findViewById(R.id.main_btn_login).performClick();
        waitFor("register", () -> "注册成功".equals(toast()));
        assertEquals("13900139000", SpUtils.get("phone"));
        // The server appends the new user to the users file, with phone and password separated by
        // a tab.
        assertTrue(new String(Files.readAllBytes(users.toPath()), StandardCharsets.UTF_8).contains("13900139000\tsecret2"));

        // Sending the same phone a second time is refused.
        register.findViewById(R.id.main_btn_login).performClick();
        waitFor("refusal", () -> "该手机号已注册".equals(toast()));
    }

    @Test
    public void registerTabShowsItsFirstFailingCheck() {
        // A wrong code stops the form before the password length is checked.
        View register = registerPage("13900139000", "????", "secret2", "secret2");
        register.findViewById(R.id.main_btn_login).performClick();
        assertEquals("验证码不正确", toast());
        type(register, R.id.yzm, CaptchaGenerator.getInstance().getText());
        type(register, R.id.password, "123");
        register.findViewById(R.id.main_btn_login).performClick();
        // Three characters fail the length check.
        assertEquals("密码长度大于6位", toast());
        type(register, R.id.password, "secret2");
        type(register, R.id.twopassword, "secret3");
        register.findViewById(R.id.main_btn_login).performClick();
        assertEquals("两次输入的密码不一致", toast());
    }

    @Test
    public void loginDialogLogsInAndTellsTheScreens() {
        Flags flags = new Flags();
        EventBus.getDefault().register(flags);
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        View root = loginDialog(activity);
        root.findViewById(R.id.login_go).performClick();
        // The dialog checks the phone first, then the password.
        assertEquals("请输入手机号", toast());
        type(root, R.id.phone, "13800138000");
        root.findViewById(R.id.login_go).performClick();
        assertEquals("请输入密码", toast());
        type(root, R.id.password, "secret1");
        root.findViewById(R.id.login_go).performClick();

        waitFor("dialog login", () -> flags.seen.contains(9999));
        EventBus.getDefault().unregister(flags);
        assertEquals("1", SpUtils.getString("already_login_status", ""));
        assertEquals("骑手8000", SpUtils.get("psb_name"));
        // The dialog closes itself after a delay; 1000 ms lets that run.
        idleFor(1000);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    private RegisterActivity localRegister(String phone, String name, String password, String again) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // RegisterActivity's fields sit directly in its window, not in a fragment.
        type(activity.getWindow().getDecorView(), R.id.phone, phone);
        type(activity.getWindow().getDecorView(), R.id.name, name);
        type(activity.getWindow().getDecorView(), R.id.password, password);
        type(activity.getWindow().getDecorView(), R.id.twopassword, again);
        return activity;
    }

    @Test
    public void localRegisterStoresTheUserOnceAPhone() {
        RegisterActivity first = localRegister("13700137000", "王五", "secret3", "secret3");
        first.findViewById(R.id.register_go).performClick();
        // Registration ends after a delay; 2100 ms covers it.
        idleFor(2100);
        assertEquals("注册成功", toast());
        assertTrue(first.isFinishing());
        Cursor users = new DatabaseHelper().getDatabase(RuntimeEnvironment.getApplication())
                .rawQuery("select name, password from user where phone = ?", new String[]{"13700137000"});
        assertTrue(users.moveToFirst());
        assertEquals("王五", users.getString(0));
        // The stored password is not the typed text itself.
        assertFalse(users.getString(1).contains("secret3"));
        users.close();

        // A second registration with the same phone is refused.
        RegisterActivity second = localRegister("13700137000", "赵六", "secret4", "secret4");
        second.findViewById(R.id.register_go).performClick();
        idleFor(2100);
        assertEquals("该手机号已注册", toast());
        // psb_phone still holds the registered phone.
        assertEquals("13700137000", SpUtils.get("psb_phone"));
    }

    @Test
    public void localRegisterShowsItsFirstFailingCheck() {
        RegisterActivity activity = localRegister("", "", "", "");
        activity.findViewById(R.id.register_go).performClick();
        assertEquals("请输入手机号", toast());
        // Ten digits fail the phone format check.
        type(activity.getWindow().getDecorView(), R.id.phone, "1370013700");
        activity.findViewById(R.id.register_go).performClick();
        assertEquals("请输入正确手机号", toast());
        type(activity.getWindow().getDecorView(), R.id.phone, "13700137000");
        activity.findViewById(R.id.register_go).performClick();
        assertEquals("请输入用户名", toast());
        type(activity.getWindow().getDecorView(), R.id.name, "王五");
        // Five characters fail the length check; six, as in 123456, pass it.
        type(activity.getWindow().getDecorView(), R.id.password, "12345");
        activity.findViewById(R.id.register_go).performClick();
        assertEquals("密码长度大于6位", toast());
        type(activity.getWindow().getDecorView(), R.id.password, "123456");
        type(activity.getWindow().getDecorView(), R.id.twopassword, "654321");
        activity.findViewById(R.id.register_go).performClick();
        assertEquals("两次输入的密码不一致", toast());
        // The privacy link view is present on the screen.
        assertNotNull(activity.findViewById(R.id.yinsi));
    }
}
