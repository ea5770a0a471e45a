package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zenbefen.android.factory.util.Util;

/**
 * Loads pictures into image views through Picasso. An empty url shows the default picture and
 * stops a load still under way for the view.
 */
public class ImageLoaderUtil {

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        loadingImg(context, url, imageView, 0, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int defaultRes, int width, int height) {
        if (Util.isEmpty(url)) {
            Picasso.with(context).cancelRequest(imageView);
            if (defaultRes != 0) {
                imageView.setImageResource(defaultRes);
            }
            return;
        }
        RequestCreator request = Picasso.with(context).load(url);
        if (defaultRes != 0) {
            request.placeholder(defaultRes).error(defaultRes);
        }
        if (width > 0 && height > 0) {
            request.resize(width, height).centerCrop();
        }
        request.into(imageView);
    }
}
