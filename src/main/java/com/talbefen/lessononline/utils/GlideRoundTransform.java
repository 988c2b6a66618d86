/*
 * Glide transformation that redraws each bitmap with 4dp rounded corners. transform paints the
 * source through a clamped BitmapShader onto a same-sized ARGB_8888 bitmap taken from Glide's
 * pool. getId includes the rounded radius, so cached results are keyed by radius.
 */
package com.talbefen.lessononline.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换，圆角半径 4dp
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final int DEFAULT_RADIUS_DP = 4;

    private final float radius;

    public GlideRoundTransform(Context context) {
        super(context);
        // Resources.getSystem() gives the device density whatever context is passed; at density 3
        // the radius is 12px.
        radius = Resources.getSystem().getDisplayMetrics().density * DEFAULT_RADIUS_DP;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source size rather than outWidth and outHeight; a new bitmap is
        // created only when the pool has none of that size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + Math.round(radius);
    }

}
