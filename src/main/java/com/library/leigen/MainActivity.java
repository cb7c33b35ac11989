/*
 * Hosts three bottom-navigation pages in one container and switches between them without
 * recreating them. Both onItemSelected overloads pass the index to showTab. showTab finds each
 * page by a tag built from its index, hides every added page except the chosen one, and then
 * either adds the chosen page on its first visit or shows it again. Added pages stay in the
 * FragmentManager, so each keeps its state across switches. In initData, a stored install URL
 * opens the update dialog.
 */
package com.library.leigen;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.library.leigen.dialog.UpdateDialogFragment;
import com.library.leigen.main.DiscoverFragment;
import com.library.leigen.main.HomeFragment;
import com.library.leigen.main.MyInfoFragment;
import com.library.utils.base.BaseActivity;
import com.library.utils.bottombar.BadgeButton;
import com.library.utils.bottombar.BottomNavigationListener;
import com.library.utils.bottombar.dotview.DotRadioButton;
import com.orhanobut.hawk.Hawk;

/**
 * 首页：底部导航切换 首页(0)、发现(1)、我的(2)，切换时只显示/隐藏已创建的页面，各页保留状态
 */
public class MainActivity extends BaseActivity implements BottomNavigationListener {

    /**
     * Number of pages. showTab ignores indexes outside 0 to TAB_COUNT - 1 and loops over this many
     * tags.
     */
    private static final int TAB_COUNT = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 各页自带标题栏
        actionBarGroup.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // 有新版本的下载地址时弹出更新框
        String installUrl = Hawk.get("Install_urlPartner", "");
        // Hawk returns the "" default when nothing is stored, so the dialog appears only when a
        // non-empty URL has been saved under this key.
        if (!TextUtils.isEmpty(installUrl)) {
            UpdateDialogFragment updateDialog = new UpdateDialogFragment();
            // The selection callback is empty, so choosing in the dialog triggers nothing here.
            updateDialog.setCallback(new UpdateDialogFragment.OnPartnerSelectListener() {
                @Override
                public void onSelect(String str) {
                }
            });
            updateDialog.showIn(this);
        }
    }

    @Override
    public void onItemSelected(int position, BadgeButton badgeButton) {
        showTab(position);
    }

    @Override
    public void onItemSelected(int position, DotRadioButton dotRadioButton) {
        showTab(position);
    }

    private void showTab(int position) {
        // Ignoring out-of-range indexes means newTab's default branch is reached only for index 2.
        if (position < 0 || position >= TAB_COUNT) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The hides and the add or show share one transaction, so the switch commits as a single
        // step. Pages not created yet have no tag match and are skipped.
        for (int i = 0; i < TAB_COUNT; i++) {
            Fragment made = manager.findFragmentByTag(tag(i));
            if (made != null && i != position) {
                transaction.hide(made);
            }
        }
        Fragment fragment = manager.findFragmentByTag(tag(position));
        // On a first visit, for example position 1 with no "tab1" yet, a DiscoverFragment is
        // created and tagged "tab1", so later calls find it instead of adding a duplicate.
        if (fragment == null) {
            transaction.add(R.id.main_container, newTab(position), tag(position));
        } else {
            transaction.show(fragment);
        }
        // Commits even after the activity state was saved, accepting that the switch may be lost
        // on restore rather than throwing.
        transaction.commitAllowingStateLoss();
    }

    private static String tag(int position) {
        // Produces "tab0", "tab1" and "tab2". These tags are the only link between an index and
        // its added fragment.
        return "tab" + position;
    }

    private static Fragment newTab(int position) {
        switch (position) {
            case 0:
                return HomeFragment.newInstance("");
            case 1:
                return DiscoverFragment.newInstance("");
            default:
                return MyInfoFragment.newInstance("");
        }
    }
}
