/*
 * Runs the in-app update from dialog to install intent against a local HTTP server. The server
 * serves 200,000 bytes of value 7, and its URL goes under the Hawk key Install_urlPartner before
 * MainActivity starts. MainActivity shows UpdateDialogFragment under the tag "MainActivity".
 * Confirming must show the progress area, and the test then polls with waitFor until an activity
 * start is queued. After that the progress bar must read 100, the cache file 2.apk must match the
 * served bytes, and the install intent must be ACTION_VIEW with the APK MIME type and a content
 * URI from the app's file provider.
 */
package com.library.leigen.dialog;

import static com.library.leigen.TestSupport.idle;
import static com.library.leigen.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.library.leigen.MainActivity;
import com.library.leigen.R;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogFragmentTest {

    @Test
    public void updateDownloadsWithProgressThenAsksToInstall() throws Exception {
        final byte[] apk = new byte[200_000];
        Arrays.fill(apk, (byte) 7);
        // Port 0 picks a free loopback port, read back through getAddress to build the URL.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/app.apk", exchange -> {
            // Passing the exact length sends a fixed Content-Length rather than a chunked body.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        Hawk.put("Install_urlPartner", "http://127.0.0.1:" + files.getAddress().getPort() + "/app.apk");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        UpdateDialogFragment dialog = (UpdateDialogFragment) main.getSupportFragmentManager().findFragmentByTag("MainActivity");
        View content = dialog.getDialog().findViewById(R.id.update_affirm).getRootView();
        content.findViewById(R.id.update_affirm).performClick();
        assertEquals(View.VISIBLE, content.findViewById(R.id.full).getVisibility());

        // peek leaves the intent queued, so the later getNextStartedActivity still finds it.
        waitFor("install intent", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The server stops only after the install intent appears, so the transfer is never cut
        // short.
        files.stop(0);
        assertEquals(100, ((ProgressBar) content.findViewById(R.id.progesss1)).getProgress());
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "2.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.bscz.tea.fileprovider", install.getData().getAuthority());
    }
}
