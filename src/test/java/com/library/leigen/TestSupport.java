package com.library.leigen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** What the tests share: running the main looper, waiting for the network, reading toasts and dialogs. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper through its delayed tasks (the screens' one- and two-second delays). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for network calls answered on other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle();
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest message dialog still showing (loading dialogs left out). */
    public static AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        fail("no dialog showing");
        return null;
    }

    public static CharSequence alertMessage() {
        return shadowOf(alert()).getMessage();
    }

    public static void clickPositive() {
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Starts the app's server stand-in on a free port and points the code's server address at it. */
    public static HttpServer appServer(File users) throws IOException {
        HttpServer server = AppServer.start(0, users);
        System.setProperty("leigen.server", "127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Pulls to refresh with no network: the screen says so and the refresh ends. */
    public static void assertOfflineRefreshEnds(RefreshLayout refresh) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        refresh.autoRefresh();
        idleFor(3000);
        assertEquals("网络无链接,请稍后在试", toast());
        assertEquals(RefreshState.None, refresh.getState());
    }

    /** The row view at this position, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            fail("no row " + position);
        }
        return holder.itemView;
    }
}
