/*
 * Provides a full-width dialog fragment that subclasses fill with their own content view and
 * optional window animation. A shown flag is set in show before the fragment transaction runs and
 * is cleared on dismiss and on view teardown. Because of this, isShowing is true from the moment
 * show is called, even while getDialog is still null, and showIn relies on that to avoid adding
 * the fragment twice. When the view is created, the dialog window is styled, back presses and
 * outside touches are blocked, initDialog runs, and createContentView supplies the layout. onStart
 * then sets width, height and dim.
 */
package com.library.leigen.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.library.leigen.MainActivity;
import com.library.leigen.R;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * showIn sets this and onDestroyView clears it, so subclasses may find it null once the view
     * is gone.
     */
    public FragmentActivity activity;
    private boolean shown = false;

    protected abstract View createContentView(LayoutInflater i);

    protected abstract int getAnimStyle();

    public void showIn(MainActivity ui) {
        if (isShowing()) {
            return;
        }
        // The tag is the activity's local class name, so dialogs shown through the same activity
        // share one tag.
        if (null != ui && ui.getSupportFragmentManager() != null) {
            this.activity = ui;
            this.show(ui.getSupportFragmentManager(), ui.getLocalClassName());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        shown = false;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        shown = false;
    }

    public boolean isShowing() {
        // The flag covers the gap after show but before the dialog exists; the dialog check covers
        // the time once it is on screen.
        return shown || (getDialog() != null && getDialog().isShowing());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().getWindow().setBackgroundDrawable(
                    getResources().getDrawable(
                            android.R.color.transparent));
            int animStyle = getAnimStyle();
            // A subclass that returns 0 keeps the default window animation.
            if (animStyle != 0) {
                getDialog().getWindow().setWindowAnimations(animStyle);
            }
        }
        setStyle(R.style.MNCustomDialog,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back is consumed for both key down and key up, so this dialog cannot be closed
                // with back and has to be dismissed from code.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;//返回true，点击返回键后不退出当前窗口
                } else {
                    return false;
                }
            }
        });
        // Subclass hook that runs after the window setup above and before createContentView builds
        // the view.
        initDialog();
        return createContentView(inflater);
    }

    public void initDialog() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shown = false;
        activity = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
            p.dimAmount = getDimAmount();
            // Width fills the screen and height follows the content; dimAmount comes from
            // getDimAmount, so subclasses can change it.
            p.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度填充屏幕
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(p);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag is set before super.show, whose transaction is committed later, so an immediate
        // second showIn already sees the dialog as showing.
        shown = true;
        super.show(manager, tag);
    }

    public float getDimAmount() {
        return 0.8f;
    }
}
