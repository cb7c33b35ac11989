/*
 * Lets the user pick one of three navigation apps. bind labels each row with whether its package
 * is installed and puts a check mark on the current choice. A tap stores that package under
 * KEY_MAP_APP and closes the screen. OrderInfoActivity reads the same key to choose which app to
 * launch.
 */
package com.library.leigen.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.library.leigen.R;
import com.library.utils.base.BaseActivity;
import com.library.utils.storage.SpUtils;
import com.library.utils.utils.MapAppLauncher;

/**
 * 选择导航地图：列出高德、百度、腾讯地图并标出已安装的，点选后保存并返回
 */
public class ChooseMapctivity extends BaseActivity {

    /**
     * Preference key holding the chosen package name. An empty value means nothing has been chosen
     * yet.
     */
    public static final String KEY_MAP_APP = "map_app";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_map;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setActionBarTitle("导航地图设置");
        bind(R.id.map_amap, "高德地图", MapAppLauncher.AMAP_PACKAGE);
        bind(R.id.map_baidu, "百度地图", MapAppLauncher.BAIDU_PACKAGE);
        bind(R.id.map_tencent, "腾讯地图", MapAppLauncher.TENCENT_PACKAGE);
    }

    private void bind(int id, final String name, final String packageName) {
        TextView item = findViewById(id);
        String chosen = SpUtils.getString(KEY_MAP_APP, "");
        // A row for an installed app that matches the saved package shows the name, the installed
        // suffix and a trailing check mark.
        item.setText(name + (isInstalled(packageName) ? "（已安装）" : "（未安装）") + (packageName.equals(chosen) ? " ✓" : ""));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putString(KEY_MAP_APP, packageName);
                showToast("已选择" + name);
                finish();
            }
        });
    }

    private boolean isInstalled(String packageName) {
        try {
            // The lookup throws NameNotFoundException for a package that is not present, which is
            // treated as the not-installed case.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void initData() {
    }
}
