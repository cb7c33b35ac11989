package com.maning.mndialoglibrary;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for MNDialog's progress-bar dialog (not served here): a horizontal progress dialog
 * built by {@link c_2}, updated with a progress and a message.
 */
public class b {

    private final ProgressDialog dialog;

    b(c_2 builder) {
        dialog = new ProgressDialog(builder.context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
    }

    /** Shows the dialog at this progress with this message. */
    public void a(int progress, String message) {
        dialog.setProgress(progress);
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean b() {
        return dialog.isShowing();
    }

    public void a() {
        dialog.dismiss();
    }

    /** Builder; the look settings are kept as given. */
    public static class c_2 {
        final Context context;
        int style;
        float strokeWidth;
        float cornerRadius;
        int backgroundColor;
        int progressColor;
        int progressWidth;
        int progressMargin;
        int progressRadius;
        int textSize;

        public c_2(Context context) {
            this.context = context;
        }

        public c_2 k(int style) {
            this.style = style;
            return this;
        }

        public c_2 b(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public c_2 a(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public c_2 i(int color) {
            this.backgroundColor = color;
            return this;
        }

        public c_2 g(int color) {
            this.progressColor = color;
            return this;
        }

        public c_2 e(int width) {
            this.progressWidth = width;
            return this;
        }

        public c_2 d(int margin) {
            this.progressMargin = margin;
            return this;
        }

        public c_2 h(int radius) {
            this.progressRadius = radius;
            return this;
        }

        public c_2 f(int size) {
            this.textSize = size;
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
