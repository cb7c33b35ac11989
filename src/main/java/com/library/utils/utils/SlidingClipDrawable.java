/*
 * Draws the wrapped drawable clipped to a bar with a round right end, whose width follows the
 * level (0 to 10000), and scrolls two copies of it sideways on an endless animation.
 * updateClipPath rebuilds the clip after each bounds or level change. draw uses that clip together
 * with the animator's current fraction.
 */
package com.library.utils.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.graphics.drawable.DrawableWrapper;
import androidx.annotation.Nullable;

public class SlidingClipDrawable extends DrawableWrapper
{
	private static final int DEFAULT_DURATION = 1000;
	
	private static final int MAX_LEVEL = 10000;
	
	/**
	 * Runs from 0 to 1 over and over. While the drawable is visible, each frame invalidates it,
	 * which leads to a draw.
	 */
	private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
	
	private Path clipPath;
	
	private final Rect clipBounds = new Rect();
	
	public SlidingClipDrawable(@NonNull Drawable drawable) {
		this(drawable, DEFAULT_DURATION);
	}
	
	public SlidingClipDrawable(@NonNull Drawable drawable, int duration) {
		this(drawable, duration, new LinearInterpolator());
	}
	
	public SlidingClipDrawable(@NonNull Drawable drawable, int duration, @Nullable Interpolator interpolator) {
		super(drawable);
		
		animator.setDuration(duration);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(interpolator != null ? interpolator : new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator)
			{
				if (isVisible()) {
					invalidateSelf();
				}
			}
		});
		// The animation starts as soon as the drawable is built, before it is ever shown.
		animator.start();
    }
	
	private void updateClipPath()
	{
		Rect bounds = getBounds();
		
		// For example, a width of 200 at level 5000 gives 200 * 5000 / 10000 = 100 pixels.
		final int clipWidth = (int)((float) bounds.width() * getLevel() / (float) MAX_LEVEL);
		
		final float radius = bounds.height() / 2f;
		
		clipBounds.set(bounds.left, bounds.top, bounds.left + clipWidth, bounds.bottom);
		
		clipPath = new Path();
		
		// With a height of 20 the radius is 10. The rectangle stops 10 pixels short of the clip
		// width, and the circle centred there fills the clip out to its full width.
		clipPath.addRect(bounds.left, bounds.top, bounds.left + clipWidth - radius, bounds.bottom, Path.Direction.CCW);
		// The rounded end is centred on the middle of the bounds' height.
		clipPath.addCircle(bounds.left + clipWidth - radius, bounds.top + radius, radius, Path.Direction.CCW);
	}
	
	public Animator getAnimator()
	{
		return animator;
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		Drawable drawable = getWrappedDrawable();
		
		final float animatedValue = animator.getAnimatedFraction();
		
		final int clipWidth = clipBounds.width();
		
		// With a clip width of 100 and a fraction of 0.25, the offset is 25. The first copy shifts
		// left by 25 and the second sits 75 pixels to the right, so the pair slides left by one
		// clip width per cycle.
		final int translateOffset = (int)(clipWidth * animatedValue);
		
		final int checkpoint = canvas.save();
		canvas.clipPath(clipPath);
		
		canvas.save();
		canvas.translate(-translateOffset, 0);
		drawable.draw(canvas);
		canvas.restore();
		
		canvas.save();
		canvas.translate(clipWidth - translateOffset, 0);
		drawable.draw(canvas);
		canvas.restore();
		
		canvas.restoreToCount(checkpoint);
	}
	
	@Override
	protected void onBoundsChange(Rect bounds)
	{
		super.onBoundsChange(bounds);
		
		updateClipPath();
	}
	
	@Override
	protected boolean onLevelChange(int level)
	{
		boolean isVisible = super.onLevelChange(level);
		
		updateClipPath();
		
		return isVisible;
	}
	
	@Override
	public boolean setVisible(boolean visible, boolean restart)
	{
		boolean isVisible = super.setVisible(visible, restart);
		
		// Tests isVisible() instead of the returned change flag, so the animator follows the
		// current visibility even when it did not change.
		if (isVisible()) {
			animator.start();
		}
		else {
			animator.end();
		}
		
		return isVisible;
	}
}
