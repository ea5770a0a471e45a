package com.zenbefen.android.factory.bean;

/**
 * An image reference; url is the full address to load.
 */
public class ImageData {

    public String url;
}
