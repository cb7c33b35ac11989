/*
 * Supplies the fragment_fragment_discover layout to BaseFragment and adds no behaviour of its own.
 * Both lifecycle overrides only call the superclass.
 */
package com.library.leigen.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.library.leigen.R;
import com.library.utils.base.BaseFragment;

public class DiscoverFragment extends BaseFragment {

    /**
     * Creates the fragment with an empty arguments Bundle, so getArguments() returns a non-null
     * Bundle with no entries.
     */
    public static Fragment newInstance(String param1) {
        Fragment fragment = new DiscoverFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindButterKnife(View view) {
        super.bindButterKnife(view);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment_discover;
    }
}
