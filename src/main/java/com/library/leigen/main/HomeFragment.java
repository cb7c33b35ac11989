/*
 * Builds a home screen with a three-page tab strip, a work-status label and a left slide-out
 * drawer. When the view is bound, the views are looked up and the label is set from the
 * "work_status" value in Hawk. Three child page fragments then go into a list that the inner pager
 * adapter serves by position, and the drawer listener is attached. The label is refreshed whenever
 * an EventBus MessageEvent with fragmentFlag 0 arrives. Registration happens in onStart and is
 * removed in onDestroy. The avatar opens the drawer, onResume closes it, and the message icon
 * starts MessageActivity.
 */
package com.library.leigen.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.library.leigen.R;
import com.library.leigen.activity.home.delivery.DeliveryFragment;
import com.library.leigen.activity.home.delivery.NewWorkFragment;
import com.library.leigen.activity.home.delivery.ToDeliverFragment;
import com.library.leigen.activity.me.MessageActivity;
import com.library.leigen.bean.MessageEvent;
import com.library.utils.base.BaseFragment;
import com.library.utils.utils.ActivityUtils;
import com.library.utils.utils.FragmentUtils;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    private ViewPager viewPager;

    private SlidingTabLayout tabLayout;
    private HomePagerAdapter pagerAdapter;
    private TextView workStatusText;
    private ImageView avatarImage, messageIcon;
    /**
     * Backs the pager adapter, so its order is the tab order and must stay aligned with titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * One tab label per page, looked up by the same position as fragments.
     */
    private final String[] titles = {"新任务", "待取货", "待配送"};
    private DrawerLayout drawerLayout;

    public static Fragment newInstance(String param1) {
        Fragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

    }

    /**
     * 打开侧滑栏
     */
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);//手动打开左侧菜单
        // The lock mode is set to unlocked after a programmatic open so the user can still swipe
        // the drawer shut.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart, which can run many times, while this runs once. The
        // fragment therefore stays subscribed while stopped, and the guard skips the call if it
        // was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Read once when the view is bound. onMessageEvent uses its own local value instead of this
     * field.
     */
    private String workStatus;

    /**
     * EventBus处理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        //判断是来自哪里的消息
        if (event.getFragmentFlag() == 0) {
            // Delivered on the main thread (ThreadMode.MAIN), so setting text here is allowed. The
            // event carries no status, so the value is re-read from Hawk: a missing or empty
            // "work_status" shows the not-started label, and anything else shows the taking-orders
            // label.
            String workStatus = Hawk.get("work_status", "");

            //更新UI   根据事件--事件传送时携带的值
            if (TextUtils.isEmpty(workStatus)) {
                workStatusText.setText("未开工");

            } else {
                workStatusText.setText("接单中");

            }

        }
    }

    /**
     * 周期函数
     */
    @Override
    public void onResume() {
        super.onResume();
        // Whenever the fragment returns to the foreground, an open left drawer is closed, so the
        // user comes back to the plain home screen.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) { //关闭左边Menu
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice. This guard keeps repeated
        // onStart calls from failing, since nothing unregisters until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 初始化抽屉布局
     */
    private void initDrawer(View view) {
        // drawerLayout is assigned only here, so openDrawer and onResume rely on this having run
        // first.
        drawerLayout = (DrawerLayout) view.findViewById(R.id.id_drawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The first child of the DrawerLayout is taken to be the main content that slides
                // with the drawer.
                View content = drawerLayout.getChildAt(0);
                // Every drawer view needs a non-null tag, or equals is called on null. A view
                // tagged "LEFT" fades in and pushes the content right, and any other tag pushes it
                // left.
                if (drawerView.getTag().equals("LEFT")) {
                    // The alpha goes from 0.8 when closed to 1.0 when fully open. With a 600px
                    // drawer at slideOffset 0.5, alpha is 0.9 and the content shifts 300px.
                    com.nineoldandroids.view.ViewHelper.setAlpha(drawerView, 0.8f + 0.2f * slideOffset);
                    com.nineoldandroids.view.ViewHelper.setTranslationX(content, drawerView.getMeasuredWidth() * slideOffset);
                    content.invalidate();
                } else {
                    // The negative sign moves the content left by the same amount, for a drawer on
                    // the other side.
                    com.nineoldandroids.view.ViewHelper.setTranslationX(content, -drawerView.getMeasuredWidth() * slideOffset);
                    content.invalidate();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Re-unlocking on close keeps the left drawer available to swipe gestures after
                // every close.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }
        });
    }

    @Override
    protected void bindButterKnife(View view) {
        super.bindButterKnife(view);

        // Tapping the avatar opens the drawer through openDrawer.
        avatarImage = (ImageView) view.findViewById(R.id.peolpe);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.table_tl_9);
        workStatusText = (TextView) view.findViewById(R.id.kaigong_status);
        messageIcon = (ImageView) view.findViewById(R.id.message);
        messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MessageActivity.class);

            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.table_vp);
        // The label here follows the same empty-or-not rule as onMessageEvent, so both must be
        // changed together.
        workStatus = Hawk.get("work_status", "");
        if (TextUtils.isEmpty(workStatus)) {
            workStatusText.setText("未开工");
        } else {
            workStatusText.setText("接单中");

        }
        // The child manager's existing fragments are removed and the list is cleared before three
        // new pages are added. A rebuilt view then starts with exactly the three pages titled in
        // titles.
        if (fragments != null) {
            FragmentUtils.removeAllFragments(
                    getChildFragmentManager());
        }
        fragments.clear();
        fragments.add(NewWorkFragment.newInstance(""));
        fragments.add(DeliveryFragment.newInstance(""));
        fragments.add(ToDeliverFragment.newInstance(""));

        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // The tab strip is bound after the adapter is set, since it reads the page count and
        // titles from the pager.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // initDrawer runs last, after all other views are wired.
        initDrawer(view);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    private class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Always returns the same stored instance for a position and never a new one, so page
            // state lives as long as the list entry does.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the list, but titles has only three entries. Adding a fourth
            // page without a fourth title makes getPageTitle throw ArrayIndexOutOfBoundsException.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles[position];
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are kept; nothing is destroyed here
        }
    }
}
