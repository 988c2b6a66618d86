/*
 * Lecture layout: a document area with page controls, a page-grid dialog and pen tools, next to a
 * vertical list of small video windows. Page changes are not applied locally; changePage asks the
 * session to switch pages, and the index label follows when DocView reports the page to its
 * listener. Tapping a small window moves that stream's renderer into a full-screen container, and
 * leaving full screen rebinds the list so the renderer returns to its row. Pen actions are gated
 * by canDraw, page actions by the teacher check in changePage.
 */
package com.talbefen.lessononline.core.cctv.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sskt.doc.PageInfo;
import com.bumptech.glide.Glide;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.activity.TeacherActivity;
import com.talbefen.lessononline.core.cctv.adapter.VideoAdapter;
import com.talbefen.lessononline.core.cctv.recycle.OnClickListener;
import com.talbefen.lessononline.core.cctv.view.DocView;
import com.talbefen.lessononline.core.cctv.view.DocWebView;

/**
 * 讲课布局：文档区（老师翻页、页面网格，画笔）加视频小窗，点小窗全屏看该路视频
 */
public class LectureFragment extends VideoFragment {

    RelativeLayout mDocArea;
    RelativeLayout mDocBottomLayout;
    ProgressBar mDocProgress;
    DocView mDocView;
    DocWebView mDocWebView;
    ImageButton mDocBack;
    ImageButton mDocForward;
    ImageButton mImgGrid;
    ImageButton mFullScreen;
    RelativeLayout mPrepareLayout;
    ProgressBar mPrepareBar;
    TextView mUpdateTip;
    ImageButton mExitFullScreen;
    RelativeLayout mVVideoLayout;
    RelativeLayout mHVideoLayout;
    RelativeLayout mVideoFullScreenLayout;
    RelativeLayout mSurfaceContainer;
    RelativeLayout mOtherLayout;
    ImageView mMicClose;
    RotateLayout mDocRotate;
    RelativeLayout mVideoLayout;
    RelativeLayout mVideoSurfaceContainer;
    LinearLayout mDrawLayout;
    ImageButton mClear;
    LinearLayout mPageChangeLayout;
    ImageButton mBarDocBack;
    ImageButton mBarDocForward;
    ImageButton mDrawPaint;
    TextView mDocIndex;
    ImageButton mUndo;

    /**
     * Names and values are parallel arrays indexed by mPaintColor, and the size arrays likewise by
     * mPaintSize, with sizes in dp.
     */
    private static final String[] PAINT_COLOR_NAMES = {"红色", "蓝色", "黑色"};
    private static final int[] PAINT_COLORS = {Color.RED, Color.BLUE, Color.BLACK};
    private static final String[] PAINT_SIZE_NAMES = {"细", "中", "粗"};
    private static final int[] PAINT_SIZES = {2, 4, 8};

    private VideoAdapter mVideoAdapter;
    /**
     * Indexes into the parallel paint arrays; the defaults select the first color and the middle
     * size, and they change only when the pen dialog is confirmed.
     */
    private int mPaintColor;
    private int mPaintSize = 1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lecture, container, false);
    }

    @Override
    protected void initViews() {
        RecyclerView videos = (RecyclerView) mVideoSurfaceContainer.findViewById(R.id.id_lecture_videos);
        mVideoAdapter = new VideoAdapter(mContext);
        // Each small window spans the list width and is 90dp tall.
        mVideoAdapter.setItemSize(ViewGroup.LayoutParams.MATCH_PARENT, dp(90));
        mVideoAdapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder) {
                // VideoAdapter drops taps without a valid position, so getItem receives a real
                // index here.
                showVideoFullScreen(mVideoAdapter.getItem(viewHolder.getAdapterPosition()).getRenderer());
            }
        });
        videos.setLayoutManager(new LinearLayoutManager(mContext));
        videos.setAdapter(mVideoAdapter);

        // The page buttons and the page-grid button are shown only in the teacher activity.
        boolean teacher = getActivity() instanceof TeacherActivity;
        mDocBack.setVisibility(teacher ? View.VISIBLE : View.GONE);
        mDocForward.setVisibility(teacher ? View.VISIBLE : View.GONE);
        mImgGrid.setVisibility(teacher ? View.VISIBLE : View.GONE);
        mDocView.setOnPageListener(new DocView.OnPageListener() {
            @Override
            public void onPage(int page, int totalPage) {
                if (mDocIndex != null) {
                    // DocView reports zero-based pages and they are shown one-based; e.g. page 0
                    // of 12 reads 1/12.
                    mDocIndex.setText((page + 1) + "/" + totalPage);
                }
            }
        });
        mDocWebView.setDocView(mDocView);
        mInteractSession.setDocView(mDocView, mDocWebView);
    }

    @Override
    protected void updateVideos() {
        // The list is handed over by reference, so the adapter shows exactly the stream list the
        // class screen supplied.
        mVideoAdapter.bindDatas(mVideoStreamViews);
    }

    @Override
    public void toggleVideos() {
        mVideoLayout.setVisibility(mVideoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    // region 文档

    void toggleOperatingArea() {
        mDocBottomLayout.setVisibility(mDocBottomLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Also toggles the class screen's top and bottom bars.
        animateTopAndBottom();
    }

    /**
     * Both button pairs, the one in the document area and the one in the bar, go through
     * changePage with the same offsets.
     */
    public void docBack() {
        changePage(-1);
    }

    public void docForward() {
        changePage(1);
    }

    void barDocBack() {
        changePage(-1);
    }

    void barDocForward() {
        changePage(1);
    }

    /**
     * 老师（或被设为老师的学生）翻页，页面由房间消息回来后显示
     */
    private void changePage(int offset) {
        // Allowed in the teacher activity or when the session marks this user as set up as
        // teacher; anyone else only gets a toast.
        if (!(getActivity() instanceof TeacherActivity) && !mInteractSession.isSetupTeacher()) {
            mToast.showShortToast("只有老师可以翻页");
            return;
        }
        PageInfo pageInfo = mDocView.getPageInfo();
        if (pageInfo == null) {
            mToast.showShortToast("还没有打开文档");
            return;
        }
        // The offset is relative to the page DocView shows now; e.g. with 10 pages, forward from
        // page 3 asks for 4, and forward from page 9 is refused because 10 is past the last index.
        int page = pageInfo.getPageIndex() + offset;
        int totalPage = mDocView.getTotalPage();
        if (page < 0) {
            mToast.showShortToast("已经是第一页");
            return;
        }
        if (page >= totalPage) {
            mToast.showShortToast("已经是最后一页");
            return;
        }
        String url = pageInfo.getPageUrl();
        // The target page's address keeps everything up to the last slash of the current address,
        // then appends the page number and .jpg; e.g. a/b/3.jpg with page 4 gives a/b/4.jpg.
        url = url.substring(0, url.lastIndexOf("/") + 1) + page + ".jpg";
        // Apart from the address and index, every page parameter is copied unchanged from the
        // current PageInfo.
        mInteractSession.docPageChange(pageInfo.getDocId(), pageInfo.getFileName(), totalPage, url, pageInfo.isUseSDK(),
                page, pageInfo.getDocMode(), pageInfo.getWith(), pageInfo.getHeight());
    }

    /**
     * 文档的各页排成网格，点一页翻到那一页
     */
    void showDocImgGrid() {
        PageInfo pageInfo = mDocView.getPageInfo();
        if (pageInfo == null) {
            mToast.showShortToast("还没有打开文档");
            return;
        }
        // Same address rule as changePage: page n is loaded from this directory plus n plus .jpg,
        // zero-based.
        final String dir = pageInfo.getPageUrl().substring(0, pageInfo.getPageUrl().lastIndexOf("/") + 1);
        GridView grid = new GridView(mContext);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The page count is read from DocView on each call rather than fixed when the
                // dialog opens.
                return mDocView.getTotalPage();
            }

            @Override
            public Object getItem(int position) {
                return dir + position + ".jpg";
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when the grid offers one; the labels are one-based.
                View item = convertView != null ? convertView
                        : LayoutInflater.from(mContext).inflate(R.layout.item_cc_doc_page, parent, false);
                Glide.with(mContext).load((String) getItem(position)).into((ImageView) item.findViewById(R.id.id_doc_page_img));
                ((TextView) item.findViewById(R.id.id_doc_page_index)).setText(String.valueOf(position + 1));
                return item;
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("文档页面")
                .setView(grid)
                .setNegativeButton("关闭", null)
                .show();
        // The listener is attached after show() because it uses the final dialog variable, which
        // is assigned only by show().
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // changePage takes an offset, so the tapped index is turned into one; e.g. tapping
                // page 5 while on page 2 passes 3, and tapping the current page passes 0, which
                // still sends a page change.
                changePage(position - mDocView.getPageInfo().getPageIndex());
            }
        });
    }

    void docFullScreen() {
        // Document full screen only hides the video list and swaps the enter and exit buttons;
        // docExitFullScreen undoes exactly these three changes.
        mVideoLayout.setVisibility(View.GONE);
        mFullScreen.setVisibility(View.GONE);
        mExitFullScreen.setVisibility(View.VISIBLE);
    }

    void docExitFullScreen() {
        mVideoLayout.setVisibility(View.VISIBLE);
        mExitFullScreen.setVisibility(View.GONE);
        mFullScreen.setVisibility(View.VISIBLE);
    }

    /**
     * 老师和老师授权的学生可以用画笔
     */
    private boolean canDraw() {
        // The teacher activity may always draw, and a student needs the session's draw permission;
        // a refusal shows a toast and returns false, so callers just skip their action.
        if (getActivity() instanceof TeacherActivity || mInteractSession.isAllowDraw()) {
            return true;
        }
        mToast.showShortToast("老师还没有授权您使用画笔");
        return false;
    }

    /**
     * 画笔面板：选颜色和粗细，确定后在文档上画线
     */
    public void showPaint() {
        if (!canDraw()) {
            return;
        }
        // Each group starts with the current choice checked, so confirming without changes keeps
        // the current pen.
        final RadioGroup colors = choices(PAINT_COLOR_NAMES, mPaintColor);
        final RadioGroup sizes = choices(PAINT_SIZE_NAMES, mPaintSize);
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(colors);
        panel.addView(sizes);
        new AlertDialog.Builder(mContext)
                .setTitle("画笔")
                .setView(panel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Button ids are index plus 1 (see choices), so subtracting 1 gives the
                        // array index; e.g. the third color has id 3 and gives index 2,
                        // Color.BLACK.
                        mPaintColor = colors.getCheckedRadioButtonId() - 1;
                        mPaintSize = sizes.getCheckedRadioButtonId() - 1;
                        // The size is converted from dp to pixels before it reaches DocView.
                        mDocView.setPaint(PAINT_COLORS[mPaintColor], dp(PAINT_SIZES[mPaintSize]));
                    }
                })
                .show();
    }

    private RadioGroup choices(String[] names, int checked) {
        RadioGroup group = new RadioGroup(mContext);
        group.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(mContext);
            // Ids run from 1, keeping them apart from -1, which a RadioGroup reports when nothing
            // is checked; showPaint subtracts 1 to get the array index.
            button.setId(i + 1);
            button.setText(names[i]);
            group.addView(button);
        }
        group.check(checked + 1);
        return group;
    }

    public void stopPaint() {
        mDocView.stopPaint();
    }

    public void doClear() {
        if (canDraw()) {
            mDocView.clear();
        }
    }

    public void doUndo() {
        // undo returning false means DocView had nothing to undo, which is reported by a toast; no
        // undo is tried when drawing is refused.
        if (canDraw() && !mDocView.undo()) {
            mToast.showShortToast("没有可以撤销的笔迹");
        }
    }

    // endregion

    // region 视频全屏

    private void showVideoFullScreen(CCSurfaceRenderer renderer) {
        // The renderer still sits in a list row and must be detached, because a view can have only
        // one parent.
        if (renderer.getParent() != null) {
            ((ViewGroup) renderer.getParent()).removeView(renderer);
        }
        // Clears any renderer left from an earlier full-screen view.
        mSurfaceContainer.removeAllViews();
        mSurfaceContainer.addView(renderer, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoFullScreenLayout.setVisibility(View.VISIBLE);
    }

    void doExitVideoFullScreen() {
        mSurfaceContainer.removeAllViews();
        mVideoFullScreenLayout.setVisibility(View.GONE);
        // Rebinding the rows lets VideoAdapter put the renderer that was taken out for full screen
        // back into its row.
        mVideoAdapter.notifyDataSetChanged();
    }

    // endregion
}
