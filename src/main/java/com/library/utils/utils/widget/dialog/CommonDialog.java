/*
 * Builds and shows a platform AlertDialog from settings gathered through chained setters that each
 * store a value and return this. show creates the dialog with null button listeners and displays
 * it. Only after that does it attach its own click handlers, which dismiss the dialog first and
 * then run the caller's listener if one was given.
 */
package com.library.utils.utils.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.library.utils.R;

/**
 * 提示框：标题、内容、是否可取消、确定与取消按钮（监听为null时只关闭）
 */
public class CommonDialog {
    private final Activity activity;
    private String title;
    /**
     * CharSequence, so text from a resource keeps any styling that getText returns.
     */
    private CharSequence message;
    /**
     * Defaults to true, so back and outside touches close the dialog unless the caller sets it to
     * false.
     */
    private boolean cancelable = true;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private String negativeText;
    private View.OnClickListener negativeListener;

    public CommonDialog(Activity activity) {
        this.activity = activity;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setMessage(int messageRes) {
        // Resolved at once through the activity, so the resource must exist when this is called.
        this.message = activity.getText(messageRes);
        return this;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CommonDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public CommonDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /**
     * @param animate 是否使用弹出动画
     */
    public void show(boolean animate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        // A button appears only when its text was set; a listener given without text is never
        // used.
        if (positiveText != null) {
            // The null listener is replaced after show by the handler from bind.
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        final AlertDialog dialog = builder.create();
        // getWindow may return null, hence the check; the style is set before show so the window
        // uses it as it appears.
        if (animate && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.animate_dialog);
        }
        dialog.show();
        // This must run after show, because AlertDialog creates its buttons only then and
        // getButton returns null before that.
        bind(dialog, DialogInterface.BUTTON_POSITIVE, positiveListener);
        bind(dialog, DialogInterface.BUTTON_NEGATIVE, negativeListener);
    }

    private static void bind(final AlertDialog dialog, int which, final View.OnClickListener listener) {
        View button = dialog.getButton(which);
        // A button whose text was never set does not exist, so there is nothing to bind.
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with the dialog already
                // closed; with a null listener the click only closes.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
