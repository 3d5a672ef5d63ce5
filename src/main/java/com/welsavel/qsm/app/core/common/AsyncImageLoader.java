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
}
