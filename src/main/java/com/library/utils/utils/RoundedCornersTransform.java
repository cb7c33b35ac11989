/*
 * Glide transformation that rounds bitmap corners with a radius fixed at construction. Equality,
 * hash and the disk cache key all include the radius, so each radius is cached separately.
 */
package com.library.utils.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide圆角变换，半径单位dp
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.library.utils.utils.RoundedCornersTransform";

    private final int radius;

    public RoundedCornersTransform(Context context, int radiusDp) {
        // The radius is converted from dp to pixels and kept at least 1: 4 dp at density 3 gives
        // 12 px, and 0 dp gives 1.
        radius = Math.max(1, (int) (radiusDp * context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The requested output size is not used; only the radius shapes the result.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Appending the radius, for example 12, to ID keeps cache entries of different radii
        // apart.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
