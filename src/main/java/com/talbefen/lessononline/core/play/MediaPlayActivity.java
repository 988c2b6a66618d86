/*
 * Course detail and player screen. onCreate reads the launch extras and sets up the video surface
 * and the four content tabs. It then requests the course detail, the lesson list and, for
 * logged-in users, a history entry. The detail callback fills mDetail and the isBuy, isCollection
 * and isFree flags, which later drive the bottom bar and the play, buy, join, collect, share and
 * live-entry actions. Playback uses the DWMediaPlayer shared through MyApplication, prepared
 * asynchronously on a SurfaceView placed under the cover image. Several actions return early until
 * the detail response has arrived.
 */
package com.talbefen.lessononline.core.play;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bumptech.glide.Glide;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.LessonArchAdapter;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.cctv.global.Config;
import com.talbefen.lessononline.core.cctv.util.ParseMsgUtil;
import com.talbefen.lessononline.core.course.activity.UploadLessonActivity;
import com.talbefen.lessononline.core.course.fragment.CommentListFragment;
import com.talbefen.lessononline.core.course.fragment.LinkLessonFragment;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.core.order.activity.EnsureOrderActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.CreateOrder;
import com.talbefen.lessononline.entity.LessonArch;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.https.http.CommonCallBack;
import com.talbefen.lessononline.https.http.CommonParams;
import com.talbefen.lessononline.view.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.rong.imkit.RongIM;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情及播放
 * 入参：pid 课程id，fileid 视频id，playType（0 视频库视频，1 单课，2 套课，3 直播/预约/定制），
 * isHideBottom 是否隐藏底部购买栏（老师查看自己的课程），stock 直播名额，lessonState "0" 待审核
 */
public class MediaPlayActivity extends BaseActivity implements ShareDialog.OnEventListener {

    /** 点播账号（CC视频） */
    private static final String CC_USER_ID = "YOUR_CC_USERID";
    private static final String CC_API_KEY = "YOUR_CC_APIKEY";
    /** 客服 */
    private static final String SERVICE_ID = "4000000000";
    /** 老师给自己的套课上传课节 */
    private static final int REQUEST_UPLOAD_LESSON = 101;

    @BindView(R.id.iv_back)
    ImageView mIv_back;
    @BindView(R.id.tv_tab0)
    TextView mTv_tab0;
    @BindView(R.id.tv_tab1)
    TextView mTv_tab1;
    @BindView(R.id.tv_tab2)
    TextView mTv_tab2;
    @BindView(R.id.tv_tab3)
    TextView mTv_tab3;
    @BindView(R.id.ll_tab0)
    LinearLayout mLl_tab0;
    @BindView(R.id.fl_tab1)
    FrameLayout mFl_tab1;
    @BindView(R.id.fl_tab2)
    FrameLayout mFl_tab2;
    @BindView(R.id.fl_tab3)
    FrameLayout mFl_tab3;
    @BindView(R.id.ll_bottom_function)
    LinearLayout mLl_bottom_function;
    @BindView(R.id.tv_lesson_title)
    TextView mTv_lesson_title;
    @BindView(R.id.tv_current_price)
    TextView mTv_current_price;
    @BindView(R.id.tv_old_price)
    TextView mTv_old_price;
    @BindView(R.id.tv_group_num)
    TextView mTv_group_num;
    @BindView(R.id.iv_teacher_avatar)
    ImageView mIv_teacher_avatar;
    @BindView(R.id.iv_is_org)
    ImageView mIv_is_org;
    @BindView(R.id.tv_teacher_name)
    TextView mTv_teacher_name;
    @BindView(R.id.tv_teacher_info)
    TextView mTv_teacher_info;
    @BindView(R.id.tv_lesson_introduce)
    TextView mTv_lesson_introduce;
    @BindView(R.id.iv_collection)
    ImageView mIv_collection;
    @BindView(R.id.tv_collection)
    TextView mTv_collection;
    @BindView(R.id.tv_add_or_study)
    TextView mTv_add_or_study;
    @BindView(R.id.iv_media_play)
    ImageView mIv_media_play;
    @BindView(R.id.iv_video_icon)
    ImageView mIv_video_icon;
    @BindView(R.id.iv_fullscreen)
    ImageView mIv_fullscreen;
    @BindView(R.id.tv_actual_money)
    TextView mTv_actual_money;
    @BindView(R.id.tv_buy)
    TextView mTv_buy;
    @BindView(R.id.ll_tab)
    LinearLayout mLl_tab;
    @BindView(R.id.ll_living)
    LinearLayout mLl_living;
    @BindView(R.id.tv_living_content)
    TextView mTv_living_content;
    @BindView(R.id.tv_living_end_time)
    TextView mTv_living_end_time;
    @BindView(R.id.tv_start_living)
    TextView mTv_start_living;
    @BindView(R.id.tv_group_buy)
    TextView mTv_group_buy;
    @BindView(R.id.ll_group_buy)
    LinearLayout mLl_group_buy;
    @BindView(R.id.rl_play_gif)
    RelativeLayout mRl_play_gif;
    @BindView(R.id.iv_play_gif)
    ImageView mIv_play_gif;
    @BindView(R.id.tv_original_money)
    TextView mTv_original_money;
    @BindView(R.id.tv_group_money)
    TextView mTv_group_money;

    /**
     * Launch extras. fileid may later be filled from the detail response when the intent did not
     * supply one.
     */
    private String pid;
    private String fileid;
    private int playType;
    private boolean isHideBottom;
    private String stock;
    private String lessonState;

    /**
     * Assigned only by the detail callback. It stays null until that response arrives, which is
     * why buy, share and startLiving check it first.
     */
    private CourseDetail.ResultBean mDetail;
    /**
     * isBuy also becomes true after a successful addLessons call. isCollection flips after each
     * confirmed collect or uncollect request.
     */
    private boolean isCollection = false;
    private boolean isBuy = false;
    private boolean isFree = false;

    private DWMediaPlayer mPlayer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * The play button toggles pause and resume only after prepareAsync has completed. Before that,
     * a tap starts a fresh play() attempt instead.
     */
    private boolean isPrepared = false;
    private boolean isFullScreen = false;
    /** 进入全屏前视频区域的高度 */
    private int mVideoHeight;

    /**
     * Backs LessonArchAdapter. The same list object is cleared and refilled, so the adapter's
     * reference stays valid.
     */
    private List<LessonArch.ResultBean.DataBean> mArchList = new ArrayList<>();
    private LessonArchAdapter mLessonArchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_play);
        ButterKnife.bind(this);

        // Without any extras, every field keeps its Java default: pid and fileid are null,
        // playType is 0 rather than 1, and isHideBottom is false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pid = bundle.getString("pid");
            fileid = bundle.getString("fileid");
            playType = bundle.getInt("playType", 1);
            isHideBottom = bundle.getBoolean("isHideBottom", false);
            stock = bundle.getString("stock");
            lessonState = bundle.getString("lessonState");
        }
        // setFullScreen checks isHideBottom again, so leaving fullscreen does not bring back a bar
        // that was hidden here.
        mLl_bottom_function.setVisibility(isHideBottom ? View.GONE : View.VISIBLE);
        mLl_living.setVisibility(playType == 3 ? View.VISIBLE : View.GONE);
        // 老师查看自己的套课时可上传课节
        if (playType == 2 && isHideBottom) {
            View upload = findViewById(R.id.tv_upload_lesson);
            upload.setVisibility(View.VISIBLE);
            upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MediaPlayActivity.this, UploadLessonActivity.class);
                    intent.putExtra("pid", pid);
                    startActivityForResult(intent, REQUEST_UPLOAD_LESSON);
                }
            });
        }

        // Order matters here. initTabs creates mLessonArchAdapter, which initArch's callback
        // notifies. changeTab(0) hides the other containers before any content arrives.
        initSurface();
        initTabs();
        changeTab(0);
        initDetail();
        initArch();
        // Recording history requires a token, and the request's result is not used.
        if (!TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
            HttpRequests.getInstance().requestAddHistory(pid);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_tab0, R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_add_or_study,
            R.id.iv_media_play, R.id.iv_fullscreen, R.id.tv_buy, R.id.tv_start_living, R.id.tv_share,
            R.id.ll_message, R.id.ll_call, R.id.ll_collection, R.id.ll_original_buy, R.id.ll_grouy_buy})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The on-screen back arrow follows the same rule as the system back key: leave
                // fullscreen first, and finish only when not fullscreen.
                if (isFullScreen) {
                    setFullScreen(false);
                } else {
                    finish();
                }
                break;
            case R.id.tv_tab0:
                changeTab(0);
                break;
            case R.id.tv_tab1:
                changeTab(1);
                break;
            case R.id.tv_tab2:
                changeTab(2);
                break;
            case R.id.tv_tab3:
                changeTab(3);
                break;
            case R.id.iv_media_play:
                // Toggling applies only to a prepared player. Otherwise the tap runs the full
                // play() checks and starts loading. After a toggle, the icon shows the opposite
                // action.
                if (mPlayer != null && isPrepared) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        mIv_media_play.setImageResource(android.R.drawable.ic_media_play);
                    } else {
                        mPlayer.start();
                        mIv_media_play.setImageResource(android.R.drawable.ic_media_pause);
                    }
                } else {
                    play();
                }
                break;
            case R.id.iv_fullscreen:
                setFullScreen(!isFullScreen);
                break;
            case R.id.tv_start_living:
                startLiving();
                break;
            case R.id.tv_share:
                if (isLogin()) {
                    share();
                }
                break;
            case R.id.tv_add_or_study:
                if (isLogin()) {
                    // setBottom shows this button only for bought or free courses. A bought course
                    // plays directly, while a free one that is not yet bought is added through
                    // addLessons.
                    if (isBuy || isHideBottom) {
                        play();
                    } else {
                        addLessons();
                    }
                }
                break;
            case R.id.tv_buy:
            // The single buy button and the original-price option in the group bar both create an
            // order with buytype "0". The group option sends "1".
            case R.id.ll_original_buy:
                if (isLogin()) {
                    buy("0");
                }
                break;
            case R.id.ll_grouy_buy:
                if (isLogin()) {
                    buy("1");
                }
                break;
            case R.id.ll_message:
                if (isLogin()) {
                    RongIM.getInstance().startPrivateChat(this, SERVICE_ID, "客服");
                }
                break;
            case R.id.ll_call:
                dialogCustomerService();
                break;
            case R.id.ll_collection:
                if (isLogin()) {
                    collection();
                }
                break;
        }
    }

    /** 未登录时去登录页 */
    private boolean isLogin() {
        // When no token is stored, this opens LoginActivity and returns false, so callers simply
        // drop their action.
        if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    /** 0 简介，1 目录，2 相关课程，3 评价 */
    private void initTabs() {
        // The lesson list is a RecyclerView built in code and added to tab 1's container, while
        // tabs 2 and 3 host fragments. All four containers exist at once, and changeTab only
        // toggles their visibility.
        RecyclerView archView = new RecyclerView(this);
        archView.setLayoutManager(new LinearLayoutManager(this));
        mLessonArchAdapter = new LessonArchAdapter(this, mArchList);
        archView.setAdapter(mLessonArchAdapter);
        mFl_tab1.addView(archView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinkLessonFragment linkLessonFragment = new LinkLessonFragment();
        // pid is already read from the extras, because initTabs runs after that, so the fragment
        // receives it before the transaction commits.
        linkLessonFragment.setPid(pid);
        // CommentListFragment 自己从 intent 里取 pid
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_tab2, linkLessonFragment)
                .replace(R.id.fl_tab3, new CommentListFragment())
                .commit();
    }

    private void changeTab(int position) {
        // Exactly one container is left visible and its tab turns green. A position outside 0 to 3
        // would hide all four.
        TextView[] tabs = {mTv_tab0, mTv_tab1, mTv_tab2, mTv_tab3};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == position ? "#66cc66" : "#666666"));
        }
        // 简介放在 ScrollView 里，切换整个 ScrollView
        ((View) mLl_tab0.getParent()).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mFl_tab1.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        mFl_tab2.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        mFl_tab3.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
    }

    /** 课程详情 */
    private void initDetail() {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // An empty response, or one arriving while the activity is finishing, is dropped
                // so no views are updated after finish.
                if (obj == null || isFinishing()) {
                    return;
                }
                mDetail = obj;
                // A fileid passed in the intent wins, and the course's own file id is only a
                // fallback. Until this response arrives, play() can therefore report that the
                // video cannot play.
                if (TextUtils.isEmpty(fileid)) {
                    fileid = obj.getFileid();
                }
                setDetail(obj);
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    private void setDetail(CourseDetail.ResultBean obj) {
        // The flags come from strings: "1" means bought or collected. isFree follows isZero, so a
        // price of "0.00" counts as free, but a missing or unparsable price does not.
        isBuy = "1".equals(obj.getIsBuy());
        isCollection = "1".equals(obj.getIsCollection());
        isFree = isZero(obj.getCurrentPrice());
        // A missing buy type is treated as "0", which shows only the current price. Any other type
        // adds a struck-through old price. Type "2" also shows the group size; for example,
        // groupnum 3 is displayed as 3人团.
        String pBuyType = TextUtils.isEmpty(obj.getPBuyType()) ? "0" : obj.getPBuyType();

        Glide.with(this).load(obj.getPImgURL()).into(mIv_video_icon);
        mTv_lesson_title.setText(obj.getPName());
        mTv_current_price.setText(price(obj.getCurrentPrice()));
        if (pBuyType.equals("0")) {
            mTv_old_price.setVisibility(View.GONE);
        } else {
            mTv_old_price.setVisibility(View.VISIBLE);
            mTv_old_price.setText(price(obj.getOldPrice()));
            mTv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (pBuyType.equals("2")) {
            mTv_group_num.setVisibility(View.VISIBLE);
            mTv_group_num.setText(obj.getGroupnum() + "人团");
        } else {
            mTv_group_num.setVisibility(View.GONE);
        }

        Glide.with(this).load(obj.getTeacherImgURL()).placeholder(R.drawable.default_avatar).into(mIv_teacher_avatar);
        mIv_is_org.setVisibility("1".equals(obj.getIsOrganization()) ? View.VISIBLE : View.GONE);
        mTv_teacher_name.setText(obj.getTeacherName());
        mTv_teacher_info.setText(TextUtils.isEmpty(obj.getTeacherInfo()) ? "暂无" : obj.getTeacherInfo());
        mTv_lesson_introduce.setText(TextUtils.isEmpty(obj.getPInfo()) ? "暂无" : obj.getPInfo());

        // For live courses, a non-empty stock extra overrides the server's stock. The 名额 part is
        // omitted when neither has a value.
        if (playType == 3) {
            String content = "直播时间：" + obj.getLiveStartTime();
            String num = TextUtils.isEmpty(stock) ? obj.getStock() : stock;
            if (!TextUtils.isEmpty(num)) {
                content += "    名额：" + num;
            }
            mTv_living_content.setText(content);
            mTv_living_end_time.setText("结束时间：" + obj.getEndTime());
            // 老师（isHideBottom）开播，学员买过后进入直播
            if (isHideBottom || isBuy) {
                mTv_start_living.setVisibility(View.VISIBLE);
                mTv_start_living.setText(isHideBottom ? "开始直播" : "进入直播");
            } else {
                mTv_start_living.setVisibility(View.GONE);
            }
        }

        // setBottom reads prices from mDetail, which the caller assigned just before calling
        // setDetail.
        setCollection();
        setBottom(pBuyType);
    }

    /** 买过或免费：加入学习/开始学习；团购：原价购买和团购；其余：立即购买 */
    private void setBottom(String pBuyType) {
        // Every option is hidden first, so each refresh shows exactly one layout. Bought or free
        // takes precedence over the buy type; for example, a bought group course priced 99 shows
        // only 开始学习.
        mTv_add_or_study.setVisibility(View.GONE);
        mTv_actual_money.setVisibility(View.GONE);
        mTv_buy.setVisibility(View.GONE);
        mLl_group_buy.setVisibility(View.GONE);
        if (isBuy || isFree) {
            mTv_add_or_study.setVisibility(View.VISIBLE);
            mTv_add_or_study.setText(isBuy ? "开始学习" : "加入学习");
        } else if (pBuyType.equals("2")) {
            mLl_group_buy.setVisibility(View.VISIBLE);
            mTv_original_money.setText(price(mDetail.getOldPrice()));
            mTv_group_money.setText(price(mDetail.getCurrentPrice()));
            mTv_group_buy.setText(mDetail.getGroupnum() + "人团购");
        } else {
            mTv_actual_money.setVisibility(View.VISIBLE);
            mTv_buy.setVisibility(View.VISIBLE);
            mTv_actual_money.setText("实付：" + price(mDetail.getCurrentPrice()));
        }
    }

    private void setCollection() {
        mIv_collection.setImageResource(isCollection ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        mTv_collection.setText(isCollection ? "已收藏" : "收藏");
    }

    /**
     * Display form of a price. "0" or "0.0" becomes 免费, "25" becomes ¥25, and text that does not
     * parse is placed after the ¥ sign unchanged.
     */
    private static String price(String price) {
        return isZero(price) ? "免费" : "¥" + price;
    }

    /**
     * Any parse failure, including null or empty input, is caught and counts as non-zero.
     */
    private static boolean isZero(String price) {
        try {
            return Double.parseDouble(price) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** 课程目录 */
    private void initArch() {
        HttpRequests.getInstance().requestLessonArch(pid, new RequestCallBack<LessonArch>() {
            @Override
            public void requestObj(LessonArch obj) {
                // The list is replaced only on code "200" with a non-null result and data.
                // Otherwise the previous list stays on screen.
                if ("200".equals(obj.getCode()) && obj.getResult() != null && obj.getResult().getData() != null) {
                    mArchList.clear();
                    mArchList.addAll(obj.getResult().getData());
                    mLessonArchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    /******************* 播放 **************************/

    private void initSurface() {
        // Inserting the SurfaceView at index 0 of the cover's parent keeps the cover image drawn
        // on top until onPrepared hides it.
        SurfaceView surfaceView = new SurfaceView(this);
        // 放在封面下面
        ((ViewGroup) mIv_video_icon.getParent()).addView(surfaceView, 0,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface may be created before or after play() builds the player, so the
                // holder is cached. Whichever happens second attaches the display.
                mSurfaceHolder = holder;
                if (mPlayer != null) {
                    mPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clearing the reference stops play() from attaching a destroyed surface.
                mSurfaceHolder = null;
            }
        });
    }

    /** 已购买、免费或老师自己的课程才能播放 */
    private void play() {
        // The checks run in order. Pending review blocks everyone. Next, the course must be the
        // teacher's own, bought or free. Finally, a file id must exist.
        if ("0".equals(lessonState)) {
            mToast.showShortToastBottom("课程待审核，暂不能播放");
            return;
        }
        if (!isHideBottom && !isBuy && !isFree) {
            // 详情未返回时不提示
            if (mDetail != null && isLogin()) {
                mToast.showShortToastBottom("请先购买课程");
            }
            return;
        }
        if (TextUtils.isEmpty(fileid)) {
            mToast.showShortToastBottom("当前视频无法播放");
            return;
        }
        isPrepared = false;
        mRl_play_gif.setVisibility(View.VISIBLE);
        // The player is shared through MyApplication, so it is reset before receiving this video's
        // id and the account constants. onDestroy releases it only if it is still this same
        // instance.
        mPlayer = MyApplication.getInstance().getDWPlayer();
        mPlayer.reset();
        mPlayer.setVideoPlayInfo(fileid, CC_USER_ID, CC_API_KEY, this);
        if (mSurfaceHolder != null) {
            mPlayer.setDisplay(mSurfaceHolder);
        }
        // Playback starts only here. The loading overlay and the cover are hidden and the icon
        // switches to pause. A callback that arrives after finishing is ignored.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (isFinishing()) {
                    return;
                }
                isPrepared = true;
                mRl_play_gif.setVisibility(View.GONE);
                mIv_video_icon.setVisibility(View.GONE);
                mp.start();
                mIv_media_play.setImageResource(android.R.drawable.ic_media_pause);
            }
        });
        mPlayer.prepareAsync();
    }

    /** 全屏时只留视频区域 */
    private void setFullScreen(boolean full) {
        isFullScreen = full;
        View videoLayout = (View) mIv_video_icon.getParent();
        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        // Entering fullscreen saves the current fixed height, and leaving restores it.
        // isFullScreen tracks the state so the back handlers know which way to go.
        if (full) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mVideoHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            params.height = mVideoHeight;
        }
        videoLayout.setLayoutParams(params);
        ((View) mLl_tab.getParent()).setVisibility(full ? View.GONE : View.VISIBLE);
        // Hiding the tab area's parent and the bottom bar leaves only the video. isHideBottom
        // keeps the bar hidden on exit.
        mLl_bottom_function.setVisibility(full || isHideBottom ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            setFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a prepared, playing video is paused, and the icon is updated so the next tap
        // resumes it. The player itself is kept.
        if (mPlayer != null && isPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            mIv_media_play.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    @Override
    protected void onDestroy() {
        // 共用的播放器，只释放自己正在用的
        if (mPlayer != null && mPlayer == MyApplication.getInstance().dwPlayer) {
            MyApplication.getInstance().releaseDWPlayer();
        }
        // The field is cleared whether or not a release happened.
        mPlayer = null;
        super.onDestroy();
    }

    /******************* 购买、加入、收藏 **************************/

    /**
     * 生成订单后去确认订单
     *
     * @param buytype 0 原价购买，1 团购
     */
    private void buy(String buytype) {
        // Without the detail there is no buy type to send, so the tap does nothing.
        if (mDetail == null) {
            return;
        }
        // Both the course's buy type and the chosen buytype are sent. On code "200", the created
        // order, pid and playType go to EnsureOrderActivity; otherwise the server message is
        // shown.
        String pBuyType = TextUtils.isEmpty(mDetail.getPBuyType()) ? "0" : mDetail.getPBuyType();
        HttpRequests.getInstance().requestCreateOrder(pid, pBuyType, buytype, new RequestCallBack<CreateOrder>() {
            @Override
            public void requestObj(CreateOrder obj) {
                if ("200".equals(obj.getCode())) {
                    Intent intent = new Intent(MediaPlayActivity.this, EnsureOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", pid);
                    bundle.putInt("playType", playType);
                    bundle.putSerializable("resultBean", obj.getResult());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    mToast.showShortToastBottom(obj.getMessage());
                }
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToastBottom(info);
            }
        });
    }

    /** 免费课程加入我的课程 */
    private void addLessons() {
        HttpRequests.getInstance().requestAddLessons(pid, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                // The response is raw JSON and its message is always toasted. Only on code "200"
                // is the course marked bought, which makes setBottom switch the button to 开始学习.
                JSONObject jsonObject = JSON.parseObject(obj);
                mToast.showShortToastBottom(jsonObject.getString("message"));
                if ("200".equals(jsonObject.getString("code"))) {
                    isBuy = true;
                    setBottom(TextUtils.isEmpty(mDetail.getPBuyType()) ? "0" : mDetail.getPBuyType());
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    private void collection() {
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                JSONObject jsonObject = JSON.parseObject(obj);
                mToast.showShortToastBottom(jsonObject.getString("message"));
                if ("200".equals(jsonObject.getString("code"))) {
                    isCollection = !isCollection;
                    setCollection();
                    // 我的收藏的视频、直播列表据此刷新
                    EventBus.getDefault().post(new MessageEvent(isCollection
                            ? MessageEvent.COLLECTION_ON : MessageEvent.COLLECTION_OFF));
                }
            }

            @Override
            public void requestFail(String info) {

            }
        };
        // One callback serves both requests. The request is chosen from the flag before it flips,
        // and the flag flips only after the server returns "200".
        if (isCollection) {
            HttpRequests.getInstance().requestRemoveCollection(pid, callBack);
        } else {
            HttpRequests.getInstance().requestAddCollection(pid, callBack);
        }
    }

    /******************* 直播 **************************/

    /** 取直播间信息后进入课堂，同我的课程里的直播 */
    private void startLiving() {
        // isLogin is evaluated only when the detail exists, so a page without detail neither opens
        // login nor shows a toast.
        if (mDetail == null || !isLogin()) {
            return;
        }
        // Entry is allowed when either server flag is "1". Otherwise the user is told it is not
        // yet time.
        if (!"1".equals(mDetail.getCanliveb()) && !"1".equals(mDetail.getLivebStatus())) {
            mToast.showShortToastBottom("未到直播时间");
            return;
        }
        // Posts token, pid and course name. The returned room id, password, role, user id and
        // nickname are written into the static Config fields before ParseMsgUtil.loginAndEnter is
        // called.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pid", pid);
        params.put("name", mDetail.getPName());
        https.post("https://api.example/index.php/Api/Ccliveb/cate_room", params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A non-JSON body or any missing field lands in the catch block and shows the
                // generic failure toast.
                try {
                    org.json.JSONObject res = new org.json.JSONObject(result);
                    String msg = res.getString("message");
                    int code = res.getInt("code");
                    if (code == 200) {
                        org.json.JSONObject data = res.getJSONObject("result");
                        Config.mRoomId = data.getString("roomid");
                        Config.mPwd = data.getString("roompass");
                        Config.mRole = data.getString("role");
                        Config.mUserId = data.getString("userid");
                        Config.mNickName = data.getString("name");

                        ParseMsgUtil.loginAndEnter(MediaPlayActivity.this, new ParseMsgUtil.ParseCallBack() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(String err) {
                                Toast.makeText(MediaPlayActivity.this, err, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(MediaPlayActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MediaPlayActivity.this, "进入直播失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Toast.makeText(MediaPlayActivity.this, "进入直播失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /******************* 分享、客服 **************************/

    private void share() {
        // Sharing needs the detail's link. The dialog reports the chosen platform back to onEvent.
        if (mDetail == null || TextUtils.isEmpty(mDetail.getLink())) {
            mToast.showShortToastBottom("暂无分享链接");
            return;
        }
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setOnEventListener(this);
        shareDialog.show();
    }

    @Override
    public void onEvent(int event, SHARE_MEDIA platform) {
        // Builds a web share card from the detail's link, name, introduction and cover image. The
        // result arrives on umShareListener.
        UMImage image = new UMImage(this, mDetail.getPImgURL());
        UMWeb umWeb = new UMWeb(mDetail.getLink(), mDetail.getPName(), mDetail.getPInfo(), image);
        new ShareAction(this).setPlatform(platform).setCallback(umShareListener).withMedia(umWeb).share();
    }

    /**
     * onStart and onCancel are empty, so only success and failure produce a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            mToast.showShortToastBottom("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            mToast.showShortToastBottom("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI for every request code, in addition to the upload
        // check below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 上传成功后重新取目录并显示
        if (requestCode == REQUEST_UPLOAD_LESSON && resultCode == RESULT_OK) {
            initArch();
            changeTab(1);
        }
    }

    /** 客服电话 */
    private void dialogCustomerService() {
        // The custom layout is set on the dialog's window after show(), replacing the builder's
        // default content. The number displayed and dialed is SERVICE_ID.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.vip_dialog_layout, null);

        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        Button btn_sure = (Button) v.findViewById(R.id.dialog_btn_sure);
        Button btn_cancel = (Button) v.findViewById(R.id.dialog_btn_cancel);
        content.setText(SERVICE_ID);
        btn_sure.setText("呼叫");

        final Dialog dialog = builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(v);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(SERVICE_ID);
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void call(String phone) {
        // Without CALL_PHONE, the permission is requested (code 111, on API 23 and above only) and
        // this tap places no call. With the permission, the call starts directly through
        // ACTION_CALL.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 111);
            }
        } else {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        }
    }
}
