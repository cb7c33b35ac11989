/*
 * Unlike MNDialog, which draws its own horizontal or circular bar in the look that the builder
 * sets, this always shows the platform's horizontal ProgressDialog out of 100 and ignores the
 * builder's style and look settings.
 */
package com.maning.mndialoglibrary;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for MNDialog's progress-bar dialog (not served here): a horizontal progress dialog
 * built by {@link Builder}, updated with a progress and a message.
 */
public class MProgressBarDialog {

    private final ProgressDialog dialog;

    MProgressBarDialog(Builder builder) {
        dialog = new ProgressDialog(builder.context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
    }

    /** Shows the dialog at this progress with this message. */
    public void showProgress(int progress, String message) {
        dialog.setProgress(progress);
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Builder; the look settings are kept as given. */
    public static class Builder {
        final Context context;
        int style;
        float strokeWidth;
        float cornerRadius;
        int progressbarBackgroundColor;
        int progressColor;
        int circleProgressBarWidth;
        int circleProgressBarBackgroundWidth;
        int progressCornerRadius;
        int horizontalProgressBarHeight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setProgressbarBackgroundColor(int color) {
            this.progressbarBackgroundColor = color;
            return this;
        }

        public Builder setProgressColor(int color) {
            this.progressColor = color;
            return this;
        }

        public Builder setCircleProgressBarWidth(int width) {
            this.circleProgressBarWidth = width;
            return this;
        }

        public Builder setCircleProgressBarBackgroundWidth(int width) {
            this.circleProgressBarBackgroundWidth = width;
            return this;
        }

        public Builder setProgressCornerRadius(int radius) {
            this.progressCornerRadius = radius;
            return this;
        }

        public Builder setHorizontalProgressBarHeight(int height) {
            this.horizontalProgressBarHeight = height;
            return this;
        }

        public MProgressBarDialog build() {
            return new MProgressBarDialog(this);
        }
    }
}
