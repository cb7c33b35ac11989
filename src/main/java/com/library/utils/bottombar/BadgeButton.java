/*
 * Text view that draws a badge over its top compound drawable, or near the end of the first text
 * line when there is none. The constructor reads the badge text, color, height and visibility from
 * XML attributes into a private BadgeDrawable. setBadgeText resizes the drawable, onMeasure moves
 * it next to the icon's right edge, and draw paints it after the button itself, so it sits on top.
 * The drawable has no view callback, so each public change ends with invalidate().
 */
package com.library.utils.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.library.utils.R;

public final class BadgeButton extends TextView {

    private BadgeDrawable badge;

    public BadgeButton(Context context) {
        this(context, null);
    }

    public BadgeButton setIcon(Drawable icon) {
        // setCompoundDrawables uses the drawable's bounds as they are, so a drawable with empty
        // bounds first gets a square whose sides equal its intrinsic height.
        if (icon != null && icon.getBounds().isEmpty()) {
            icon.setBounds(0, 0, icon.getIntrinsicHeight(), icon.getIntrinsicHeight());
        }
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, right and bottom drawables and puts the icon on top.
        setCompoundDrawables(d[0], icon, d[2], d[3]);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        badge.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // (iconWidth + width) / 2 is the right edge of a centered icon: width 100 and icon 40 give
        // 70, the end of the span 30..70. Without an icon, the first text line's width is used the
        // same way.
        if (getCompoundDrawables()[1] != null) {
            badge.positionBadge((getCompoundDrawables()[1].getIntrinsicWidth() + width) / 2, getPaddingTop(), width);
        } else {
            badge.positionBadge(((int) getLayout().getLineWidth(0) + width) / 2, getPaddingTop(), width);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    public BadgeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.library.utils.R.styleable.BadgeButton);
        String text = ta.getString(com.library.utils.R.styleable.BadgeButton_btnBadgeText);
        int color = ta.getColor(com.library.utils.R.styleable.BadgeButton_btnBadgeColor, 0xFFFF4081);
        // Defaults: a pink-red color and a 12 dp height converted to pixels; the badge starts
        // hidden.
        int height = ta.getDimensionPixelSize(com.library.utils.R.styleable.BadgeButton_btnBadgeHeight, (int) (12 * getResources().getDisplayMetrics().density));
        boolean visible = ta.getBoolean(com.library.utils.R.styleable.BadgeButton_btnBadgeVisible, false);
        ta.recycle();

        //设置badge背景
        badge = new BadgeDrawable(height, color);
        badge.setBadgeVisible(visible);
        badge.setText(text);

        // Runs the top drawable loaded from XML through setIcon so it gets bounds if it has none.
        setIcon(getCompoundDrawables()[1]);
    }

    /**
     * 如果text是空或空字符串，会显示成一个小点
     */
    public BadgeButton setBadgeText(String text) {
        // invalidate() repaints only; a size change from setText is applied to the position at
        // the next measure.
        badge.setText(text);
        // 更新显示badge
        invalidate();
        return this;
    }

    /**
     * @param visible 是否显示badge
     */
    public BadgeButton setBadgeVisible(boolean visible) {
        // The drawable has no callback to the view, so the view repaints itself.
        badge.setBadgeVisible(visible);
        invalidate();
        return this;
    }

    /**
     * 徽章背景
     */
    private static class BadgeDrawable extends GradientDrawable {
        private TextPaint textPaint;
        private String text;
        private boolean visible;

        //badge高度
        private int badgeHeight = 0;

        public BadgeDrawable(int height, int color) {
            super();
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            setColor(color);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(height * 0.8f);
            this.badgeHeight = height;
        }

        /**
         * @param anchorX     锚点x
         * @param anchorY     锚点y
         * @param parentWidth 父控件宽度
         */
        void positionBadge(int anchorX, int anchorY, int parentWidth) {
            // A copy, so setBounds sees the move and rebuilds the background.
            Rect badgeBounds = copyBounds();
            // 因为requirePositionX可能右出界，所以取个MIN
            int requirePositionX = Math.min(anchorX - (badgeBounds.width() / 2),
                    parentWidth - badgeBounds.width() - (int) (badgeHeight * 0.2f));
            // Centers the badge vertically on anchorY but keeps it inside the top edge: a 30 px
            // badge at paddingTop 10 gives -5, which is raised to 0.
            int requirePositionY = anchorY - (badgeBounds.height() / 2);
            requirePositionY = Math.max(0, requirePositionY);  // requirePositionY取大值
            // X example: width 30, height 30, anchor 70, parent 100 give min(70 - 15, 100 - 30 -
            // 6) = 55, so the badge spans 55..85 and stays 6 px inside the right edge.
            badgeBounds.offsetTo(requirePositionX, requirePositionY); //重新设置坐标
            setBounds(badgeBounds);
        }


        public void draw(Canvas canvas) {
            // 不显示的话，不绘制
            if (!visible) return;
            //绘制背景
            super.draw(canvas);

            // 为空不绘制文字
            if (TextUtils.isEmpty(text)) return;

            // Subtracting half of descent + ascent (ascent is negative) shifts the baseline so the
            // glyphs are vertically centered in the bounds.
            canvas.drawText(text,
                    getBounds().exactCenterX(),
                    getBounds().exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2,
                    textPaint);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // A radius of half the height makes a square badge a circle and a wider one a pill.
            setCornerRadius(getBounds().height() / 2f);
        }

        void setBadgeSize(int width, int height) {
            // Keeps the current top-left corner and changes only the size; positionBadge moves it
            // at the next measure.
            Rect b = getBounds();
            int offsetX = b.left;
            int offsetY = b.top;
            setBounds(offsetX, offsetY, width + offsetX, height + offsetY);
            invalidateSelf();
        }

        public void setText(String text) {
            this.text = text;

            if (TextUtils.isEmpty(this.text)) {
                // 小圆点大小
                int dotRadius = (int) (badgeHeight * 0.65);
                setBadgeSize(dotRadius, dotRadius);
            } else {
                // Width is the text width plus 0.4 of the height, never less than the height: at
                // height 30, text 10 px wide gives 30 (a circle), and text 40 px wide gives 52 (a
                // pill).
                int width = Math.max((int) (textPaint.measureText(this.text) + (badgeHeight * 0.4)), badgeHeight);
                setBadgeSize(width, badgeHeight);
            }
        }

        //设置visibility
        public void setBadgeVisible(boolean visible) {
            // Only a real change triggers invalidateSelf.
            if (this.visible != visible) invalidateSelf();
            this.visible = visible;
        }
    }
}
