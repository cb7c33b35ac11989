package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/** Stand-in for FlycoTabLayout's SlidingTabLayout (not served here), on material's TabLayout. */
public class SlidingTabLayout extends TabLayout {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One tab per page, titled by the pager adapter. */
    public void setViewPager(ViewPager viewPager) {
        // A null pager clears the tabs here, unlike FlycoTabLayout, which throws.
        setupWithViewPager(viewPager);
    }
}
