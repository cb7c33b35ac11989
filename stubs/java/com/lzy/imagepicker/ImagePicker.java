package com.lzy.imagepicker;

import com.lzy.imagepicker.view.CropImageView;

/**
 * Stand-in for lzy ImagePicker's settings singleton (not served here): keeps the picker settings
 * that the screens give it; {@link com.lzy.imagepicker.ui.ImageGridActivity} shows its images
 * through the image loader.
 */
public class ImagePicker {

    private static ImagePicker instance;

    private com.lzy.imagepicker.h.b imageLoader;
    private boolean showCamera;
    private boolean crop;
    private boolean saveRectangle;
    private int selectLimit = 1;
    private CropImageView.Style style;
    private int focusWidth;
    private int focusHeight;
    private int outputX;
    private int outputY;

    public static ImagePicker t() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public com.lzy.imagepicker.h.b getImageLoader() {
        return imageLoader == null ? new com.lzy.imagepicker.h.b() : imageLoader;
    }

    public void a(com.lzy.imagepicker.h.b loader) {
        imageLoader = loader;
    }

    public void d(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void a(boolean crop) {
        this.crop = crop;
    }

    public void c(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void f(int limit) {
        selectLimit = limit;
    }

    public void a(CropImageView.Style style) {
        this.style = style;
    }

    public void c(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void b(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void d(int outputX) {
        this.outputX = outputX;
    }

    public void e(int outputY) {
        this.outputY = outputY;
    }
}
