/*
 * Helpers for the app's package name and for Glide image loads into an ImageView, either with
 * rounded corners or as a circle.
 */
package com.velnofen.voicetotext.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.velnofen.voicetotext.APP;

public class TheUtils {
    public static String getPackageName() {
        // Reads APP.app, which only APP.onCreate sets.
        return APP.app.getPackageName();
    }

    /** Loads url center-cropped, with corners of radius dp. */
    public static void loadRound_CenterCrop_Image(Context context, String url, ImageView imageView, int radius) {
        // Radius 8 at density 2.0 gives 16 px. Cropping runs first, so the corners round the
        // cropped image.
        int px = (int) (radius * context.getResources().getDisplayMetrics().density);
        // The 1 px floor keeps a radius that rounds to 0 from reaching RoundedCorners.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(px, 1))).into(imageView);
    }

    public static void loadCircleImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
