package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** Stand-in for the picker's picked image (not served here): the image file's path. */
public class ImageItem implements Serializable {
    public String path;
}
