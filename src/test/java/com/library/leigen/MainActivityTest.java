/*
 * Checks MainActivity's bottom tab bar. The activity opens on the home tab, and clicking a tab
 * group shows that tab's fragment, marks the group selected and hides the other fragments.
 * Fragments are found by the tags tab0, tab1 and tab2. Returning to the first tab must give back
 * the same HomeFragment object, so tabs are hidden and shown, not replaced.
 */
package com.library.leigen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.library.leigen.main.DiscoverFragment;
import com.library.leigen.main.HomeFragment;
import com.library.leigen.main.MyInfoFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeAndSwitchesTabsKeepingEachFragment() {
        // The application has built Hawk before any activity is created.
        assertTrue(Hawk.isBuilt());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the pending fragment transaction run so the tab0 fragment is attached and visible.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("tab0");
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isVisible());

        // The second tab group maps to the tag tab1.
        activity.findViewById(R.id.group_rb2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab1") instanceof DiscoverFragment);
        assertFalse(home.isVisible());
        assertTrue(activity.findViewById(R.id.group_rb2).isSelected());
        assertFalse(activity.findViewById(R.id.group_rb1).isSelected());
        // Selected and unselected labels use different text colours.
        assertNotEquals(((TextView) activity.findViewById(R.id.txt_rb1)).getCurrentTextColor(),
                ((TextView) activity.findViewById(R.id.txt_rb2)).getCurrentTextColor());

        activity.findViewById(R.id.group_rb3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment me = activity.getSupportFragmentManager().findFragmentByTag("tab2");
        assertTrue(me instanceof MyInfoFragment);
        assertTrue(me.isVisible());
        assertTrue(activity.findViewById(R.id.group_rb3).isSelected());
        assertFalse(activity.findViewById(R.id.group_rb2).isSelected());

        activity.findViewById(R.id.group_rb1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Identity, not equality: the first tab's fragment survived while hidden.
        assertTrue(home == activity.getSupportFragmentManager().findFragmentByTag("tab0"));
        assertTrue(home.isVisible());
        // The home fragment's pager is reachable from the activity, so it is part of the shown
        // view tree.
        assertNotNull(activity.findViewById(R.id.table_vp));
    }
}
