/*
 * Wraps Picasso image loading. The static methods load straight away, while an instance carries a
 * hidePicture setting that shows only the default image instead of loading from the network.
 */
package com.welsavel.qsm.app.core.common;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 图片加载
 */
public class AsyncImageLoader {
    private final Context context;
    private final boolean hidePicture;

    public AsyncImageLoader(Context context, boolean hidePicture) {
        this.context = context;
        this.hidePicture = hidePicture;
    }

    public static void loadImageByPicasso(ImageView imageView, String url, Context context) {
        Picasso.with(context).load(url).into(imageView);
    }

    /** 加载图片，加载中和失败时显示 defaultResId */
    public void loadDrawableByPicasso(ImageView imageView, String url, int defaultResId) {
        if (hidePicture) {
            // With pictures hidden, no request is made and the default image stands in.
            imageView.setImageResource(defaultResId);
            return;
        }
        // The default image shows while loading and stays when loading fails.
        Picasso.with(context).load(url).placeholder(defaultResId).error(defaultResId).into(imageView);
    }

    /** 加载头像等小图，placeholder 为空时不设占位图 */
    public static void loadImageByPicassoForLogo(Context context, ImageView imageView, String url, Integer placeholder) {
        com.squareup.picasso.RequestCreator request = Picasso.with(context).load(url);
        // A null placeholder means neither a loading image nor an error image is set.
        if (placeholder != null) {
            request.placeholder(placeholder).error(placeholder);
        }
        request.into(imageView);
    }
}
