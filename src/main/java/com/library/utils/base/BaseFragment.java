/*
 * Base fragment: onAttach reads arguments through handleArguments and takes the host activity as
 * context, helper and permission source. onCreateView inflates getLayoutId() once and reuses that
 * root view whenever the view is created again. onViewCreated runs lazyLoad on the first view
 * creation only and onViewReady on every one.
 */
package com.library.utils.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.library.utils.helper.ActivityHelper;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 封装Fragment
 */
public abstract class BaseFragment extends Fragment
{
    protected Unbinder unbinder;

    /**
     * Cleared in onViewCreated, so lazyLoad runs once per fragment instance even when the cached
     * view is shown again.
     */
    protected boolean firstLoad = true;

    protected ActivityHelper helper;

    public RxPermissions permissions;

    protected ViewCallback callback;

    protected View rootView;

    /**
     * The host activity, null until onAttach.
     */
    public Context context;

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Runs before context, helper and permissions are set, so handleArguments overrides cannot
        // use them.
        handleArguments(getArguments());
        this.context = getActivity();
        helper = ActivityHelper.get(getActivity());
        permissions = new RxPermissions(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The first call inflates and binds the layout; later calls reuse rootView, detaching it
        // from its previous parent first, because a view can have only one parent and adding it
        // again would throw.
        if (rootView == null)
        {
            // Inflated with attachToRoot false; the fragment machinery attaches the returned view
            // to the container.
            View view = inflater.inflate(getLayoutId(), container, false);
            bindButterKnife(view);
            rootView = view;
        } else if (rootView.getParent() != null)
        {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (firstLoad)
        {
            firstLoad = false;
            lazyLoad();
        }
        onViewReady();
    }

    /**
     * 懒加载
     * 首次创建视图时调用
     */
    protected void lazyLoad()
    {
    }

    public boolean shouldInterceptBack()
    {
        return false;
    }

    protected void onViewReady()
    {
    }

    public void hideLoading()
    {
        MProgressDialog.dismissProgress();
    }

    protected void bindButterKnife(View view)
    {
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * 处理传入的参数
     * 在onAttach中执行
     */
    protected void handleArguments(Bundle bundle)
    {

    }

    public void showLoadingMessage(String message)
    {
        MProgressDialog.showProgress(context, message + "");
    }

    public final <E extends View> E findView(int id)
    {
        try
        {
            // rootView is null before onCreateView, so an earlier call throws
            // NullPointerException; as E erases to View, a type mismatch fails at the caller's
            // assignment.
            return (E) rootView.findViewById(id);
        } catch (ClassCastException ex)
        {
            throw ex;
        }
    }

    public void showLongToast(String message)
    {
        MToast.makeTextShort(context, message);
    }

    public void showLoading()
    {
        MProgressDialog.showProgress(context);
    }

    public void showToast(String message)
    {
        MToast.makeTextLong(context, message + "");
    }

    public void setCallback(ViewCallback callback)
    {
        this.callback = callback;
    }

    /**
     * 设置状态栏文字是否需要变成黑色
     *
     * @param light true黑色，false为白色
     */
    public void setStatusBarLight(boolean light)
    {
        // Needs an attached activity; the flags replace the decor view's whole system UI
        // visibility rather than adding to it. Both branches lay out behind the status bar; true
        // adds light-status-bar mode, false sets stable layout instead.
        View decor = getActivity().getWindow().getDecorView();
        if (light)
        {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else
        {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
