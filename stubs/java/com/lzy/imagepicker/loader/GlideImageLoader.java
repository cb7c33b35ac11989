package com.lzy.imagepicker.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/** Stand-in for the picker's image loader (not served here): shows an image file with Glide. */
public class GlideImageLoader {

    public void displayImage(String path, ImageView imageView, int width, int height) {
        Glide.with(imageView.getContext()).load(new File(path)).override(width, height).centerCrop().into(imageView);
    }
}
