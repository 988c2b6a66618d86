/*
 * Shows the current document page as the image of an ImageView and paints strokes over it. Remote
 * strokes arrive through the IDocView callbacks (drawContent, setDocBackground). Local strokes
 * come from touch events while painting is on. Every stroke is kept in a per-page list keyed
 * "docId/page", so the page that is showing picks which list onDraw paints. Local strokes, undo
 * and clear are added to or removed from those lists first and then sent through
 * CCInteractSession. A stroke that comes back from the room replaces the local copy with the same
 * drawId.
 */
package com.talbefen.lessononline.core.cctv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.IDocView;
import com.bokecc.sskt.doc.LinePoint;
import com.bokecc.sskt.doc.PageInfo;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 课堂文档区：显示当前文档页的图片，叠在 DocWebView 之上（DocWebView.setDocView 持有它），
 * 页面上画出房间里的笔迹；选了画笔后，手指画的线发给房间
 */
public class DocView extends ImageView implements IDocView {

    /**
     * Set only on the UI thread in showPage. It is null until the first page arrives, and then
     * docId(), fileName() and page() fall back to the whiteboard values.
     */
    private PageInfo mPageInfo;
    /**
     * Copied from the last PageInfo. It is 0 before any page has been shown.
     */
    private int mTotalPage;
    private OnPageListener mOnPageListener;
    /**
     * 各页的笔迹，键为 文档id/页码
     */
    private final Map<String, List<Stroke>> mStrokes = new HashMap<>();
    /**
     * The stroke the finger is drawing right now. It is non-null only between ACTION_DOWN and
     * ACTION_UP or ACTION_CANCEL, or until stopPaint.
     */
    private Stroke mDrawing;
    /**
     * While false, onTouchEvent passes events to ImageView, so touches do not draw.
     */
    private boolean mPaintOn;
    private int mColor = Color.RED;
    private float mSize = 4;
    /**
     * One Paint is reused for every stroke. onDraw sets its color and width again for each one.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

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

    /**
     * 房间里的一次画笔：type 2 一笔，9 撤销 drawid 那一笔，0 清空该页
     */
    @Override
    public void drawContent(JSONObject jsonObject) {
        // The key is built the same way as pageKey(), so remote strokes land in the same list that
        // the local page draws. If docid and page are missing, the key is "/0".
        List<Stroke> strokes = strokes(jsonObject.optString("docid") + "/" + jsonObject.optInt("page"));
        String drawId = jsonObject.optString("drawid");
        int type = jsonObject.optInt("type");
        // Type 0 clears only this page's list. Strokes on other pages stay.
        if (type == 0) {
            strokes.clear();
        } else if (type == 9 || type == 2) {
            // 自己画的线会从房间再回来一次
            for (Stroke stroke : strokes) {
                // The stroke is matched by drawId. Breaking right after remove stops the loop
                // before it iterates over the list it just changed.
                if (stroke.drawId.equals(drawId)) {
                    strokes.remove(stroke);
                    break;
                }
            }
            if (type == 2) {
                // The color must be text that Color.parseColor accepts, such as "#FF0000". The
                // sender's width and height are kept so that onDraw can scale the points to this
                // view.
                Stroke stroke = new Stroke(drawId, jsonObject.optString("viewerid"), Color.parseColor(jsonObject.optString("color")),
                        (float) jsonObject.optDouble("thickness"), jsonObject.optInt("width"), jsonObject.optInt("height"));
                JSONArray points = jsonObject.optJSONArray("draw");
                // If the "draw" array is missing, the stroke is added with no points and draws
                // nothing.
                for (int i = 0; points != null && i < points.length(); i++) {
                    JSONObject point = points.optJSONObject(i);
                    stroke.points.add(new LinePoint((float) point.optDouble("x"), (float) point.optDouble("y")));
                }
                strokes.add(stroke);
            }
        }
        invalidate();
    }

    /**
     * 进房间时的画笔记录，按顺序重放
     */
    @Override
    public void drawContent(JSONArray jsonArray) {
        // Order matters: a type 9 entry can remove only a stroke that an earlier type 2 entry in
        // the replay has added.
        for (int i = 0; i < jsonArray.length(); i++) {
            drawContent(jsonArray.optJSONObject(i));
        }
    }

    /**
     * 选了画笔：之后在页面上画线
     */
    public void setPaint(int color, float size) {
        // Color and size apply to strokes begun after this call. A stroke already in progress
        // keeps the values it started with.
        mColor = color;
        mSize = size;
        mPaintOn = true;
    }

    public void stopPaint() {
        mPaintOn = false;
        // A stroke still in progress is thrown away without being sent.
        mDrawing = null;
    }

    /**
     * 撤销自己在本页画的最后一笔，没有可撤销的返回 false
     */
    public boolean undo() {
        List<Stroke> strokes = strokes(pageKey());
        // Only strokes whose userId equals this user's pusher id can be undone. A stroke drawn
        // here uses that same id in onTouchEvent.
        String self = CCInteractSession.getInstance().getUserIdInPusher();
        // Walks from the end so the newest of this user's strokes is removed. Strokes by others
        // after it are skipped, not touched.
        for (int i = strokes.size() - 1; i >= 0; i--) {
            if (self.equals(strokes.get(i).userId)) {
                Stroke stroke = strokes.remove(i);
                // The local copy is removed before the room is told. If the undo comes back as
                // type 9, it finds no match and changes nothing.
                CCInteractSession.getInstance().undo(fileName(), page(), docId(), stroke.drawId);
                invalidate();
                return true;
            }
        }
        return false;
    }

    /**
     * 清空本页的笔迹
     */
    public void clear() {
        strokes(pageKey()).clear();
        // Each clear is sent with a fresh random id.
        CCInteractSession.getInstance().clear(fileName(), page(), docId(), UUID.randomUUID().toString());
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPaintOn) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new stroke gets a random UUID as its drawId. The view's current size is
                // recorded so that receivers can rescale its points.
                mDrawing = new Stroke(UUID.randomUUID().toString(), CCInteractSession.getInstance().getUserIdInPusher(),
                        mColor, mSize, getWidth(), getHeight());
                mDrawing.points.add(new LinePoint(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrawing != null) {
                    mDrawing.points.add(new LinePoint(event.getX(), event.getY()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDrawing != null) {
                    mDrawing.points.add(new LinePoint(event.getX(), event.getY()));
                    // The stroke is added to the page list before it is sent, so it shows at once.
                    // When the room sends it back, drawContent replaces it by drawId instead of
                    // drawing it twice.
                    strokes(pageKey()).add(mDrawing);
                    CCInteractSession.getInstance().sendLine(fileName(), page(), docId(), getWidth(), getHeight(),
                            String.format("#%06X", mColor & 0xFFFFFF), mSize, mDrawing.points, mDrawing.drawId);
                    mDrawing = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped. It is neither stored nor sent.
                mDrawing = null;
                break;
        }
        invalidate();
        // Returning true while painting keeps MOVE and UP events coming to this view after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A copy is drawn so the in-progress stroke can be added without putting it in the page's
        // stored list.
        List<Stroke> strokes = new ArrayList<>(strokes(pageKey()));
        if (mDrawing != null) {
            strokes.add(mDrawing);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        for (Stroke stroke : strokes) {
            // 点是画的人那边页面上的坐标，按本页面的大小缩放
            float scaleX = (float) getWidth() / stroke.width;
            float scaleY = (float) getHeight() / stroke.height;
            Path path = new Path();
            for (LinePoint point : stroke.points) {
                // The first point starts the path with moveTo. Every point, the first included, is
                // then joined with lineTo.
                if (path.isEmpty()) {
                    path.moveTo(point.x * scaleX, point.y * scaleY);
                }
                path.lineTo(point.x * scaleX, point.y * scaleY);
            }
            mPaint.setColor(stroke.color);
            mPaint.setStrokeWidth(stroke.size);
            canvas.drawPath(path, mPaint);
        }
    }

    /**
     * Creates and stores an empty list on first access. Reading a page that has no strokes
     * therefore adds an entry for it.
     */
    private List<Stroke> strokes(String key) {
        List<Stroke> strokes = mStrokes.get(key);
        if (strokes == null) {
            strokes = new ArrayList<>();
            mStrokes.put(key, strokes);
        }
        return strokes;
    }

    // 还没有打开文档时画在白板上
    private String docId() {
        return mPageInfo == null ? "WhiteBorad" : mPageInfo.getDocId();
    }

    private String fileName() {
        return mPageInfo == null ? "WhiteBorad" : mPageInfo.getFileName();
    }

    /**
     * Returns page 0 when no page has been shown, matching the whiteboard docId.
     */
    private int page() {
        return mPageInfo == null ? 0 : mPageInfo.getPageIndex();
    }

    /**
     * For example, before any page has been shown the key is "WhiteBorad/0".
     */
    private String pageKey() {
        return docId() + "/" + page();
    }

    private void showPage(final PageInfo pageInfo) {
        // 房间消息在子线程回调
        post(new Runnable() {
            @Override
            public void run() {
                mPageInfo = pageInfo;
                mTotalPage = pageInfo.getTotalPage();
                // A page with no URL, or the whiteboard document, shows no image. Only the strokes
                // are drawn on an empty background.
                if (TextUtils.isEmpty(pageInfo.getPageUrl()) || "WhiteBorad".equals(pageInfo.getDocId())) {
                    setImageDrawable(null);
                } else {
                    // Glide loads the page image into this view itself. The strokes are drawn on
                    // top in onDraw.
                    Glide.with(getContext()).load(pageInfo.getPageUrl()).into(DocView.this);
                }
                if (mOnPageListener != null) {
                    // The listener gets the new page index and the total page count after
                    // mPageInfo has been set.
                    mOnPageListener.onPage(pageInfo.getPageIndex(), mTotalPage);
                }
                invalidate();
            }
        });
    }

    /**
     * One line: the point list plus the sender's view size and style. drawId ties it to undo and
     * echo messages, and userId decides whether undo() may remove it.
     */
    private static class Stroke {
        final String drawId;
        final String userId;
        final int color;
        final float size;
        final int width;
        final int height;
        final CopyOnWriteArrayList<LinePoint> points = new CopyOnWriteArrayList<>();

        Stroke(String drawId, String userId, int color, float size, int width, int height) {
            this.drawId = drawId;
            this.userId = userId;
            this.color = color;
            this.size = size;
            this.width = width;
            this.height = height;
        }
    }

    public interface OnPageListener {
        void onPage(int page, int totalPage);
    }
}
