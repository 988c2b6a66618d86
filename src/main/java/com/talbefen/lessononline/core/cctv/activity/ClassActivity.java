/*
 * Shared classroom screen for the teacher and student sides, built on the CCInteractSession
 * singleton. onCreate binds views, sets up the chat list, registers every session listener and
 * only then joins the room; each listener moves to the main thread before changing views or state.
 * A successful join sets mJoined, which gates the member list, chat and pictures, and shows the
 * session's layout template. Video tiles are kept in mVideoStreamViews, and every add or remove
 * pushes that list to the layout fragment in mVideoFragment. mLeft keeps leaveRoom to one call
 * across leave and onDestroy.
 */
package com.talbefen.lessononline.core.cctv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.SubscribeRemoteStream;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.PicToken;
import com.bokecc.sskt.bean.User;
import com.talbefen.lessononline.R;
import com.bumptech.glide.Glide;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.cctv.adapter.ChatAdapter;
import com.talbefen.lessononline.core.cctv.adapter.UserListAdapter;
import com.talbefen.lessononline.core.cctv.entity.ChatEntity;
import com.talbefen.lessononline.core.cctv.entity.VideoStreamView;
import com.talbefen.lessononline.core.cctv.fragment.LectureFragment;
import com.talbefen.lessononline.core.cctv.fragment.MainVideoFragment;
import com.talbefen.lessononline.core.cctv.fragment.TilingFragment;
import com.talbefen.lessononline.core.cctv.fragment.VideoFragment;
import com.talbefen.lessononline.core.cctv.recycle.OnClickListener;
import com.talbefen.lessononline.core.home.activity.PhotoPickerActivity;
import com.talbefen.lessononline.https.HttpTransport;
import com.talbefen.lessononline.https.http.CommonCallBack;
import com.talbefen.lessononline.https.http.CommonParams;
import com.talbefen.lessononline.https.http.Https;
import com.talbefen.lessononline.utils.CommonUtils;
import com.talbefen.lessononline.view.NormalDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

import butterknife.ButterKnife;

/**
 * 老师端和学生端课堂的公共部分：进入房间、聊天、在线成员、视频流、课堂布局（模板）、退出
 */
public abstract class ClassActivity extends BaseActivity {

    // 两端布局里相同的控件，由各自的 _ViewBinding 赋值
    RelativeLayout mTopLayout;
    /**
     * Typed as View: updateUsers writes the online count into it only when the bound view is a
     * TextView.
     */
    View mClassMsg;
    ImageButton mVideoController;
    FrameLayout mClickDismissChatLayout;
    RelativeLayout mChatLayout;
    RecyclerView mChatList;
    EditText mChatInput;
    RelativeLayout mChatImageLayout;
    ImageView mChatImage;
    LinearLayout mDrawLayout;
    ImageButton mDrawPaint;
    ImageButton mDrawTBC;
    LinearLayout mPageChangeLayout;
    TextView mDocIndex;
    ImageButton mDocBack;
    ImageButton mDocForward;
    RelativeLayout mAnimaReward;
    ImageView mAnimaImage;
    ImageView mAnimaFlowerImage;
    TextView mAnimaText;

    /**
     * The session singleton; every room action and listener of this screen goes through it.
     */
    protected CCInteractSession mInteractSession;
    /**
     * Set on the main thread once joinRoom succeeds and never cleared; the member list, chat
     * sending and picture picking refuse to run before it.
     */
    protected boolean mJoined;
    /**
     * Tiles in display order, shared with the current layout fragment through notifyVideos.
     * Presenter tiles are inserted at index 0 and all others are appended.
     */
    protected ArrayList<VideoStreamView> mVideoStreamViews = new ArrayList<>();
    /**
     * Non-null only while the local camera is shown; startLocalVideo and stopLocalVideo check it
     * so each runs once per camera session.
     */
    protected VideoStreamView mLocalVideo;
    /**
     * Layout fragment currently in the content container; null until the first showTemplate, so
     * the video and document actions check it first.
     */
    protected VideoFragment mVideoFragment;

    /**
     * Request code used to match the photo picker's result in onActivityResult.
     */
    private static final int REQUEST_PICTURE = 1;

    private ChatAdapter mChatAdapter;
    private UserListAdapter mUserListAdapter;
    /**
     * Built the first time classUserList runs and reused after that; mUserListAdapter is created
     * alongside it.
     */
    private AlertDialog mUserListDialog;
    /**
     * Last template shown; showTemplate ignores a call whose template equals it, so starting at -1
     * lets the first reported template build a fragment.
     */
    private int mTemplate = -1;
    /**
     * Whether the top and bottom bars are visible; they start visible and toggleTopAndBottom flips
     * both together.
     */
    private boolean mBarsShown = true;
    /**
     * Set once the room has been left or the join failed, so leaveRoom is not called again from
     * leave or onDestroy.
     */
    private boolean mLeft;

    protected abstract int getLayoutId();

    /**
     * 放课堂布局（讲课/主视角/平铺）fragment 的容器
     */
    protected abstract int getContentId();

    /**
     * Bar hidden and shown together with mTopLayout by toggleTopAndBottom.
     */
    protected abstract View getBottomLayout();

    /**
     * 本地视频显示的角色
     */
    protected abstract int getRole();

    /**
     * 进入房间成功后调用（主线程）
     */
    protected abstract void onJoined();

    /**
     * Called on the main thread when the session reports that class has started.
     */
    protected abstract void onClassStart();

    protected abstract void onClassStop();

    /**
     * Called from onBackPressed in place of the default back handling; the subclass decides
     * whether and how to leave.
     */
    abstract void close();

    /**
     * 在线成员或其举手、连麦状态变化（主线程）
     */
    protected void onUserListChanged(ArrayList<User> users) {
    }

    /**
     * Called on the main thread after the member list has been refreshed from the session, so the
     * subclass sees the new hand-up state in it.
     */
    protected void onHandup(String userId, boolean handup) {
    }

    /**
     * 点击成员列表中的一项
     */
    protected void onUserClick(User user) {
    }

    /**
     * Order matters: the views must be bound before the chat list is set up, and all listeners are
     * registered before joinRoom so no room event arrives without a handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole class.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutId());
        // Fills the shared view fields from the subclass layout through its generated binding.
        ButterKnife.bind(this);

        mChatAdapter = new ChatAdapter(this);
        mChatList.setLayoutManager(new LinearLayoutManager(this));
        mChatList.setAdapter(mChatAdapter);
        // A tap on a chat image opens the full-screen image layer and loads the tapped message's
        // text, rewritten by HttpTransport.rewrite, as the image address.
        mChatAdapter.setOnImageClickListener(new OnClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder) {
                mChatImageLayout.setVisibility(View.VISIBLE);
                Glide.with(ClassActivity.this).load(HttpTransport.rewrite(
                        mChatAdapter.getDatas().get(viewHolder.getAdapterPosition()).getMsg())).into(mChatImage);
            }
        });

        // Listeners are set on the shared singleton, so a later screen that sets its own replaces
        // these.
        mInteractSession = CCInteractSession.getInstance();
        initListeners();
        // Join callbacks are posted to the main thread because they set fields and change views.
        mInteractSession.joinRoom(new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mJoined, the member count and the layout fragment are all in place
                        // before onJoined, so the subclass hook can rely on them.
                        mJoined = true;
                        updateUsers(mInteractSession.getUserList());
                        showTemplate(mInteractSession.getTemplate());
                        onJoined();
                    }
                });
            }

            @Override
            public void onFailure(final String err) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mToast.showShortToast("进入课堂失败：" + err);
                        // Marks the room as left so onDestroy, which follows finish, does not call
                        // leaveRoom for a join that never succeeded.
                        mLeft = true;
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Routes each session event to the main thread and into the matching helper or subclass hook;
     * error callbacks use showToast, which posts its own toast to the main thread.
     */
    private void initListeners() {
        mInteractSession.setOnChatListener(new CCInteractSession.OnChatListener() {
            @Override
            public void onReceived(final User user, final ChatMsg msg, final boolean self) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChatAdapter.add(new ChatEntity(user.getUserName(), msg.getMsg(), self, msg.getType() == 1));
                        // Keeps the newest message in view by scrolling to the last position after
                        // each add.
                        mChatList.scrollToPosition(mChatAdapter.getItemCount() - 1);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                showToast(error);
            }
        });
        mInteractSession.setOnClassStatusListener(new CCInteractSession.OnClassStatusListener() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onClassStart();
                    }
                });
            }

            @Override
            public void onStop() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onClassStop();
                    }
                });
            }
        });
        // User list changes and queue changes both rebuild the member list from the list they
        // deliver.
        CCInteractSession.OnUserListUpdateListener userListUpdateListener = new CCInteractSession.OnUserListUpdateListener() {
            @Override
            public void onUpdate(final ArrayList<User> userList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUsers(userList);
                    }
                });
            }
        };
        mInteractSession.setOnUserListUpdateListener(userListUpdateListener);
        mInteractSession.setOnQueueMaiUpdateListener(new CCInteractSession.OnQueueMaiUpdateListener() {
            @Override
            public void onUpdate(final ArrayList<User> userList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUsers(userList);
                    }
                });
            }
        });
        mInteractSession.setOnHandupListener(new CCInteractSession.OnHandupListener() {
            @Override
            public void onHandup(final String userId, final boolean handup) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The hand-up callback carries no list, so the whole member list is read
                        // from the session again before the subclass hook runs.
                        updateUsers(mInteractSession.getUserList());
                        ClassActivity.this.onHandup(userId, handup);
                    }
                });
            }
        });
        mInteractSession.setOnNotifyStreamListener(new CCInteractSession.OnNotifyStreamListener() {
            @Override
            public void onStreamAdded(final SubscribeRemoteStream subscribeRemoteStream) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each new remote stream is subscribed; its tile is added only when the
                        // subscription succeeds.
                        subscribeStream(subscribeRemoteStream);
                    }
                });
            }

            @Override
            public void onStreamRemoved(final SubscribeRemoteStream subscribeRemoteStream) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Streams are matched by object identity with the session's stream, and
                        // only the first matching tile is removed; the local tile has a null
                        // stream and never matches.
                        for (VideoStreamView videoStreamView : mVideoStreamViews) {
                            if (videoStreamView.getStream() == subscribeRemoteStream) {
                                removeVideo(videoStreamView);
                                break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onStreamError() {
                showToast("视频流出错");
            }
        });
        mInteractSession.setOnTemplateTypeUpdateListener(new CCInteractSession.OnTemplateTypeUpdateListener() {
            @Override
            public void onTemplateUpdate(final int template) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTemplate(template);
                    }
                });
            }
        });
        mInteractSession.setOnAuthDrawListener(new CCInteractSession.OnAuthDrawListener() {
            @Override
            public void onAuth(final String userId, final boolean isWrite) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a grant or withdrawal aimed at this client's own pusher id shows a
                        // toast and updates the drawing tools; others are ignored.
                        if (userId.equals(mInteractSession.getUserIdInPusher())) {
                            mToast.showShortToast(isWrite ? "老师授权您使用画笔" : "老师取消了您的画笔");
                            updateDrawTools();
                        }
                    }
                });
            }
        });
        mInteractSession.setOnFollowUpdateListener(new CCInteractSession.OnFollowUpdateListener() {
            @Override
            public void onFollow(String userId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The followed user id is not used; the current tile list is simply pushed
                        // to the layout fragment again.
                        notifyVideos();
                    }
                });
            }
        });
        mInteractSession.setOnKickOutListener(new CCInteractSession.OnKickOutListener() {
            @Override
            public void onKickOut() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mToast.showShortToast("您已被移出课堂");
                        // Being removed from class leaves the room and closes the screen through
                        // the same path as a normal exit.
                        leave();
                    }
                });
            }
        });
    }

    /**
     * Can be called from any thread because the toast is always posted to the main thread.
     */
    protected void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToast.showShortToast(msg);
            }
        });
    }

    // region 课堂布局

    protected void showTemplate(int template) {
        // A repeated template is a no-op, so the current fragment and its views are not rebuilt.
        if (template == mTemplate) {
            return;
        }
        mTemplate = template;
        VideoFragment fragment;
        // TEMPLATE_SINGLE gives MainVideoFragment, TEMPLATE_TILE gives TilingFragment, and any
        // other value falls back to LectureFragment.
        if (template == CCInteractSession.TEMPLATE_SINGLE) {
            fragment = new MainVideoFragment();
        } else if (template == CCInteractSession.TEMPLATE_TILE) {
            fragment = new TilingFragment();
        } else {
            fragment = new LectureFragment();
        }
        // The tile list is handed over before the fragment is attached, so it can lay the tiles
        // out when its views are created.
        fragment.notifyVideos(mVideoStreamViews);
        mVideoFragment = fragment;
        // commitAllowingStateLoss lets a template update that arrives after the state was saved
        // still swap the fragment instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(getContentId(), fragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions(); // 画笔按钮要用新布局的文档区
        updateDrawTools();
    }

    /**
     * 讲课布局下，老师和老师授权的学生有画笔按钮
     */
    private void updateDrawTools() {
        // Drawing needs the lecture layout and either the presenter role or a grant from the
        // session; for example a student in the tile layout never gets the button, even with a
        // grant.
        boolean draw = mVideoFragment instanceof LectureFragment
                && (getRole() == CCInteractSession.PRESENTER || mInteractSession.isAllowDraw());
        mDrawTBC.setVisibility(draw ? View.VISIBLE : View.GONE);
        // When drawing is not allowed, the open drawing bar is hidden and any active pen on the
        // lecture fragment is stopped.
        if (!draw) {
            mDrawLayout.setVisibility(View.GONE);
            if (mVideoFragment instanceof LectureFragment) {
                ((LectureFragment) mVideoFragment).stopPaint();
            }
        }
    }

    /**
     * 当前是讲课布局时返回它，否则提示没有文档
     */
    protected LectureFragment lecture() {
        // Callers must check for null; each call made outside the lecture layout shows the toast
        // once.
        if (mVideoFragment instanceof LectureFragment) {
            return (LectureFragment) mVideoFragment;
        }
        mToast.showShortToast("当前布局没有文档");
        return null;
    }

    /**
     * 显示或隐藏顶部和底部操作栏
     */
    public void toggleTopAndBottom() {
        mBarsShown = !mBarsShown;
        mTopLayout.setVisibility(mBarsShown ? View.VISIBLE : View.GONE);
        getBottomLayout().setVisibility(mBarsShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing until the first layout fragment exists.
     */
    void showOrDismissVideos() {
        if (mVideoFragment != null) {
            mVideoFragment.toggleVideos();
        }
    }

    /**
     * Page turning only works in the lecture layout; other layouts get the no-document toast.
     */
    void docBack() {
        if (mVideoFragment instanceof LectureFragment) {
            ((LectureFragment) mVideoFragment).docBack();
        } else {
            mToast.showShortToast("当前布局没有文档");
        }
    }

    void docForward() {
        if (mVideoFragment instanceof LectureFragment) {
            ((LectureFragment) mVideoFragment).docForward();
        } else {
            mToast.showShortToast("当前布局没有文档");
        }
    }

    /**
     * Outside the lecture layout the first lecture call shows the toast and returns null, so the
     * second call is skipped.
     */
    void showDrawStyle() {
        if (lecture() != null) {
            lecture().showPaint();
        }
    }

    void drawClear() {
        if (lecture() != null) {
            lecture().doClear();
        }
    }

    /**
     * Flips the drawing bar between visible and gone.
     */
    void toggleDrawLayout() {
        mDrawLayout.setVisibility(mDrawLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // 收起画笔栏时停笔，点文档区又能显示或隐藏操作栏
        if (mDrawLayout.getVisibility() != View.VISIBLE && mVideoFragment instanceof LectureFragment) {
            ((LectureFragment) mVideoFragment).stopPaint();
        }
    }

    // endregion

    // region 视频

    private CCSurfaceRenderer createRenderer() {
        // Each renderer is initialised with the session's surface context before any local or
        // remote stream is attached to it.
        CCSurfaceRenderer renderer = new CCSurfaceRenderer(this);
        mInteractSession.initSurfaceContext(renderer);
        return renderer;
    }

    /**
     * 打开本地摄像头并显示
     */
    protected void startLocalVideo() throws StreamException {
        // A second call while the camera is shown does nothing, so no second local tile is added.
        if (mLocalVideo != null) {
            return;
        }
        mInteractSession.initCameraStream(1);
        CCSurfaceRenderer renderer = createRenderer();
        mInteractSession.attachLocalCameraStram(renderer);
        // The local tile has no remote stream and uses this client's own pusher id, user name and
        // role.
        mLocalVideo = new VideoStreamView(renderer, null, mInteractSession.getUserIdInPusher(),
                mInteractSession.getUserName(), getRole());
        addVideo(mLocalVideo);
    }

    protected void stopLocalVideo() {
        if (mLocalVideo == null) {
            return;
        }
        // A failed detach is ignored so the camera is still closed and the tile is still removed.
        try {
            mInteractSession.detachLocalCameraStram(mLocalVideo.getRenderer());
        } catch (StreamException ignored) {
        }
        mInteractSession.closeLocalCameraStream();
        removeVideo(mLocalVideo);
        // Cleared so startLocalVideo can open the camera again.
        mLocalVideo = null;
    }

    /**
     * Failure can come two ways: a StreamException thrown by subscribe, shown directly, or an
     * onFailure callback, shown through showToast because it may arrive off the main thread.
     */
    private void subscribeStream(SubscribeRemoteStream stream) {
        try {
            mInteractSession.subscribe(stream, new CCInteractSession.AtlasCallBack<SubscribeRemoteStream>() {
                @Override
                public void onSuccess(final SubscribeRemoteStream remoteStream) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CCSurfaceRenderer renderer = createRenderer();
                            try {
                                // A failed attach only shows a toast; the tile is still added to
                                // the list after it.
                                remoteStream.getRemoteStream().attach(renderer);
                            } catch (Exception e) {
                                mToast.showShortToast("视频显示失败");
                            }
                            // The name comes from the current member list; if the user is not
                            // there yet, the id stands in and updateUsers swaps in the real name
                            // later.
                            addVideo(new VideoStreamView(renderer, remoteStream, remoteStream.getUserId(),
                                    userName(remoteStream.getUserId()), remoteStream.getUserRole()));
                        }
                    });
                }

                @Override
                public void onFailure(String err) {
                    showToast("订阅视频失败：" + err);
                }
            });
        } catch (StreamException e) {
            mToast.showShortToast("订阅视频失败：" + e.getMessage());
        }
    }

    private void addVideo(VideoStreamView videoStreamView) {
        // 老师的视频排在最前面
        if (videoStreamView.getRole() == CCInteractSession.PRESENTER) {
            // Presenter tiles go to the front: with tiles [S1, S2], adding teacher T gives [T, S1,
            // S2], while a student S3 gives [S1, S2, S3].
            mVideoStreamViews.add(0, videoStreamView);
        } else {
            mVideoStreamViews.add(videoStreamView);
        }
        notifyVideos();
    }

    private void removeVideo(VideoStreamView videoStreamView) {
        // The renderer is also taken out of its parent view so the layout fragment no longer shows
        // it, then the shortened list is pushed out.
        mVideoStreamViews.remove(videoStreamView);
        View renderer = videoStreamView.getRenderer();
        if (renderer.getParent() != null) {
            ((android.view.ViewGroup) renderer.getParent()).removeView(renderer);
        }
        notifyVideos();
    }

    /**
     * Does nothing before the first layout fragment exists; showTemplate passes the list to each
     * new fragment itself.
     */
    private void notifyVideos() {
        if (mVideoFragment != null) {
            mVideoFragment.notifyVideos(mVideoStreamViews);
        }
    }

    /**
     * Returns the matching member's name, or the id itself when the list is null or has no match;
     * a null id returns null.
     */
    String userName(String userId) {
        ArrayList<User> users = mInteractSession.getUserList();
        if (users != null && userId != null) {
            for (User user : users) {
                if (userId.equals(user.getUserId())) {
                    return user.getUserName();
                }
            }
        }
        return userId;
    }

    // endregion

    // region 在线成员

    private void updateUsers(ArrayList<User> users) {
        // Works on a copy of the session's list, a null list becoming empty, so the adapter and
        // subclass hook get a snapshot of their own.
        ArrayList<User> list = users == null ? new ArrayList<User>() : new ArrayList<>(users);
        // For example three members give the text 在线 3 人.
        if (mClassMsg instanceof TextView) {
            ((TextView) mClassMsg).setText("在线 " + list.size() + " 人");
        }
        // The adapter exists only after the member dialog was opened once; before that only the
        // count and tiles are updated.
        if (mUserListAdapter != null) {
            mUserListAdapter.bindDatas(list);
        }
        // A tile whose name still equals its id got the fallback from userName; it is looked up
        // again now that the member list has changed.
        for (VideoStreamView videoStreamView : mVideoStreamViews) {
            if (TextUtils.equals(videoStreamView.getUserName(), videoStreamView.getUserId())) {
                videoStreamView.setUserName(userName(videoStreamView.getUserId()));
            }
        }
        onUserListChanged(list);
    }

    /**
     * Opens the member dialog, refusing with a wait toast before the room is joined.
     */
    void classUserList() {
        if (!mJoined) {
            mToast.showShortToast("正在进入课堂，请稍候");
            return;
        }
        if (mUserListDialog == null) {
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mUserListAdapter = new UserListAdapter(this);
            mUserListAdapter.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onClick(RecyclerView.ViewHolder viewHolder) {
                    // Passes the tapped member to the onUserClick hook.
                    onUserClick(mUserListAdapter.getItem(viewHolder.getAdapterPosition()));
                }
            });
            recyclerView.setAdapter(mUserListAdapter);
            mUserListDialog = new AlertDialog.Builder(this)
                    .setTitle("在线成员")
                    .setView(recyclerView)
                    .setPositiveButton("关闭", null)
                    .create();
        }
        ArrayList<User> users = mInteractSession.getUserList();
        // The list is reloaded from the session on every open, as the dialog may have been closed
        // while members changed.
        mUserListAdapter.bindDatas(users == null ? new ArrayList<User>() : new ArrayList<>(users));
        mUserListDialog.show();
    }

    // endregion

    // region 聊天

    void chat() {
        // Shows the chat input layer, focuses the input and asks for the soft keyboard.
        mClickDismissChatLayout.setVisibility(View.VISIBLE);
        mChatInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mChatInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the keyboard for the input's window and then the chat input layer.
     */
    void clickDismissChatLayout() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mChatInput.getWindowToken(), 0);
        }
        mClickDismissChatLayout.setVisibility(View.GONE);
    }

    /**
     * Empty or blank input is refused before the join check; a sent message clears the input and
     * closes the chat layer.
     */
    void chatSend() {
        String msg = mChatInput.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            mToast.showShortToast("请输入聊天内容");
            return;
        }
        if (!mJoined) {
            mToast.showShortToast("正在进入课堂，请稍候");
            return;
        }
        mInteractSession.sendMsg(msg);
        mChatInput.setText("");
        clickDismissChatLayout();
    }

    /**
     * Starts the photo picker for one chat picture; refused before the room is joined.
     */
    void openImg() {
        if (!mJoined) {
            mToast.showShortToast("正在进入课堂，请稍候");
            return;
        }
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, 0);
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request is handled, and a null intent ends it without a message.
        if (requestCode != REQUEST_PICTURE || data == null) {
            return;
        }
        ArrayList<String> pictures = data.getStringArrayListExtra(PhotoPickerActivity.KEY_RESULT);
        // Only the first picked path is used; an empty list or an image that cannot be read shows
        // a failure toast.
        Bitmap bitmap = pictures == null || pictures.isEmpty() ? null : CommonUtils.getimage(pictures.get(0));
        if (bitmap == null) {
            mToast.showShortToast("图片读取失败");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 80 and Base64-encoded without line breaks, so the file
        // travels as one form value.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        final String file = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        // 先取上传凭证，上传图片后把图片地址作为图片消息发出
        mInteractSession.getPicUploadToken(new CCInteractSession.AtlasCallBack<PicToken>() {
            @Override
            public void onSuccess(final PicToken token) {
                // Uploads the image with the token and key the session issued for it.
                CommonParams params = new CommonParams();
                params.put("token", token.getToken());
                params.put("key", token.getKey());
                params.put("file", file);
                new Https().post(token.getUploadUrl(), params, new CommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The upload reply counts as success only when its result field is the
                        // string OK; otherwise its errorMsg is shown.
                        JSONObject reply = JSON.parseObject(result);
                        if (!"OK".equals(reply.getString("result"))) {
                            mToast.showShortToast("图片发送失败：" + reply.getString("errorMsg"));
                            return;
                        }
                        // The message sends the picture address from the upload token, not
                        // anything from the upload reply.
                        mInteractSession.sendPic(token.getPicUrl());
                        clickDismissChatLayout();
                    }

                    @Override
                    public void onFailure(Throwable t, String errorMsg) {
                        mToast.showShortToast("图片发送失败：" + errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                showToast("图片发送失败：" + err);
            }
        });
    }

    void dismissChatImage() {
        mChatImageLayout.setVisibility(View.GONE);
    }

    // endregion

    /**
     * 离开房间并关闭页面
     */
    protected void leave() {
        // leaveRoom runs only if the room was not already left; finish runs in either case.
        if (!mLeft) {
            mLeft = true;
            mInteractSession.leaveRoom(null);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the screen by itself; the subclass's close decides.
        close();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending handler work so none of it runs against the closed screen.
        mHandler.removeCallbacksAndMessages(null);
        // Closing without leave, for example by the system, still leaves the room once.
        if (!mLeft) {
            mLeft = true;
            mInteractSession.leaveRoom(null);
        }
        super.onDestroy();
    }

    /** 说明为何需要摄像头和麦克风：取消则放弃申请，确定则继续申请 */
    protected void showRationale(final PermissionRequest request, String content) {
        // Cancel abandons the permission request and OK continues it; either way the dialog is
        // dismissed first.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setContent(content)
                .addButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        request.cancel();
                    }
                })
                .addOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        request.proceed();
                    }
                })
                .show();
    }

    /**
     * Shown after the user refused the camera and microphone for good, so they can only be allowed
     * from system settings.
     */
    void onNeverAskAgain() {
        mToast.showShortToast("请在系统设置中允许使用摄像头和麦克风");
    }
}
