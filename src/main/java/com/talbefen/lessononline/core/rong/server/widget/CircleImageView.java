/*
 * Draws the drawable clipped to the largest circle that fits inside the padding. onDraw gets a
 * bitmap from getBitmap, scales it so its shorter side equals the diameter, and centres it with a
 * shader matrix. It then paints a filled circle; ImageView's own drawing is not called.
 */
package com.talbefen.lessononline.core.rong.server.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按 centerCrop 缩放后裁成内切圆显示
 */
public class CircleImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no drawable or the padding leaves no room.
        if (bitmap == null || contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float diameter = Math.min(contentWidth, contentHeight);
        float left = getPaddingLeft() + (contentWidth - diameter) / 2f;
        float top = getPaddingTop() + (contentHeight - diameter) / 2f;

        // centerCrop：按短边缩放到直径，居中
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        mMatrix.reset();
        mMatrix.setScale(scale, scale);
        // Example: a 100x80 view without padding gives diameter 80 at left 10; a 200x100 bitmap
        // scales by 0.8 to 160x80 and shifts by 10+(80-160)/2 = -30 across, centring it under the
        // circle at (50,40).
        mMatrix.postTranslate(left + (diameter - bitmap.getWidth() * scale) / 2f,
                top + (diameter - bitmap.getHeight() * scale) / 2f);
        // CLAMP only affects pixels past the bitmap's edges, which centerCrop keeps outside the
        // circle.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(left + diameter / 2f, top + diameter / 2f, diameter / 2f, mPaint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables other than BitmapDrawable are rendered into a new ARGB_8888 bitmap on every
        // draw, sized by their intrinsic size or by the view when that size is unset.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

}
