package com.talbefen.lessononline.core.cctv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bokecc.sskt.IDocView;
import com.bokecc.sskt.doc.PageInfo;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课堂文档区：显示当前文档页的图片，叠在 DocWebView 之上（DocWebView.setDocSetVisibility 持有它）
 */
public class DocView extends ImageView implements IDocView {

    private PageInfo mPageInfo;
    private int mTotalPage;
    private OnPageListener mOnPageListener;

    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 当前页，还没有文档时为 null
     */
    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public void setOnPageListener(OnPageListener onPageListener) {
        mOnPageListener = onPageListener;
    }

    // 只按 PageInfo 显示页面图片，不用这些原始页数据
    @Override
    public void setWebViewData(JSONObject jsonObject) {
    }

    @Override
    public void setHistoryData(JSONObject jsonObject) {
    }

    @Override
    public void setDocBackground(PageInfo pageInfo) {
        showPage(pageInfo);
    }

    @Override
    public void setHistoryDocBackground(PageInfo pageInfo) {
        showPage(pageInfo);
    }

    // 画笔数据不显示
    @Override
    public void drawContent(JSONObject jsonObject) {
    }

    @Override
    public void drawContent(JSONArray jsonArray) {
    }

    private void showPage(final PageInfo pageInfo) {
        // 房间消息在子线程回调
        post(new Runnable() {
            @Override
            public void run() {
                mPageInfo = pageInfo;
                mTotalPage = pageInfo.getTotalPage();
                if (TextUtils.isEmpty(pageInfo.getPageUrl()) || "WhiteBorad".equals(pageInfo.getDocId())) {
                    setImageDrawable(null);
                } else {
                    Glide.with(getContext()).load(pageInfo.getPageUrl()).into(DocView.this);
                }
                if (mOnPageListener != null) {
                    mOnPageListener.onPage(pageInfo.getPageIndex(), mTotalPage);
                }
            }
        });
    }

    public interface OnPageListener {
        void onPage(int page, int totalPage);
    }
}
