/*
 * Static helpers that load an image URL or drawable resource into an ImageView with Glide. The
 * loading helpers set the same empty-state drawable as placeholder and error image through the
 * request manager's default options. URL loads are cropped to a circle or given rounded corners,
 * while the resource overload applies no transform.
 */
package com.lorsara.kefu.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lorsara.kefu.R;

public class GlideUtils {
    /**
     * Crops the image from url to a circle; the empty drawable shows while loading and if the load
     * fails.
     */
    public static void CircleCrop(Context context, String url, ImageView imageView){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty);
        Glide.with(context).applyDefaultRequestOptions(requestOptions)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * radius is the corner radius in pixels passed to RoundedCorners.
     */
    public static void RoundedCorners(Context context, String url, int radius,ImageView imageView){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty);
        Glide.with(context).applyDefaultRequestOptions(requestOptions)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * Same result as RoundedCorners with a fixed radius of 10 pixels.
     */
    public static void load(Context context, String url,ImageView imageView){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty);
        Glide.with(context).applyDefaultRequestOptions(requestOptions)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .into(imageView);
    }
    /**
     * Loads a drawable resource without any transformation, using the same placeholder and error
     * image as the URL loads.
     */
    public static void load(Context context, int resId,ImageView imageView){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty);
        Glide.with(context).applyDefaultRequestOptions(requestOptions)
                .load(resId)
                .into(imageView);
    }
    public static void CircleCrop(Context context,  ImageView imageView){
    }

    public static void RoundedCorners(Context context, int number, ImageView imageView){
    }
}
