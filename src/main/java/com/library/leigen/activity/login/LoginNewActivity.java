/*
 * Hosts two pages, a login fragment and a register fragment, in a pager tied to a TabLayout. The
 * selected tab gets an inflated, larger title view, which is removed again when it is deselected.
 * The adapter rebuilds both fragments and their titles whenever it asks for a page or the page
 * count. A main-thread EventBus handler opens MainActivity and finishes this screen when a
 * MessageEvent carries flag 555555.
 */
package com.library.leigen.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.library.leigen.MainActivity;
import com.library.leigen.R;
import com.library.leigen.activity.login.fragment.LoginFragment;
import com.library.leigen.activity.login.fragment.RegisterFragment;
import com.library.leigen.bean.MessageEvent;
import com.library.utils.base.BaseActivity;
import com.library.utils.tools.viewpage.BanViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginNewActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

    }

    /**
     * Position of the page last selected, updated by the pager's page-change listener.
     */
    private int currentPage = 0;
    private TabLayout tabLayout;
    private BanViewPager viewPager;
    /**
     * Filled only by createFragments, so it stays empty until the adapter first calls getCount or
     * getItem.
     */
    List<String> titles = new ArrayList<>();

    /**
     * Creates a new login and register fragment, both given "1", and appends their titles in the
     * same order, so a title's index matches its page position.
     */
    private List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(LoginFragment.newInstance("1"));
        list.add(RegisterFragment.newInstance("1"));
        titles.add("登录");
        titles.add("注册");
        return list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabLayout = (TabLayout) findViewById(R.id.tab_collect);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab shows an inflated TextView with size 24 and colour #333333;
                // onTabUnselected removes it so the tab goes back to its default title.
                TextView titleView = (TextView) LayoutInflater.from(context).inflate(R.layout.shouye_layout_child_layout, null);
                titleView.setText(titles.get(tab.getPosition()));
                titleView.setTextSize(24);
                titleView.setTextColor(Color.parseColor("#333333"));
                tab.setCustomView(titleView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager = (BanViewPager) findViewById(R.id.vp_collect);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // getCount and getItem both call createFragments, so the count is 2 and every getItem call
        // returns a freshly created fragment for that position.
        viewPager.setAdapter(new FragmentStatePagerAdapter(this.getSupportFragmentManager()) {
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                return createFragments().get(position);
            }

            @Override
            public int getCount() {
                return createFragments().size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        });

        // Must follow setAdapter: the tabs are built from the adapter's count and getPageTitle,
        // which reads titles after getCount has filled them.
        tabLayout.setupWithViewPager(viewPager);
    }



    /**
     * Runs on the main thread; finishing after starting MainActivity means pressing back does not
     * return to this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ((555555 == event.getFragmentFlag())) {
            startActivity(new Intent(LoginNewActivity.this, MainActivity.class));
            finish();
        }
    }
}
