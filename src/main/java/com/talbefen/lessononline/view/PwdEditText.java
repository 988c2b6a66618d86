package com.talbefen.lessononline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框：画出 6 个格子，每输入一位在对应格子中画一个圆点，不显示明文和光标。
 * 输满 6 位时通知 OnInputFinishListener。
 */
public class PwdEditText extends EditText {

    private static final int PWD_LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnInputFinishListener mOnInputFinishListener;

    public PwdEditText(Context context) {
        super(context);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.parseColor("#cccccc"));
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.parseColor("#333333"));
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        mOnInputFinishListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        if (text.length() == PWD_LENGTH && lengthAfter > lengthBefore && mOnInputFinishListener != null) {
            mOnInputFinishListener.onInputFinish(text.toString());
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // 光标始终在末尾
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mBorderPaint.getStrokeWidth();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float boxWidth = width / PWD_LENGTH;
        float left = getPaddingLeft();
        float top = getPaddingTop();

        // 外框与格子间的竖线
        mRect.set(left + stroke / 2, top + stroke / 2, left + width - stroke / 2, top + height - stroke / 2);
        canvas.drawRect(mRect, mBorderPaint);
        for (int i = 1; i < PWD_LENGTH; i++) {
            float x = left + boxWidth * i;
            canvas.drawLine(x, top, x, top + height, mBorderPaint);
        }

        // 已输入的位数画圆点
        int length = getText() == null ? 0 : getText().length();
        float radius = Math.min(boxWidth, height) / 8;
        for (int i = 0; i < length && i < PWD_LENGTH; i++) {
            canvas.drawCircle(left + boxWidth * i + boxWidth / 2, top + height / 2, radius, mDotPaint);
        }
    }

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

}
