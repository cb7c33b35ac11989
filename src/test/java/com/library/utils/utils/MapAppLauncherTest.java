/*
 * Checks that each navigate call starts a view intent aimed at its map app's package, with the
 * route written into the data URI. It reads the intents back from the activity starts that
 * Robolectric's shadow application records.
 */
package com.library.utils.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapAppLauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next recorded activity start, so each read returns the intent of the navigate call
     * just made.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachNavigateStartsItsMapAppWithTheRoute() {
        MapAppLauncher.navigateAmap(app, 39.9, 116.4, "A", 40.0, 116.5, "B");
        Intent amap = next();
        assertEquals(Intent.ACTION_VIEW, amap.getAction());
        assertEquals(MapAppLauncher.AMAP_PACKAGE, amap.getPackage());
        assertEquals("amapuri://route/plan?sourceApplication=sampleapp&sname=A&slat=39.9&slon=116.4"
                + "&dlat=40.0&dlon=116.5&dname=B&dev=0&t=0", amap.getDataString());

        // With an origin of 0,0, the expected Baidu URI carries only the destination's coordinates
        // and name.
        MapAppLauncher.navigateBaidu(app, 0, 0, "A", 40.0, 116.5, "B");
        Intent baidu = next();
        assertEquals(MapAppLauncher.BAIDU_PACKAGE, baidu.getPackage());
        assertEquals("baidumap://map/direction?mode=driving&coord_type=gcj02&&destination=latlng:40.0,116.5|name:B",
                baidu.getDataString());

        // A zero origin latitude likewise leaves the origin out of the expected Tencent URI, so
        // only the destination name and coordinates remain.
        MapAppLauncher.navigateTencent(app, 0, 116.4, "A", 40.0, 116.5, "B");
        Intent tencent = next();
        assertEquals(MapAppLauncher.TENCENT_PACKAGE, tencent.getPackage());
        assertEquals("qqmap://map/routeplan?type=drive&policy=0&referer=exampleapp&to=B&tocoord=40.0,116.5",
                tencent.getDataString());
    }
}
