// Stand-in for youth Banner (not served on Maven Central): makes each page's ImageView and loads the page's image into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /** Loads the page's image; path is the element of the list given to Banner.setImages. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
