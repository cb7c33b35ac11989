package com.lzy.imagepicker.view;

/** Stand-in for the picker's crop view (not served here): only its crop shapes are used. */
public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
