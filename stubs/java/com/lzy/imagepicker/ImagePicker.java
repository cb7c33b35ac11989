/*
 * The settings are stored but nothing reads them, so unlike lzy ImagePicker, no camera, crop or
 * select limit takes effect.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.view.CropImageView;

/**
 * Stand-in for lzy ImagePicker's settings singleton (not served here): keeps the picker settings
 * that the screens give it; {@link com.lzy.imagepicker.ui.ImageGridActivity} shows its images
 * through the image loader.
 */
public class ImagePicker {

    private static ImagePicker instance;

    private com.lzy.imagepicker.loader.GlideImageLoader imageLoader;
    private boolean showCamera;
    private boolean crop;
    private boolean saveRectangle;
    private int selectLimit = 1;
    private CropImageView.Style style;
    private int focusWidth;
    private int focusHeight;
    private int outputX;
    private int outputY;

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public com.lzy.imagepicker.loader.GlideImageLoader getImageLoader() {
        // With no loader set, this gives a new Glide loader, where the library gives back whatever
        // loader was set.
        return imageLoader == null ? new com.lzy.imagepicker.loader.GlideImageLoader() : imageLoader;
    }

    public void setImageLoader(com.lzy.imagepicker.loader.GlideImageLoader loader) {
        imageLoader = loader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setSelectLimit(int limit) {
        selectLimit = limit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outputX) {
        this.outputX = outputX;
    }

    public void setOutPutY(int outputY) {
        this.outputY = outputY;
    }
}
