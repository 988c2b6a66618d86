package com.talbefen.lessononline.core.cctv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 课堂文档区：显示当前文档页的图片，叠在 DocWebView 之上（DocWebView.setDocSetVisibility 持有它）
 */
public class DocView extends ImageView {

    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
