/*
 * Launches the app under Robolectric the way a device start would and saves a picture of the first
 * screen. It starts the local AppServer on a free port and points the app at it through the
 * leigen.server system property. It then launches whichever activity the manifest marks as
 * launcher and lets the main looper run for about three seconds. Finally it draws the window into
 * target/leigen-start.png and stops the server.
 */
package com.library.leigen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

/**
 * The app's start in its host, Robolectric (README: the start command): starts the app's server
 * stand-in, launches the manifest's launcher activity and writes a picture of its window to
 * target/leigen-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the actual port is read back from the server's
        // address.
        HttpServer server = AppServer.start(0, new File("target/start-users.tsv"));
        // The app reads its server address from this property, so it has to be set before the
        // activity starts.
        System.setProperty("leigen.server", "127.0.0.1:" + server.getAddress().getPort());
        System.out.println("app server stand-in on 127.0.0.1:" + server.getAddress().getPort());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent names a class; the unchecked cast treats it as an Activity subclass.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Thirty steps of 100 ms advance the main looper's clock by 3000 ms, letting delayed
        // start-up tasks run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, set by the class's qualifiers: 360 by
        // 640 dp at twice density, about 720 by 1280 pixels.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class makes this draw actual pixels.
        window.draw(new Canvas(picture));
        File out = new File("target/leigen-start.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("started " + launcher.getName() + "; picture of the window: " + out);
        server.stop(0);
    }
}
