package com.bokecc.sskt;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import com.bokecc.sskt.base.CCAtlasCallBack;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.CCStream;
import com.bokecc.sskt.base.ConnectionStatsWrapper;
import com.bokecc.sskt.base.LocalStreamConfig;
import com.bokecc.sskt.base.bean.CCBaseBean;
import com.bokecc.sskt.base.bean.CCCityBean;
import com.bokecc.sskt.base.bean.CCPublicStream;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.socket.SocketManager;
import com.bokecc.sskt.bean.Announcement;
import com.bokecc.sskt.bean.Ballot;
import com.bokecc.sskt.bean.BallotResult;
import com.bokecc.sskt.bean.BrainStom;
import com.bokecc.sskt.bean.CCCityListSet;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.ChatMsgHistory;
import com.bokecc.sskt.bean.ChatPublic;
import com.bokecc.sskt.bean.Count;
import com.bokecc.sskt.bean.NamedInfo;
import com.bokecc.sskt.bean.NamedResult;
import com.bokecc.sskt.bean.PicToken;
import com.bokecc.sskt.bean.Room;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.SendReward;
import com.bokecc.sskt.bean.SpeakRotate;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.bean.UserSettingResult;
import com.bokecc.sskt.bean.Vote;
import com.bokecc.sskt.bean.VoteResult;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.LinePoint;
import com.bokecc.sskt.doc.PageInfo;
import com.bokecc.sskt.doc.RoomDocRelate;
import com.bokecc.sskt.doc.RoomDocs;
import com.bokecc.sskt.exception.ApiException;
import com.bokecc.sskt.exception.ChatMsgIllegalException;
import com.bokecc.sskt.exception.InitializeException;
import com.bokecc.sskt.net.NetStatusReceive;
import com.bokecc.sskt.net.Observer;
import com.bokecc.sskt.util.CCSharePUtil;
import com.bokecc.sskt.util.JsonUtil;
import com.bokecc.sskt.util.LogUtil;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.RendererCommon;

/**
 * 互动会话类
 *
 * Receives socket messages from SocketEvent and turns them into session state and listener
 * callbacks. Every listener is optional and is null-checked before it is called.
 *
 * CC互动直播组件
 * Interactive
 *
 * 互动课堂
 *
 * Room session for interactive live classes. Media work goes through CCAtlasClient, server
 * requests go through MainHandler, and results reach callers through AtlasCallBack. publish,
 * unpublish and the external-output calls throw InitializeException while interactBean is null.
 *
 * Session for one interactive room. Listeners are held one per event type, and a later setter
 * replaces the earlier listener. Most getters need a prior successful join because they read the
 * joined-room state.
 *
 * Session for an interactive room. Work is posted as Message codes to SessionHandler, whiteboard
 * data goes to DrawHandler, and results come back through AtlasCallBack, which carries only the
 * error text.
 */
public class CCInteractSession extends SocketEvent {
	/**
	 * 老师角色
	 */
	public static final int PRESENTER = 0;
	/**
	 * 说话角色
	 */
	public static final int TALKER = 1;
	/**
	 * 旁听角色
	 */
	public static final int AUDITOR = 2;

	/**
	 * 巡视员
	 */
	public static final int INSPECTOR = 3;
	/**
	 * 助教
	 */
	public static final int ASSISTANT = 4;
	/**
	 * 空闲，未连麦
	 */
	public static final int LIANMAI_STATUS_IDLE = 0;
	/**
	 * 在麦上
	 */
	public static final int LIANMAI_STATUS_IN_MAI = 1;
	/**
	 * 本地上麦
	 */
	public static final int LIANMAI_STATUS_UP_MAI = 2;
	/**
	 * 连麦中
	 */
	public static final int LIANMAI_STATUS_MAI_ING = 3;
	/**
	 * 本地邀请
	 */
	public static final int LIANMAI_STATUS_INVITE_MAI = 4;

	/**
	 * 本地连麦等待状态
	 */
	public static final int LIANMAI_STATUS_PRE_MAI = 5;

	/**
	 * 自由举手连麦
	 */
	public static final int LIANMAI_MODE_FREE = 0;
	/**
	 * 指定点名连麦
	 */
	public static final int LIANMAI_MODE_NAMED = 1;
	/**
	 * 自动连麦
	 */
	public static final int LIANMAI_MODE_AUTO = 3;

	/**
	 * Media mode: 0 is audio only, 1 is audio and video, matching OnMediaModeUpdateListener.
	 */
	public static final int MEDIA_MODE_AUDIO = 0;

	public static final int MEDIA_MODE_BOTH = 1;

	/**
	 * Platform ids start at 1.
	 */
	public static final int PLATFORM_NETWORK = 1;

	public static final int PLATFORM_ATLAS = 2;
	
	public static final int PLATFORM_PUSHER = 3;
	
	/**
	 * Device type: 0 for PC, 1 for mobile.
	 */
	public static final int PC = 0;
	
	public static final int MOBILE = 1;
	
	/**
	 *  旋转状态
	 */
	public static final int ROTATE_STATUS_CLOSE = 0;
	/**
	 * Rotation states follow ROTATE_STATUS_CLOSE as 1 and 2.
	 */
	public static final int ROTATE_STATUS_OPEN = 1;
	public static final int ROTATE_STATUS_MODIFY = 2;

	/**
	 * 连麦模板---播音
	 */
	public static final int TEMPLATE_SPEAK = 1;
	/**
	 * 连麦模板---智能单个老师和学生
	 */
	public static final int TEMPLATE_SINGLE = 2;
	/**
	 * 连麦模板---瓦片
	 */
	public static final int TEMPLATE_TILE = 4;
	/**
	 * Template values are 1, 2, 4 and 16. This value differs from DOUBLE_TEACHER_CLASS (8).
	 */
	public static final int TEMPLATE_DOUBLE_TEACHER = 16;

	/**
	 * 共享桌面流ID
	 */
	public static final String SHARE_SCREEN_STREAM_ID = "isScreen";
	/**
	 * 共享桌面流名称
	 */
	public static final String SHARE_SCREEN_STREAM_NAME = "共享桌面";

	/**
	 * 码率档位
	 */
	public static final int Bitrate_Level1 = 100;
	/**
	 * The bitrate levels rise from 100 to 1000 in uneven steps.
	 */
	public static final int Bitrate_Level2 = 200;
	public static final int Bitrate_Level3 = 300;
	public static final int Bitrate_Level4 = 500;
	public static final int Bitrate_Level5 = 1000;

	/**
	 * The value 8 is distinct from TEMPLATE_DOUBLE_TEACHER (16), so the two must not be swapped.
	 */
	public static final int DOUBLE_TEACHER_CLASS = 8; // 双师模式


	private static final String TAG = CCInteractSession.class.getSimpleName();
	private Context mContext;
	private static CCInteractSession instance;
	private EglBase eglBase;
	private RoomHandler roomHandler;
	private IPPTView pptView;
	private IDocView docView;
	private NetStatusReceive netStatusReceiver;
	private CCAtlasClient atlasClient;
	private CCStream localStream;

	private CopyOnWriteArrayList<CCStream> subscribedStreams;
	private CopyOnWriteArrayList<CCStream> addedStreams;
	private CopyOnWriteArrayList<CCStream> removedStreams;
	private CopyOnWriteArrayList<SubscribeRemoteStream> lianmaiSubscribers;
	private CopyOnWriteArrayList<SubscribeRemoteStream> unsubscribedStreams;
	private CopyOnWriteArrayList<SubscribeRemoteStream> extraStreams;
	private SessionHandler mainHandler;
	
	/**
	 * lianmaiStatus holds one of the LIANMAI_STATUS_* values.
	 */
	private int lianmaiStatus = LIANMAI_STATUS_IDLE;
	/**
	 * These fields also start at LIANMAI_STATUS_IDLE.
	 */
	private int recorderStatus = LIANMAI_STATUS_IDLE;
	private int subMaiState = LIANMAI_STATUS_IDLE;
	private boolean invited = false;
	private String roomTitle;
	private String roomId;
	private int liveStatus;
	private ArrayList<String> gagAuditorIds;
	private NamedInfo namedInfo;
	private boolean audioMuted = false;
	private boolean isRecording = false;
	private boolean isSharing = false;
	private int userRole;
	private LocalCameraStreamParameters.CameraType cameraType = LocalCameraStreamParameters.CameraType.FRONT;
	/**
	 * The default capture frame rate is 15, used with the front camera above.
	 */
	private int fps = 15;
	private int resolution = LocalStreamConfig.Resolution_480P;
	private boolean isLeaving = false;
	private ArrayList<String> namedUserIds = new ArrayList<String>();
	private long publishTime;
	private boolean localMaiAllowed = false;
	private long docSyncTimestamp = 0L;
	private long lastSyncTime;

	private boolean localAudioMuted = false;
	private boolean localVideoMuted = false;
	private boolean isImageMessage = false;
	private OnStreamStatsListener streamStatsListener;
	private RoomDocRelate roomDocRelate;
	private boolean isSessionActive;
	private String areaCode;

	private doubleTeacherListener doubleTeacherListener;
	// 双师画笔属性
	private OnDoubleTeacherIsDrawListener doubleTeacherDrawListener;

	private OnWarmVideoListener warmVideoListener;

	private OnChatHistoryListener chatHistoryListener;
	private DocInfo docInfo;

	private String techRoomId;

	private CCInteractBean interactBean;
	private RoomContext roomContext;

	private AtlasCallBack<Void> publishCallBack;
	private AtlasCallBack<Void> unpublishCallBack;
	private AtlasCallBack<Void> lianmaiCallBack;

	private boolean isReleased = false;

	private OnRecivePublishError recivePublishErrorListener;

	// 网络状态变化时通知断开
	private Observer netObserver = new Observer() {
		@Override
		public void update() {
			if (serverListener != null) {
				serverListener.onDisconnect(1);
			}
		}
	};

	private CCAtlasClient.AtlasClientObserver atlasObserver = new CCAtlasClient.AtlasClientObserver() {
		@Override
		public void onServerDisconnected() {
			// Server disconnects are not reported while the session is leaving, so a deliberate
			// exit is not shown as a drop.
			if (!isLeaving && serverListener != null) {
				serverListener.onDisconnect(2);
			}
		}

		@Override
		public void onStreamAdded(CCStream remoteStream) {
			LogUtil.i(TAG, "onStreamAdded");
			// 2：混合流，3：共享桌面流
			if (remoteStream.getStreamType() == 2) {
				LogUtil.i(TAG, "current RemoteStream is RemoteMixedStream");
			} else if (remoteStream.isRemoteIsLocal()) {
				LogUtil.i(TAG, "current RemoteStream is local stream");
				// ASSISTANT uses the assistant publish-state call with an int state.
				// Every other role sends the state as the string "1". Both read localStream, so a
				// stream that reports itself as local must arrive after localStream is set.
				if (userRole == ASSISTANT) {
					reportPublishStatus(1, localStream.getStreamId(), publishCallBack, "");
				} else {
					reportPublishResult("1", localStream.getStreamId(), publishCallBack, "");
				}
			} else {
				// Every stream that is neither mixed nor our own is recorded in addedStreams
				// before it is dispatched.
				addedStreams.add(remoteStream);
				if (remoteStream.getStreamType() == 3) {
					LogUtil.i(TAG, "current RemoteStream is screen stream [ " + remoteStream.getStreamId() + " ]");
					SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
					subscribeRemoteStream.setRemoteStream(remoteStream);
					// The screen share is given role TALKER and the fixed id
					// SHARE_SCREEN_STREAM_ID. Listeners must tell it apart by that id, not by
					// role. Because its role is never PRESENTER or ASSISTANT, removing it never triggers
					// warnTeacherSelfDown.
					subscribeRemoteStream.setUserRole(TALKER);
					subscribeRemoteStream.setUserId(SHARE_SCREEN_STREAM_ID);
					subscribeRemoteStream.setUserName(SHARE_SCREEN_STREAM_NAME);
					subscribeRemoteStream.setAllowVideo(true);
					subscribeRemoteStream.setAllowAudio(true);
					lianmaiSubscribers.add(subscribeRemoteStream);
					// The share goes into both lianmaiSubscribers and unsubscribedStreams, so
					// later removal can find it by stream id.
					unsubscribedStreams.add(subscribeRemoteStream);
					if (notifyStreamListener != null) {
						LogUtil.i(TAG, "notify from atlas");
						notifyStreamListener.onStreamAdded(subscribeRemoteStream);
					}
				} else {
					LogUtil.i(TAG, "onStreamAdded current RemoteStream is lianmai stream [ " + remoteStream.getStreamId() + " ]");
					notifyStreamAdded(0, remoteStream, null);
				}
			}
		}

		@Override
		public void onStreamRemoved(CCStream remoteStream) {
			LogUtil.i(TAG, "onStreamRemoved current RemoteStream is lianmai stream [ " + remoteStream.getStreamId() + " ]");
			removedStreams.add(remoteStream);
			// A removal counts as a remote one unless it is our own stream and localMaiAllowed is
			// false. Only then is the subscriber looked up by stream id; a removed own stream
			// without that flag ends the local lianmai through stopLianMai instead.
			if (!remoteStream.isRemoteIsLocal() || localMaiAllowed) {
				for (SubscribeRemoteStream subRemoteStream : lianmaiSubscribers) {
					if (!subRemoteStream.getRemoteStream().getStreamId().equals(remoteStream.getStreamId())) {
						continue;
					}
					// 老师或助教的流被移除
					if (subRemoteStream.getUserRole() == PRESENTER || subRemoteStream.getUserRole() == ASSISTANT) {
						try {
							// While the local user is going up on the mic, losing the
							// presenter's or assistant's stream neither
							// fires warnTeacherSelfDown nor resets the status to idle.
							if (lianmaiStatus != LIANMAI_STATUS_UP_MAI) {
								warnTeacherSelfDown(subRemoteStream.getUserId());
								lianmaiStatus = LIANMAI_STATUS_IDLE;
							}
						} catch (JSONException e1) {}
					}
					// The user is kicked whatever their role. The break means only the first
					// subscriber with a matching stream id is handled.
					kickUserFromLianmai(subRemoteStream.getUserId(), null);
					break;
				}
				// This runs even when no subscriber matched the stream id. The first argument is 0
				// for this client and 2 in the other-client observer.
				removeStream(0, remoteStream, null);
				return;
			}
			LogUtil.i(TAG, "current RemoteStream is local stream");
			stopLianMai(null);
		}

		@Override
		public void onStreamError(String streamId, String err) {
			// Only errors on the current local stream reach the listener. Errors on remote streams
			// are ignored, and onStreamError carries no stream id.
			if (localStream != null && localStream.getStreamId().equals(streamId) && notifyStreamListener != null) {
				notifyStreamListener.onStreamError();
			}
		}
	};

	/**
	 * Stream handling for the other client. Disconnects and stream errors are ignored here. Screen
	 * shares are kept only in extraStreams. Added and removed streams are not recorded in
	 * addedStreams or removedStreams.
	 */
	private CCAtlasClient.otherAtlasClientObserver otherAtlasObserver = new CCAtlasClient.otherAtlasClientObserver() {
		@Override
		public void onServerDisconnected() {}

		@Override
		public void onStreamAdded(CCStream remoteStream) {
			LogUtil.i(TAG, "dbg---->onStreamAdded: " + remoteStream.getTemplate());
			if (remoteStream.getStreamType() == 2) {
				LogUtil.i(TAG, "current RemoteStream is RemoteMixedStream");
			} else if (remoteStream.isRemoteIsLocal()) {
				LogUtil.i(TAG, "current RemoteStream is local stream");
				if (userRole == ASSISTANT) {
					reportPublishStatus(1, localStream.getStreamId(), publishCallBack, "");
				} else {
					reportPublishResult("1", localStream.getStreamId(), publishCallBack, "");
				}
			} else if (remoteStream.getStreamType() == 3) {
				LogUtil.i(TAG, "current RemoteStream is screen stream [ " + remoteStream.getStreamId() + " ]");
				SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
				subscribeRemoteStream.setRemoteStream(remoteStream);
				subscribeRemoteStream.setUserRole(TALKER);
				subscribeRemoteStream.setUserId(SHARE_SCREEN_STREAM_ID);
				subscribeRemoteStream.setUserName(SHARE_SCREEN_STREAM_NAME);
				subscribeRemoteStream.setAllowVideo(true);
				subscribeRemoteStream.setAllowAudio(true);
				// Unlike the main observer, the share is stored only in extraStreams, so the
				// removal loop below searches that list.
				extraStreams.add(subscribeRemoteStream);
				if (notifyStreamListener != null) {
					LogUtil.i(TAG, "notify from atlas");
					notifyStreamListener.onStreamAdded(subscribeRemoteStream);
				}
			} else {
				LogUtil.i(TAG, "onStreamAdded current RemoteStream is lianmai stream [ " + remoteStream.getStreamId() + " ]");
				notifyStreamAdded(2, remoteStream, null);
			}
		}

		@Override
		public void onStreamRemoved(CCStream remoteStream) {
			LogUtil.i(TAG, "dbg---->onStreamRemoved current RemoteStream is lianmai stream [ " + remoteStream.getStreamId() + " ]");
			// This follows the same rule as the main observer but looks streams up in extraStreams
			// and passes 2 to removeStream.
			if (!remoteStream.isRemoteIsLocal() || localMaiAllowed) {
				for (SubscribeRemoteStream subRemoteStream : extraStreams) {
					if (!subRemoteStream.getRemoteStream().getStreamId().equals(remoteStream.getStreamId())) {
						continue;
					}
					// 老师或助教的流被移除
					if (subRemoteStream.getUserRole() == PRESENTER || subRemoteStream.getUserRole() == ASSISTANT) {
						try {
							if (lianmaiStatus != LIANMAI_STATUS_UP_MAI) {
								warnTeacherSelfDown(subRemoteStream.getUserId());
								lianmaiStatus = LIANMAI_STATUS_IDLE;
							}
						} catch (JSONException e1) {}
					}
					kickUserFromLianmai(subRemoteStream.getUserId(), null);
					break;
				}
				removeStream(2, remoteStream, null);
				return;
			}
			LogUtil.i(TAG, "current RemoteStream is local stream");
			stopLianMai(null);
		}

		@Override
		public void onStreamError(String streamid, String errorMsg) {}
	};

	// 处理列表同步与文档同步消息
	private CCAtlasClient.OnAtlasMessageReceived atlasMessageListener = new CCAtlasClient.OnAtlasMessageReceived() {
		@Override
		public void OnMessageReceived(String message) {
			try {
				JSONObject jsonObject = new JSONObject(message);
				// A list_sync message carries only a timestamp, which is passed to scheduleSyncCheck.
				if (jsonObject.getString("type").equals("list_sync")) {
					long time = jsonObject.getJSONObject("data").getLong("timestamp");
					scheduleSyncCheck(time);
				} else if (jsonObject.getString("type").equals("doc_sync")) {
					JSONObject data = jsonObject.getJSONObject("data");
					// A doc_sync message is applied only when its timestamp is strictly greater
					// than docSyncTimestamp. With docSyncTimestamp at 0, any positive timestamp
					// applies; an equal or older one is dropped.
					if (docSyncTimestamp < data.getLong("timestamp")) {
						// pageData is JSON text nested inside the message, so it is parsed a
						// second time. Its "value" object feeds both the web view and the page
						// background.
						JSONObject json = new JSONObject(data.getString("pageData"));
						PageInfo pageInfo = new PageInfo(json.getJSONObject("value"));
						docView.setWebViewData(json.getJSONObject("value"));
						docView.setDocBackground(pageInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 *
	 * 公共事件回调
	 *
	 */
	public interface OnServerListener {
		/**
		 * 服务连接成功
		 */
		public void onConnect();

		/**
		 * 服务连接断开
		 * @param reason 断开原因
		 */
		public void onDisconnect(int reason);

		/**
		 * 开始重连服务
		 */
		public void onReconnecting();

		/**
		 * 重连服务成功
		 */
		public void onReconnect();
	}

	/**
	 * 直播状态改变事件回调
	 */
	public interface OnClassStatusListener {
		/**
		 * 直播开始
		 */
		public void onStart();

		/**
		 * 直播结束
		 */
		public void onStop();
	}

	/**
	 * 用户列表更新事件回调
	 */
	public interface OnUserListUpdateListener {
		/**
		 * 用户列表更新
		 * @param userList 最新用户列表
		 */
		public void onUpdate(ArrayList<User> userList);
	}

	/**
	 * 聊天公告事件回调
	 */
	public interface OnAnnouncementListener extends ErrorListener {
		/**
		 * 收到公告
		 * @param announcement 公告信息
		 */
		public void onAnnouncement(Announcement announcement);
	}

	/**
	 * 聊天消息事件回调
	 */
	public interface OnChatListener extends ErrorListener {
		/**
		 * 接收到聊天消息
		 * @param user 消息发送方
		 * @param msg 聊天内容
		 * @param bAll 是否为群聊消息
		 */
		public void onReceived(User user, ChatMsg msg, boolean bAll);
	}

	/**
	 * 聊天历史事件回调
	 */
	public interface OnChatHistoryListener {
		/**
		 * 获取到聊天历史记录
		 * @param msgHistory 聊天历史记录
		 */
		public void getChatHistory(ChatMsgHistory msgHistory);
	}

	/**
	 * 踢出事件回调
	 */
	public interface OnKickOutListener {
		/**
		 * 该用户被踢出
		 */
		public void onKickOut();
	}

	/**
	 * 单个禁言事件回调
	 */
	public interface OnGagOneListener {
		/**
		 * 某个用户被禁言或取消禁言
		 * @param toUserId 被操作用户ID
		 * @param gag 操作类型， true--->禁言，false--->取消禁言
		 */
		public void onGagOne(String toUserId, boolean gag);
	}

	/**
	 * 全体禁言事件回调
	 */
	public interface OnGagAllListener {
		/**
		 * 全体用户被禁言或取消全体禁言
		 * @param gag 操作类型， true--->全体禁言，false--->取消全体禁言
		 */
		public void onGag(boolean gag);
	}

	/**
	 * 举手事件回调
	 */
	public interface OnHandupListener {
		/**
		 * 某个用户举手或取消举手事件
		 * @param userId 操作用户ID
		 * @param handup 操作类型， true--->举手，false--->取消举手
		 */
		public void onHandup(String userId, boolean handup);
	}

	/**
	 * 锁定讲台事件回调
	 */
	public interface OnLockListener {
		/**
		 * 更新锁定讲台状态
		 * @param userId 操作用户ID
		 * @param lock true--->锁定，false--->解锁
		 */
		public void onLock(String userId, boolean lock);
	}

	/**
	 * 授权板书事件回调
	 */
	public interface OnAuthDrawListener {
		/**
		 * 某个用户被授权或取消授权画笔
		 * @param userId 授权用户ID
		 * @param isWrite 授权类型， true--->授权，false--->取消授权
		 */
		public void onAuth(String userId, boolean isWrite);
	}

	/**
	 * 设置助教事件回调
	 */
	public interface OnSetupTeacherListener {
		/**
		 * 某用户被设置为助教或被取消助教身份
		 * @param fromUserId 操作方用户ID
		 * @param setup 操作类型，true--->设置，false--->取消
		 */
		public void onSetupTeacher(String fromUserId, boolean setup);

		/**
		 * 文档切换
		 * @param docInfo 切换后文档
		 * @param newDId 切换后的文档Id
		 */
		public void onDocChange(DocInfo docInfo, int newDId);

		/**
		 * 切换翻页
		 * @param docInfo 当前文档
		 * @param page 当前页
		 */
		public void onChangePage(DocInfo docInfo, int page);
	}
	/**
	 * 设置教师双师事件回调
	 */
	public interface OnTeacherSetupTeacherListener {
		/**
		 * 设置教师
		 * @param role 切换后的角色
		 */
		public void onTeacherSetupTeacher(int role);
	}

	/**
	 * 音频状态更新事件回调
	 */
	public interface OnAudioListener {
		/**
		 * 音频状态更新
		 * @param userId 操作用户ID
		 * @param enabled 是否有音频
		 * @param self 是否是本地用户
		 */
		public void onAudio(String userId, boolean enabled, boolean self);
	}

	/**
	 * 视频状态更新事件回调
	 */
	public interface OnVideoListener {
		/**
		 * 视频状态更新
		 * @param userId 操作用户ID
		 * @param enabled 是否有视频
		 * @param self 是否是本地用户
		 */
		public void onVideo(String userId, boolean enabled, boolean self);
	}

	/**
	 * 用户总数更新事件回调
	 */
	public interface OnUserCountUpdateListener {
		/**
		 * 用户总数更新
		 * @param liveCount 直播间用户总数
		 * @param inMaiCount 连麦用户总数
		 */
		public void onUpdate(int liveCount, int inMaiCount);
	}

	/**
	 * 媒体模式切换事件回调
	 */
	public interface OnMediaModeUpdateListener {
		/**
		 * 媒体模式切换
		 * @param mode 0--->关闭视频，1--->开启视频
		 */
		public void onUpdate(int mode);
	}

	/**
	 * 连麦模式切换事件回调
	 */
	public interface OnLianmaiModeUpdateListener {
		/**
		 * 连麦模式切换
		 * @param mode 连麦模式，CCInteractSession.LIANMAI_MODE_FREE，CCInteractSession.LIANMAI_MODE_NAMED
		 */
		public void onUpdate(int mode);
	}

	/**
	 * 跟随老师事件回调
	 */
	public interface OnFollowUpdateListener {
		/**
		 * 跟随老师操作
		 * @param userId 跟随的对象ID
		 */
		public void onFollow(String userId);
	}

	/**
	 * 连麦状态事件回调
	 */
	public interface OnNotifyMaiStatusLisnter {
		/**
		 * 下麦
		 */
		public void onDownMai();

		/**
		 * 上麦
		 * @param mode 上麦模式
		 */
		public void onUpMai(int mode);
	}

	public interface OnRecivePublishError {
		/**
		 * 发流异常事件
		 */
		public void onError(String uerId, String code);
	}
	/**
	 * 模板切换事件回调
	 */
	public interface OnTemplateTypeUpdateListener {
		/**
		 * 模板切换
		 * @param template 新模板
		 */
		public void onTemplateUpdate(int template);
	}

	/**
	 * 推流队列让麦事件回调
	 */
	public interface OnQueueMaiUpdateListener {
		/**
		 * 让麦队列更新
		 * @param userList 队列中的用户
		 */
		public void onUpdate(ArrayList<User> userList);
	}

	/**
	 * 调用结果回调
	 */
	public interface AtlasCallBack<Result> {
		public void onSuccess(Result result);

		public void onFailure(String err);
	}

	/**
	 * 踢出回调接口
	 */
	private OnKickOutListener kickOutListener;

	/**
	 * 全体禁言回调接口
	 */
	private OnGagAllListener gagAllListener;

	/**
	 * 单体禁言回调接口
	 */
	private OnGagOneListener gagOneListener;

	/**
	 * 讲台锁定回调接口
	 */
	private OnLockListener lockListener;

	/**
	 * 举手状态更新回调接口
	 */
	private OnHandupListener handupListener;

	/**
	 * 文档演示设置授权画笔
	 */
	private OnAuthDrawListener authDrawListener;
	private OnSetupTeacherListener setupTeacherListener;
	private OnTeacherSetupTeacherListener teacherSetupTeacherListener;

	/**
	 * 其他状态更新回调接口
	 */
	private OnAudioListener audioListener;
	private OnVideoListener videoListener;
	private OnUserCountUpdateListener userCountListener;

	private OnUserListUpdateListener userListListener;

	private OnAnnouncementListener announcementListener;

	private OnChatListener chatListener;


	public interface OnAnswerNamedListener {
		public void onAnswered(String userId, ArrayList<String> userIds);
	}

	private OnAnswerNamedListener answerNamedListener;


	public interface OnReceiveNamedListener {
		public void onReceived(int receiveType);
	}

	private OnReceiveNamedListener receiveNamedListener;


	public interface OnStartNamedListener {
		public void onStartNamedResult(boolean result, ArrayList<String> userIds);
	}

	private OnStartNamedListener startNamedListener;

	public interface OnTeacherDownListener {
		public void onTeacherDown();
	}

	private OnTeacherDownListener teacherDownListener;

	public interface OnRoomTimerListener {
		public void onTimer(long totalSecond, long converseSecond);
		public void onStop();
	}

	private OnRoomTimerListener roomTimerListener;

	public interface OnRollCallListener {
		public void onStart(Vote vote);
		public void onStop(String voteId);
		public void onResult(VoteResult result);
	}

	private OnRollCallListener rollCallListener;

	public interface OnBrainStomListener {
		public void onStart(BrainStom brainStom);
		public void onStop(String brainStomId);
	}
	public interface OnsendFlowerListener {
		public void onSendFlower(SendReward sendReward);
	}
	public interface OnsendCupListener {
		public void onSendCup(SendReward sendCup);
	}
	public interface OnBallotListener {
		public void onStart(Ballot ballot);
		public void onStop(String revocationId);
		public void onResult(BallotResult ballotResult);
	}

	private OnBrainStomListener brainStomListener;

	private OnBallotListener ballotListener;
	private OnsendFlowerListener sendFlowerListener;
	private OnsendCupListener sendCupListener;

	public interface OnPageChangeListener {
		public void onPageChange(int pageCount, boolean isAction);
	}

	private OnPageChangeListener pageChangeListener;

	public interface OnInterWramMediaListener {
		public void onInterWram(Object object);
	}

	private OnInterWramMediaListener interWramMediaListener;

	public interface OnInterludeMediaListener {
		public void onInterlude(JSONObject jsonObject);
	}

	private OnInterludeMediaListener interludeMediaListener;

	public interface OnPublishBeakOffListener {
		public void onPublishBeakOff(JSONObject jsonObject);

		public void onNotifyPublish(String code, String msg);
	}

	private OnPublishBeakOffListener publishBeakOffListener;

	private OnServerListener serverListener;

	public interface OnVideoControlListener {
		public void OnVideoControl(String userId,String operateType);
	}

	private OnVideoControlListener videoControlListener;

	public interface OnWarmVideoListener {
		public void getVideoUrl(String url);
	}

	/**
	 *  双师画笔属性listener
	 *
	 */
	public interface OnDoubleTeacherIsDrawListener {
		/**
		 * 当前角色为主讲老师：判断是否画笔授权权限
		 * 当前角色为辅助老师：判断是否拥有画笔权限
		 * @param isToupMai
		 */
		public void DoubleTeacherIsDraw(boolean isToupMai);

		public void DoubleTeacherIsSetUpTeacher(boolean isSetUpTeacher);

	}

	/**
	 * 判断是否是双师教室接口
	 */
	public interface doubleTeacherListener {
		public void isDoubleTeahcer(boolean isDoubleTeahcer);
	}


	public interface OnStreamStatsListener {
		public void OnStreamStats(CCPublicStream ccPublicStream);
	}

	private int speakStatus = 0;

	private boolean doubleTeacherDraw = false;
	private boolean doubleTeacherSetUpTeacher = false;
	private boolean docSetUpTeacher = false; // 设置教师权限
	private boolean doubleSwitch = false;

	/**
	 * The default is false.
	 */
	private boolean allowDuplicateStreams = false;

	// 连麦模板
	private OnTemplateTypeUpdateListener templateTypeListener;

	// 用户关注监听
	private OnFollowUpdateListener followListener;
	// 连麦模式
	private OnLianmaiModeUpdateListener lianmaiModeListener;
	// 全员音视频关闭监听
	private OnMediaModeUpdateListener mediaModeListener;
	// 连麦队列监听
	private OnQueueMaiUpdateListener queueMaiListener;
	private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
	/**
	 * 发布流属性回调接口
	 */

	public interface OnNotifyStreamListener {
		public void onStreamAdded(SubscribeRemoteStream subscribeRemoteStream);
		public void onStreamRemoved(SubscribeRemoteStream subscribeRemoteStream);
		public void onStreamError();
	}

	private OnNotifyStreamListener notifyStreamListener;

	private OnClassStatusListener classStatusListener;
	/**
	 * 连麦邀请事件回调
	 */
	public interface OnNotifyInviteListener {
		public void onInvite();
		public void onCancel();
	}

	private OnNotifyInviteListener notifyInviteListener;

	/**
	 * 初始化实例
	 */
	public CCInteractSession() {
		// This runs before the SDK context is read, because the client below is built from that
		// context.
		checkInitialized();
		mContext = CCInteractSDK.getInstance().getContext();
		gagAuditorIds = new ArrayList<String>();
		atlasClient = new CCAtlasClient(mContext);
		// Observers are registered in the constructor, so stream events can arrive as soon as the
		// client connects.
		atlasClient.addAtlasObserver(atlasObserver);
		atlasClient.setOtherAtlasClientObserver(otherAtlasObserver);
		// 获取基础工具，EglBase主要用于视频画面渲染
		eglBase = atlasClient.getEglBase();
		HandlerThread roomThread = new HandlerThread("Room Thread");
		// start() must come before getLooper(), which returns null for a thread that has not been
		// started.
		roomThread.start();
		roomHandler = new RoomHandler(roomThread.getLooper());
		// Posts to the Android main thread.
		mainHandler = new SessionHandler(Looper.getMainLooper());
		drawHandler = new DrawHandler(Looper.getMainLooper());
		// Copy-on-write lists let the observers loop over a snapshot. Adds and removes made during
		// a loop, such as while walking lianmaiSubscribers, therefore do not throw
		// ConcurrentModificationException.
		subscribedStreams = new CopyOnWriteArrayList<CCStream>();
		addedStreams = new CopyOnWriteArrayList<CCStream>();
		removedStreams = new CopyOnWriteArrayList<CCStream>();
		lianmaiSubscribers = new CopyOnWriteArrayList<SubscribeRemoteStream>();
		unsubscribedStreams = new CopyOnWriteArrayList<SubscribeRemoteStream>();
		extraStreams = new CopyOnWriteArrayList<SubscribeRemoteStream>();
		atlasClient.setOnBaseStreamStatsListener(new CCAtlasClient.OnBaseStreamStatsListener() {
			@Override
			public void OnStreamStats(CCPublicStream ccPublicStream) {
				if (streamStatsListener != null){
					streamStatsListener.OnStreamStats(ccPublicStream);
				}
			}
		});
		// The message listener is set last, after the handlers and lists it relies on exist.
		atlasClient.setAtlasMessageReceived(atlasMessageListener);
	}

	@Override
	protected void onConnet() {
		// Every listener is optional, and each notification is skipped when none is set.
		if (serverListener != null) {
			serverListener.onConnect();
		}
	}

	@Override
	protected void onReconnecting() {
		if (serverListener != null) {
			serverListener.onReconnecting();
		}
	}

    private boolean kickedOut = false;//是否被踢

    private DrawHandler drawHandler;//白板 回调


    //region Socket 监听
    //断开监听
    @Override
    protected void onReconnect() {
        if (serverListener != null) {
            serverListener.onReconnect();
        }
    }

    @Override
    protected void chatmessagelistener(final String s) {
        // The flag is set from each chat message and decides which parser is used. It keeps its
        // value until the next message.
        if (s.contains("[img_https")) {
            isImageMessage = true;
        } else {
            isImageMessage = false;
        }
        try {
            if (chatListener != null) {
                ChatPublic chatPublic;
                if (isImageMessage) {
                    chatPublic = JsonUtil.parseChatImageMessageNew(s);
                } else {
                    chatPublic = JsonUtil.parseChatMsg(s);
                }
                // The last argument is true when the sender is the local user.
                chatListener.onReceived(chatPublic.getFrom(), chatPublic.getMsg(),
                        chatPublic.getFrom().getUserId().equals(interactBean.getUserId()));
            }
        } catch (JSONException e) {
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    @Override
    protected void chatimagelistener(final String s) {
        try {
            ChatPublic chatPublic = JsonUtil.parseChatImageMessage(s);
            if (chatListener != null) {
                chatListener.onReceived(chatPublic.getFrom(), chatPublic.getMsg(),
                        chatPublic.getFrom().getUserId().equals(interactBean.getUserId()));
            }
        } catch (JSONException e) {
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    @Override
    protected void startlivelistener(final String s) {
        // Only a change to status 1 records the live time, as epoch milliseconds in a string, and
        // calls onStart. Repeated start messages do nothing.
        if (liveStatus != 1) {
            interactBean.setLiveTime(System.currentTimeMillis() + "");
            liveStatus = 1;

            if (classStatusListener != null) {
                classStatusListener.onStart();
            }
        }
    }

    @Override
    protected void stoplistener(final String s) {
        // Stop acts only when not already stopped. It drops roll-call info and clears
        // doubleSwitch.
        if (liveStatus != 0) {
            namedInfo = null;
            liveStatus = 0;
            doubleSwitch = false;

            if (classStatusListener != null) {
                classStatusListener.onStop();
            }
            if (roomTimerListener != null) {
                roomTimerListener.onStop();
            }

            // Stopping lifts the audio and video restrictions for the local user and for every
            // online user, and clears flower and cup flags.
            interactBean.getUserSetting().setAllowAudio(true);
            interactBean.getUserSetting().setAllowVideo(true);

            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                for (User user : roomContext.getOnLineUsers()) {
                    user.getUserSetting().setAllowAudio(true);
                    user.getUserSetting().setAllowVideo(true);

                    user.setSendFlower(false);
                    user.setSendCup(false);

                    // Only the local user's own stream is re-enabled, and the listeners are told
                    // (userId, true, true).
                    if (user.getUserId().equals(interactBean.getUserId())) {
                        if (localStream != null) {
                            localStream.enableVideo();
                            localStream.enableAudio();
                        }

                        if (audioListener != null) {
                            audioListener.onAudio(user.getUserId(), true, true);
                        }
                        if (videoListener != null) {
                            videoListener.onVideo(user.getUserId(), true, true);
                        }
                    }
                }

                // Remote streams are unsubscribed only when a room context with an online list
                // exists, since this runs inside that check.
                CopyOnWriteArrayList<SubscribeRemoteStream> otherStreams = this.getOtherSubscribeRemoteStreams();
                for (SubscribeRemoteStream stream : otherStreams) {
                    this.atlasClient.unsubcribe(stream.getRemoteStream(), null);
                }
            }
        }
    }

    @Override
    protected void roomusercountlistener(final String s) {
        try {
            Count count = JsonUtil.parseUserCount(s);
            if (userCountListener != null) {
                userCountListener.onUpdate(count.getClassCount(), count.getAudienceCount());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void AnnouncementListener(final String s) {
        try {
            Announcement announcement = JsonUtil.parseAnnouncement(s);
            if (announcementListener != null) {
                announcementListener.onAnnouncement(announcement);
            }
        } catch (JSONException e) {
            if (announcementListener != null) {
                announcementListener.onError(e.getMessage());
            }
        }
    }

    @Override
    protected void RoomSettingListener(final String s) {

        try {
            // Change actions are read first and the settings are then written into interactBean.
            // Each case below reads the already updated values from interactBean.
            ArrayList<String> changeds = JsonUtil.parseChangeAction(s);
            JsonUtil.parseSetting(s, interactBean);

            for (String changeAction : changeds) {
                switch (changeAction) {
                    case "classtype": {
                        if (lianmaiModeListener != null) {
                            lianmaiModeListener.onUpdate(interactBean.getLianmaiMode());
                        }
                        break;
                    }
                    case "is_follow": {
                        if (followListener != null) {
                            followListener.onFollow(interactBean.getFollowId());
                        }
                        break;
                    }
                    case "video_mode": {
                        if (mediaModeListener != null) {
                            mediaModeListener.onUpdate(interactBean.getMediaMode());
                        }
                        break;
                    }
                    case "templatetype": {
                        if (templateTypeListener != null) {
                            templateTypeListener.onTemplateUpdate(interactBean.getTemplate());
                        }
                        break;
                    }
                    case "allow_speak": {
                        if (roomContext == null || roomContext.getOnLineUsers() == null) {
                            // This return leaves the whole handler, so any change actions after
                            // this one in the same message are not dispatched.
                            return;
                        }
                        for (User user : roomContext.getOnLineUsers()) {
                            if (interactBean.getUserId().equals(user.getUserId())) {
                                // Every allow_speak change stops the local user's lianmai with no
                                // callback. onDownMai fires only when the status was 3 and the
                                // role is not 4.
                                this.stopLianMai(null);
                                if (user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING &&
                                        notifyMaiStatusListener != null && user.getUserRole() != ASSISTANT) {
                                    notifyMaiStatusListener.onDownMai();
                                }
                            }
                        }
                        break;
                    }
                    case "allow_audio": {
                        if (userRole != PRESENTER && userRole != ASSISTANT) {
                            // isSharing is true only while the audio call below runs, and it is
                            // reset right after.
                            isSharing = true;
                            if (interactBean.isAllAllowAudio()) {
                                enableAudio(true);
                            } else {
                                disableAudio(true);
                            }
                            isSharing = false;
                        } else {
                            // Roles 0 and 4 also return here, which skips the remaining change
                            // actions in this message.
                            return;
                        }
                        break;
                    }
                    case "allow_chat": {
                        if (gagAllListener != null) {
                            gagAllListener.onGag(interactBean.isAollowChat());
                        }
                        break;
                    }
                    case "talker_bitrate":
                    case "publisher_bitrate":
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void RoomContextListener(final String s) {
        try {
            boolean isInList = false;
            allowDuplicateStreams = false;

            // The previous user list is taken before parsing so that removeOfflineStreams can
            // compare old users against the new context.
            ArrayList<User> oldUsers = null;
            if (roomContext != null) {
                oldUsers = roomContext.getOnLineUsers();
            }

            long currentTimestamp = JsonUtil.parseTimestamp(s);
            // Messages older than lastSyncTime are dropped, but an equal timestamp still passes.
            // With lastSyncTime 1000, a message stamped 999 is ignored and 1000 is processed.
            if (currentTimestamp < lastSyncTime) {
                return;
            }
            lastSyncTime = currentTimestamp;

            sendSyncMessage(currentTimestamp);

            roomContext = JsonUtil.parseRoomContext(s, roomContext, interactBean);

            removeOfflineStreams(oldUsers);

            // The local user counts as present only with a role other than 3. When absent, the
            // session is released and the socket reconnects, unless kickedOut was set by
            // KickOutListener.
            for (User user : roomContext.getOnLineUsers()) {
                if (user.getUserId().equals(interactBean.getUserId())) {
                    if (user.getUserRole() != INSPECTOR) {
                        isInList = true;
                    }
                }
            }
            if (!isInList && !kickedOut) {
                this.releaseSession();
                this.connectSocket(buildChatUrl());
            }

            for (User user : roomContext.getOnLineUsers()) {
                if (user.getUserRole() != PRESENTER && user.getUserId().equals(interactBean.getUserId())) {
                    // onUpMai fires when the local status moves to 2 from 0, 1 or 4 and the user
                    // is not already marked upmai. The previous status is passed on.
                    if (user.getLianmaiStatus() == LIANMAI_STATUS_UP_MAI && (user.getLianmaiStatusPre() == LIANMAI_STATUS_IDLE || user.getLianmaiStatusPre() == LIANMAI_STATUS_IN_MAI || user.getLianmaiStatusPre() == LIANMAI_STATUS_INVITE_MAI)) {
                        if (notifyMaiStatusListener != null && !user.isUpmai()) {
                            notifyMaiStatusListener.onUpMai(user.getLianmaiStatusPre());
                        }
                    }
                }

                if (user.getUserRole() != PRESENTER && user.getUserId().equals(interactBean.getUserId())) {
                    // A move from 3 to 0 reports onDownMai only once, because isSessionActive is
                    // cleared before the call.
                    if (user.getLianmaiStatus() == LIANMAI_STATUS_IDLE && user.getLianmaiStatusPre() == LIANMAI_STATUS_MAI_ING) {
                        if (isSessionActive && notifyMaiStatusListener != null) {
                            isSessionActive = false;
                            notifyMaiStatusListener.onDownMai();
                        }
                    }
                }

                // Every user with status 3 goes to notifyStreamAdded on every context update.
                // allowDuplicateStreams was reset to false at the start of this handler.
                if (user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                    notifyStreamAdded(1, null, user);
                }
            }
            //更新用户列表
            if (userListListener != null) {
                userListListener.onUpdate(roomContext.getOnLineUsers());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void KickOutListener(final String s) {
        try {
            String userId = JsonUtil.parseUserId(s);
            // A message with an empty user id is ignored.
            if (!TextUtils.isEmpty(userId)) {
                this.leaveRoom(new AtlasCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        if (kickOutListener != null) {
                            kickOutListener.onKickOut();
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
                // The flag is set as soon as leaveRoom is called, without waiting for its result.
                // onKickOut fires only on success.
                kickedOut = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 or 1 as set by the last queue update. When several role-4 users are listed, the
     * last one in the list decides the value.
     */
    public int getSpeakStatus() {
        return speakStatus;
    }

    /*
     * 排队连麦消息
     */
    @Override
    protected void QueueMaiListener(String s) {
        try {
            allowDuplicateStreams = false;

            // Queue updates are ignored until a room context with an online list exists.
            if (roomContext == null || roomContext.getOnLineUsers() == null) {
                return;
            }

            ArrayList<User> oldUsers = roomContext.getOnLineUsers();

            long currentTimestamp = JsonUtil.parseTimestamp(s);
            if (currentTimestamp < lastSyncTime) {
                return;
            }
            lastSyncTime = currentTimestamp;

            sendSyncMessage(currentTimestamp);

            ArrayList<User> onLineUsers = JsonUtil.parseOnLineUsers(s, roomContext.getOnLineUsers());
            roomContext.setOnLineUsers(onLineUsers);

            removeOfflineStreams(oldUsers);

            for (User user : onLineUsers) {//遍历更新
                if (user.getUserRole() == ASSISTANT) {
                    if (user.getLianmaiStatus() == LIANMAI_STATUS_IDLE) {
                        speakStatus = 0;
                    } else {
                        speakStatus = 1;
                    }
                }

                if (user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                    notifyStreamAdded(1, null, user);
                }

                // invited is cleared whenever the local status is not 4. This lets onInvite fire
                // once for each move from 0 to 4.
                if (user.getUserId().equals(interactBean.getUserId())) {
                    if (user.getLianmaiStatus() != LIANMAI_STATUS_INVITE_MAI) {
                        invited = false;
                    }
                }

                if (user.getLianmaiStatusPre() == LIANMAI_STATUS_IDLE && user.getLianmaiStatus() == LIANMAI_STATUS_INVITE_MAI && user.getUserId().equals(interactBean.getUserId())) {
                    if (!invited) {
                        invited = true;
                        // While doubleSwitch is true, the invite, cancel, up-mai and down-mai
                        // callbacks and the queue list update are all suppressed. stoplistener
                        // resets it.
                        if (notifyInviteListener != null && !doubleSwitch) {
                            notifyInviteListener.onInvite();
                        }
                    }
                }

                if (user.getLianmaiStatusPre() == LIANMAI_STATUS_INVITE_MAI && user.getLianmaiStatus() == LIANMAI_STATUS_IDLE && user.getUserId().equals(interactBean.getUserId())) {
                    if (notifyInviteListener != null && !doubleSwitch) {
                        notifyInviteListener.onCancel();
                    }
                }

                // A stream is removed for any user, not only the local one, whose status moves
                // from 3 to 0.
                if (user.getLianmaiStatusPre() == LIANMAI_STATUS_MAI_ING && user.getLianmaiStatus() == LIANMAI_STATUS_IDLE) {
                    removeStream(1, null, user);
                }

                if (user.getUserId().equals(interactBean.getUserId())) {
                    // Unlike RoomContextListener, status 5 also counts as going up here.
                    if ((user.getLianmaiStatus() == LIANMAI_STATUS_UP_MAI || user.getLianmaiStatus() == LIANMAI_STATUS_PRE_MAI) &&
                            (user.getLianmaiStatusPre() == LIANMAI_STATUS_IDLE || user.getLianmaiStatusPre() == LIANMAI_STATUS_IN_MAI || user.getLianmaiStatusPre() == LIANMAI_STATUS_INVITE_MAI)) {
                        if (notifyMaiStatusListener != null && !user.isUpmai() && !doubleSwitch) {
                            notifyMaiStatusListener.onUpMai(user.getLianmaiStatusPre());
                        }
                    }
                }

                if (user.getUserId().equals(interactBean.getUserId())) {
                    if (user.getLianmaiStatus() == LIANMAI_STATUS_IDLE && user.getLianmaiStatusPre() == LIANMAI_STATUS_MAI_ING) {
                        if (isSessionActive && notifyMaiStatusListener != null && !doubleSwitch) {
                            isSessionActive = false;
                            notifyMaiStatusListener.onDownMai();
                        }
                    }
                }

            }

            //更新用户列表数据
            if (queueMaiListener != null && !doubleSwitch) {
                queueMaiListener.onUpdate(onLineUsers);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike QueueMaiListener, the list is parsed without the previous users, is not stored in
     * roomContext and sends no sync message. Only lastSyncTime is advanced.
     */
    private void updateOnlineUsers(String s) {
        try {
            long currentTimestamp = JsonUtil.parseTimestamp(s);
            if (currentTimestamp < lastSyncTime) {
                return;
            }
            lastSyncTime = currentTimestamp;

            ArrayList<User> onLineUsers = JsonUtil.parseOnLineUsers(s, null);

            //更新用户列表数据
            if (queueMaiListener != null) {
                queueMaiListener.onUpdate(onLineUsers);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void StartRollCallListener(final String s) {
        try {
            namedInfo = JsonUtil.parseNamedInfo(s);
            // Only role 1 is told that a roll call started. The parsed namedInfo is kept for every
            // role.
            if (userRole == TALKER && receiveNamedListener != null) {
                receiveNamedListener.onReceived(namedInfo.getDuration());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void RollCallListListener(final String s) {
        try {
            // The answered ids are cleared on each roll-call result, so answers are counted fresh.
            namedUserIds.clear();
            NamedResult namedResult = JsonUtil.parseNamedResult(s);

            if ((userRole == PRESENTER || userRole == ASSISTANT) && startNamedListener != null) {
                startNamedListener.onStartNamedResult(namedResult.isAllow(), namedResult.getNamedids());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void AnswerRollCallListener(final String s) {
        try {
            String userId = JsonUtil.parseUserId(s);
            // Repeated answers from the same id are ignored. The listener receives the list before
            // the new id is added.
            if (!namedUserIds.contains(userId)) {
                if (answerNamedListener != null) {
                    answerNamedListener.onAnswered(userId, namedUserIds);
                }
                namedUserIds.add(userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void PageChangeListener(final String str) {
        try {
            if (docView != null) {

                LogUtil.e(TAG, str);

                JSONObject json = new JSONObject(str);
                try {
                    // Page changes are dropped unless currentTime is strictly newer than the last
                    // one seen. With docSyncTimestamp 500, a message with 500 is ignored and 501
                    // is handled. If this inner parse fails, the error is logged and the page is
                    // still handled, without moving the timestamp.
                    if (docSyncTimestamp >= json.getJSONObject("value").getLong("currentTime")) {
                        return;
                    }

                    docSyncTimestamp = json.getJSONObject("value").getLong("currentTime");
                    // Only a role-0 user who sent this page change echoes it back as a doc sync.
                    if (interactBean != null && interactBean.getUserId().equals(json.getJSONObject("value").getString("userid")) && userRole == PRESENTER) {
                        sendDocSync(interactBean.getUserId(), json.toString(), docSyncTimestamp);
                    }
                } catch (JSONException e) {
                    Log.i(TAG, "parseLogin: "+e);
                }


                PageInfo pageInfo = new PageInfo(json.getJSONObject("value"));
                int totalPage = json.getJSONObject("value").getInt("totalPage");

                if (userRole == TALKER || userRole == INSPECTOR || userRole == ASSISTANT || userRole == PRESENTER) {
                    //这里需要保存一些文档信息
                    docInfo = new DocInfo();
                    docInfo.setDocId(pageInfo.getDocId());
                    docInfo.setName(pageInfo.getFileName());
                    docInfo.setPageTotalNum(totalPage);
                    docInfo.setRoomId(roomId2);
                    docInfo.setUseSDK(pageInfo.isUseSDK());
                    docInfo.setDocMode(pageInfo.getDocMode());
                    docInfo.setWith(pageInfo.getWith());
                    docInfo.setHeight(pageInfo.getHeight());

                    ArrayList<String> allImgUrls = new ArrayList<>();
                    // For documents other than "WhiteBorad", page image urls are built from the
                    // directory of the current page url, the page index and ".jpg". For a page url
                    // a/b/5.jpg with totalPage 3, this gives a/b/0.jpg, a/b/1.jpg and a/b/2.jpg.
                    if (!pageInfo.getDocId().equals("WhiteBorad")) {
                        for (int i = 0; i < totalPage; i++) {
                            String url = pageInfo.getPageUrl().substring(0, (pageInfo.getPageUrl().lastIndexOf("/") + 1));
                            String imgUrl = url + i + ".jpg";
                            allImgUrls.add(imgUrl);
                        }
                    }
                    docInfo.setPosition(pageInfo.getPageIndex());
                    docInfo.setAllImgUrls(allImgUrls);
                    docInfo.setSetupTeacher(docSetUpTeacher);

                    // Role 1 is notified only when docSetUpTeacher is on. Roles 4 and 0 are
                    // notified only when the assistant switch is 1.
                    if (setupTeacherListener != null) {
                        if (userRole == TALKER) {
                            if (docInfo.isSetupTeacher()) {
                                setupTeacherListener.onDocChange(docInfo, docInfo.getPosition());
                            }
                        } else if (userRole == ASSISTANT || userRole == PRESENTER) {
                            if (getInteractBean().getAssistantSwitch() == 1) {
                                setupTeacherListener.onDocChange(docInfo, docInfo.getPosition());
                            }
                        }
                    }
                }
                if (userRole == PRESENTER) {
                    if (teacherSetupTeacherListener != null) {
                        teacherSetupTeacherListener.onTeacherSetupTeacher(pageInfo.getPageIndex());
                    }
                }

                if (pageChangeListener != null) {
                    pageChangeListener.onPageChange(pageInfo.getPageIndex(), pageInfo.isUseSDK());
                }

                docView.setWebViewData(json.getJSONObject("value"));
                docView.setDocBackground(pageInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void PPtAnimationListener(final String str) {
        try {
            if (docView != null) {
                LogUtil.e(TAG, str);
                JSONObject json = new JSONObject(str);
                JSONObject jsonObject = json.getJSONObject("value");
                JSONObject jsonNew = new JSONObject();
                jsonNew.put("docid", jsonObject.get("docid"));
                jsonNew.put("step", jsonObject.get("step"));
                jsonNew.put("page", jsonObject.get("page"));
                // The animation step is stored only for roles 1 and 3, and only once a page change
                // has created docInfo.
                if ((userRole == TALKER || userRole == INSPECTOR) && docInfo != null) {
                    docInfo.setStep(jsonNew.getInt("step"));
                }
                pptView.setPPTDocBackground(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void drawlistenerlistener(String str) {
        try {
            LogUtil.e(TAG, str);

            if (docView != null) {
                Message message = new Message();
                // Only value.data is posted. drawHandler must exist before draw messages arrive.
                message.obj = new JSONObject(str).getJSONObject("value").getJSONObject("data");
                message.what = 1;
                drawHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private String roomId2;                                     // 未开启双师坐席时加载文档所用的房间id

    @Override
    protected void usersettinglistener(String json) {
        try {
            UserSettingResult userSettingResult = JsonUtil.parseUserSetting(json);
            if (roomContext != null && roomContext.getOnLineUsers() != null){
                for (User user:roomContext.getOnLineUsers()){
                    if (user.getUserId().equals(userSettingResult.getUserId())){
                        boolean allowChat = user.getUserSetting().isAllowChat();
                        boolean allowDraw = user.getUserSetting().isAllowDraw();
                        user.setUserSetting(userSettingResult.getUserSetting());
                        // A "reset" swaps in the whole new setting but puts back the previous chat
                        // and draw flags, so a reset never changes those two permissions.
                        if (userSettingResult.getChanged().equals("reset")){
                            user.getUserSetting().setAllowChat(allowChat);
                            user.getUserSetting().setAllowDraw(allowDraw);
                        }
                        break;
                    }
                }
            }
            if (interactBean.getUserId().equals(userSettingResult.getUserId())){
                boolean allowChat = interactBean.getUserSetting().isAllowChat();
                boolean allowDraw = interactBean.getUserSetting().isAllowDraw();
                interactBean.setUserSetting(userSettingResult.getUserSetting());
                // Same rule as for the online user above: after a "reset" the current user keeps
                // their earlier chat and draw permissions.
                if (userSettingResult.getChanged().equals("reset")){
                    interactBean.getUserSetting().setAllowChat(allowChat);
                    interactBean.getUserSetting().setAllowDraw(allowDraw);
                }
            }
            switch (userSettingResult.getChanged()){
                case "hand_up":     // 举手
                    if (handupListener != null){
                        handupListener.onHandup(userSettingResult.getUserId(), userSettingResult.getUserSetting().isHandUp());
                    }
                    break;
                case "allow_chat":  // 禁言/开启聊天
                    if (gagOneListener != null){
                        gagOneListener.onGagOne(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowChat());
                    }
                    break;
                case "allow_video": // 开启/关闭视频
                    handleVideoSetting(userSettingResult, false);
                    break;
                case "allow_audio": // 开启/关闭音频
                    handleAudioSetting(userSettingResult, false);
                    break;
                case "allow_draw":
                    // The flag is stored even while dual-teacher seating is on and the listener is
                    // skipped. onDoubleSwitchOn/Off replay it later.
                    doubleTeacherDraw = userSettingResult.getUserSetting().isAllowDraw();  // 存储画笔状态，双师坐席切换时使用
                    if (authDrawListener != null && !doubleSwitch){
                        authDrawListener.onAuth(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowDraw());
                    }
                    break;
                case "reset":
                    handleAudioSetting(userSettingResult, true);
                    handleVideoSetting(userSettingResult, true);
                    break;
                case "allow_assistant":
                    // Stored for onDoubleSwitchOn/Off, like doubleTeacherDraw, whether or not the
                    // listener below is called.
                    doubleTeacherSetUpTeacher = userSettingResult.getUserSetting().isSetupTeacher();
                    if (setupTeacherListener != null && !doubleSwitch){
                        // Roles 3, 0 and 4 are told of a presenter change for any user, and the
                        // break leaves the whole switch at once. Every other role is told only
                        // when the change targets the current user.
                        if (userRole == INSPECTOR){
                            setupTeacherListener.onSetupTeacher(userSettingResult.getUserId(), userSettingResult.getUserSetting().isSetupTeacher());
                            break;
                        }else if (userRole == PRESENTER){
                            setupTeacherListener.onSetupTeacher(userSettingResult.getUserId(), userSettingResult.getUserSetting().isSetupTeacher());
                            break;
                        }else if (userRole == ASSISTANT){
                            setupTeacherListener.onSetupTeacher(userSettingResult.getUserId(), userSettingResult.getUserSetting().isSetupTeacher());
                            break;
                        }
                        if (interactBean.getUserId().equals(userSettingResult.getUserId())){
                            // For role 1, the flag is also copied into docInfo and the current
                            // page is replayed, so the doc view redraws under the new permission.
                            if (userRole == TALKER){
                                docSetUpTeacher = userSettingResult.getUserSetting().isSetupTeacher();
                                if (docInfo != null){
                                    docInfo.setSetupTeacher(userSettingResult.getUserSetting().isSetupTeacher());
                                    setupTeacherListener.onChangePage(docInfo, docInfo.getPosition());
                                }
                            }
                            setupTeacherListener.onSetupTeacher(userSettingResult.getUserId(), userSettingResult.getUserSetting().isSetupTeacher());
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void teatcherdownlistener() {
        if (teacherDownListener != null){
            teacherDownListener.onTeacherDown();
        }
    }

    @Override
    protected void roomtimerlistener(String json) {
        try {
            long[] times = JsonUtil.parseRoomTimer(json);
            if (roomTimerListener != null){
                // A negative second value means the timer was stopped. Otherwise both values are
                // passed on in the order parsed.
                if (times[1] < 0){
                    roomTimerListener.onStop();
                }else{
                    roomTimerListener.onTimer(times[0],times[1]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void startanswerlistener(String json) {
        try {
            Vote vote = JsonUtil.parseVote(json);
            if (rollCallListener != null){
                rollCallListener.onStart(vote);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void stopanswerlister(String json) {
        try {
            String id = JsonUtil.parseVoteId(json);
            if (rollCallListener != null){
                rollCallListener.onStop(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void answerresultlistener(String json) {
        try {
            VoteResult voteResult = JsonUtil.parseVoteResult(json);
            if (rollCallListener != null){
                rollCallListener.onResult(voteResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void locklistener(String json) {
        try {
            JSONObject jsonObject = JsonUtil.parseLockData(json);
            String userid = jsonObject.getString("id");
            boolean isLock = jsonObject.getBoolean("lock");
            if (lockListener != null){
                lockListener.onLock(userid, isLock);
            }
            if (interactBean.getUserId().equals(userid)){
                interactBean.setLock(isLock);
            }
            // Every matching entry is updated, not just the first. The lock listener above has
            // already fired before the local state changes.
            for(User user : roomContext.getOnLineUsers()) {
                if (user.getUserId().equals(userid)) {
                    user.setLock(isLock);
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected void devicefaillistener(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (recivePublishErrorListener != null){
                recivePublishErrorListener.onError(jsonObject.getString("userid"), jsonObject.getString("name"));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected void routerlistener(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String operate = JsonUtil.parseRouterAction(json);
            JsonUtil.parseRouterType(json);
            // Wrapped "router" messages carry the real action in "operate"; the switch below uses
            // that value.
            if (operate.equals("router")){
                operate = jsonObject.getString("operate");
            }
            switch (operate){
                case "avMedia":     // 中途视频文件插入
                    JSONObject object = new JSONObject();
                    object.put("type", jsonObject.getString("type"));
                    object.put("handler", jsonObject.getString("handler"));

                    // The output "msg" is JSON null when the key is missing or holds the text
                    // "null". Otherwise it must parse as an object, or the outer catch ends the
                    // event. With org.json, putting a null value removes the key rather than
                    // storing it.
                    if (!jsonObject.has("msg")){
                        object.put("msg", (JSONObject)null);
                    }else{
                        String nullString = jsonObject.getString("msg");
                        if (nullString.equals("null")){
                            object.put("msg", (JSONObject)null);
                        }else{
                            object.put("msg", jsonObject.getJSONObject("msg"));
                        }
                    }

                    if (interludeMediaListener != null){
                        interludeMediaListener.onInterlude(object);
                    }
                    break;
                case "video_scale":     // 视频控制
                    JSONObject VideoControl = new JSONObject();
                    VideoControl.put("type", jsonObject.getString("type"));
                    VideoControl.put("streamid", jsonObject.getString("streamid"));
                    if (roomContext != null && roomContext.getOnLineUsers() != null){
                        for (User user : roomContext.getOnLineUsers()){
                            // Only the first online user whose stream id matches is reported. With
                            // no user list the event is dropped; return and break have the same
                            // effect here.
                            if (user.getStreamId().equals(VideoControl.getString("streamid"))){
                                if (videoControlListener != null){
                                    videoControlListener.OnVideoControl(user.getUserId(), VideoControl.getString("type"));
                                }
                                break;
                            }
                        }
                    }else{
                        return;
                    }
                    break;
                case "warm_close":      // 关闭播放文件
                    if (interWramMediaListener != null){
                        interWramMediaListener.onInterWram(operate);
                    }
                    break;
                case "warm_open":      // 开启播放文件
                    if (interWramMediaListener != null){
                        interWramMediaListener.onInterWram(operate);
                    }
                    break;
                case "send_brainstom":      // 开启头脑风暴
                    BrainStom brainStom = JsonUtil.parseBrainStomData(json);
                    if (brainStomListener != null){
                        brainStomListener.onStart(brainStom);
                    }
                    break;
                case "end_brainstom":       // 结束头脑风暴
                    JSONObject data = jsonObject.getJSONObject("data");
                    String brainStomId = data.getString("id");
                    if (brainStomListener != null){
                        brainStomListener.onStop(brainStomId);
                    }
                    break;
                case "send_vote":       // 开启电子问卷调查
                    Ballot ballot = JsonUtil.parseBallotData(json);
                    if (ballotListener != null){
                        ballotListener.onStart(ballot);
                    }
                    break;
                case "end_vote":        // 结束电子问卷调查
                    BallotResult ballotResult = JsonUtil.parseBallotResultData(json);
                    if (ballotListener != null){
                        ballotListener.onResult(ballotResult);
                    }
                    break;
                case "cup":             // 发奖杯
                    SendReward cupData = JsonUtil.parseRewardData(json);
                    // Rewards are applied only while the room is live. The matched user's cup
                    // index restarts at 0, and the listener fires only when a matching user
                    // exists.
                    if (roomContext != null && roomContext.getOnLineUsers() != null && isRoomLive()){
                        for (User user : roomContext.getOnLineUsers()){
                            if (user.getUserId().equals(cupData.getUserId())){
                                user.setSendCup(true);
                                user.setCupIndex(0);
                                if (sendCupListener != null){
                                    sendCupListener.onSendCup(cupData);
                                }
                                break;
                            }
                        }
                    }else{
                        return;
                    }
                    break;
                case "flower":          // 发小红花
                    SendReward flowerData = JsonUtil.parseRewardData(json);
                    if (roomContext != null && roomContext.getOnLineUsers() != null && isRoomLive()){
                        for (User user : roomContext.getOnLineUsers()) {
                            // Flowers go only to role 0 users. A matching id with any other role
                            // is ignored.
                            if (user.getUserRole() == PRESENTER && user.getUserId().equals(flowerData.getUserId())){
                                user.setSendFlower(true);
                                user.setFlowerIndex(0);
                                if (sendFlowerListener != null){
                                    sendFlowerListener.onSendFlower(flowerData);
                                }
                                break;
                            }
                        }
                    }else{
                        return;
                    }
                    break;
                case "switch_on":           // 开启双师坐席
                    // The flag must be set before onDoubleSwitchOn runs. That method passes
                    // doubleSwitch to isDoubleTeahcer, and usersettinglistener checks it to hold
                    // back draw and presenter notifications.
                    doubleSwitch = true;    // 第一步把状态置为true
                    onDoubleSwitchOn();      // 双师开启之后主动去刷新一次文档，进入技术辅助讲台
                    break;
                case "switch_off":          // 关闭双师坐席
                    // Cleared before onDoubleSwitchOff, so the listener receives false and later
                    // draw and presenter changes are delivered directly again.
                    doubleSwitch = false;   // 第一步把状态置为false
                    onDoubleSwitchOff();    // 双师关闭之后主动去刷新一次文档
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "call: [ " + e.toString() + " ]");
        }
    }

    // 取双师坐席打开或者关闭的状态：true 开启，false 关闭
    public boolean getIsDoubleSwitch(){
        return doubleSwitch;
    }

    // 双师坐席打开之后的业务
    private void onDoubleSwitchOn() {
        CopyOnWriteArrayList<SubscribeRemoteStream> otherSubscribeRemoteStreams = getOtherSubscribeRemoteStreams();
        for (SubscribeRemoteStream stream : otherSubscribeRemoteStreams) {
            if (null != notifyStreamListener) {
                notifyStreamListener.onStreamAdded(stream);
            }
        }
        if (interactBean != null && interactBean.getTechRoomId() != null){
            loadTechRoomPages(interactBean.getTechRoomId());
        }
        if (doubleTeacherListener != null){
            doubleTeacherListener.isDoubleTeahcer(doubleSwitch);
        }
        // 双师坐席下的画笔与主讲老师权限
        if (doubleTeacherDrawListener != null){
            // Only a granted permission is reported. It is reported as false, because the pen is
            // withdrawn while dual-teacher seating is on. The stored value itself is not changed.
            if (doubleTeacherDraw)  doubleTeacherDrawListener.DoubleTeacherIsDraw(!doubleTeacherDraw);
            // Same rule for the presenter permission: if it was granted, it is reported as
            // revoked.
            if (doubleTeacherSetUpTeacher)  doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(doubleTeacherSetUpTeacher ? false : true);
        }
        for (User user : roomContext.getOnLineUsers()) {
            // Any current-user entry with lianmai status 3 is taken off the mic. The loop has no
            // break, so a duplicate entry would call stopLianMai again.
            if (user.getUserId().equals(interactBean.getUserId()) && user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                stopLianMai(new AtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (notifyMaiStatusListener != null){
                            // isSessionActive is cleared only when a mai-status listener is
                            // registered. A failed stopLianMai leaves every state as it was.
                            isSessionActive = false;
                            notifyMaiStatusListener.onDownMai();
                        }
                        if (queueMaiListener != null){
                            queueMaiListener.onUpdate(roomContext.getOnLineUsers());
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
        }

    }

    // 双师坐席关闭之后的业务
    private void onDoubleSwitchOff() {
        CopyOnWriteArrayList<SubscribeRemoteStream> otherSubscribeRemoteStreams = getOtherSubscribeRemoteStreams();
        for (SubscribeRemoteStream stream : otherSubscribeRemoteStreams) {
            if (null != notifyStreamListener) {
                notifyStreamListener.onStreamRemoved(stream);
            }
        }
        if (interactBean != null){
            // When the seating closes, the documents come from roomId2 again instead of the tech
            // room.
            loadTechRoomPages(roomId2);
        }
        if (doubleTeacherListener != null){
            doubleTeacherListener.isDoubleTeahcer(doubleSwitch);
        }
        // 双师坐席下的画笔与主讲老师权限
        if (doubleTeacherDrawListener != null){
            // Permissions stored while the seating was on are given back here with their true
            // value. Permissions that were never granted are not reported.
            if (doubleTeacherDraw)  doubleTeacherDrawListener.DoubleTeacherIsDraw(doubleTeacherDraw);
            if (doubleTeacherSetUpTeacher)  doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(doubleTeacherSetUpTeacher);
        }

    }

    /**
     * 获得一个CCInteractSession的单例
     *
     * @return {@link CCInteractSession}
     */
    public static CCInteractSession getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists, and the second
        // check stops two threads each creating one.
        if (instance == null) {
            synchronized (CCInteractSession.class){
                if (instance == null) {
                    instance = new CCInteractSession();
                }
            }
        }
        return instance;
    }

    // 检查SDK初始化是否完成
    private void checkInitialized() {
        // Throws InitializeException when CCInteractSDK has not been initialised yet.
        if (CCInteractSDK.getInstance() == null) {
            throw new InitializeException("请调用CCInteractSDK.init()进行初始化操作");
        }
    }

    /**
     * CCSurfaceRenderer的初始化操作
     *
     * @param renderer 需要进行初始化的renderer
     */
    public void initSurfaceContext(CCSurfaceRenderer renderer) {
        if (null != renderer) {
            // This overload is the one that loads eglBase from atlasClient. The two-argument
            // overload reuses the stored value, so this one has to run first.
            this.eglBase = atlasClient.getEglBase();
            renderer.init(eglBase.getEglBaseContext(), null);
        }
    }

    /**
     * CCSurfaceRenderer的初始化操作
     *
     * @param renderer 需要进行初始化的renderer
     * @param event 渲染事件的回调
     */
    public void initSurfaceContext(CCSurfaceRenderer renderer, RendererCommon.RendererEvents event) {
        if (null != renderer) {
            // Uses the eglBase stored by the one-argument overload; it does not fetch it from
            // atlasClient.
            renderer.init(eglBase.getEglBaseContext(), event);
        }
    }

    /**
     * 获取上传图片的地址
     * @param docName 上传图片的名称
     * @param docSize 上传图片的大小
     */
    public void getUpLoadImageUrl(String docName, long docSize, AtlasCallBack<String> callBack){
        // Both roomId and roomId2 go with the request. A null callback is allowed, and the result
        // is then dropped.
        MainHandler.requestUploadImageUrl(mContext, roomId, docName, docSize, roomId2, new MainHandler.ResultCallback<String>() {
            @Override
            public void onFailed(String error) {
                if (callBack != null) callBack.onFailure(error);
            }

            @Override
            public void onSuccess(String data) {
                if (callBack !=null) callBack.onSuccess(data);
            }
        });
    }

    /**
     * loadTechRoomPages()获取讲台的文档数据
     * @param techRoomId 讲台的房间id
     */
    private void loadTechRoomPages(String techRoomId){
        MainHandler.requestRoomHistory(mContext, roomId,techRoomId, interactBean.getUserSessionId(), new MainHandler.ResultCallback<JSONObject>() {
            @Override
            public void onFailed(String error) {
            }
            @Override
            public void onSuccess(JSONObject data) {
                // Results arriving after the room has stopped being live are dropped, and failures
                // are ignored. pageChange feeds both the page and the animation handlers.
                if (isRoomLive()){
                    try {
                        handlePageChange(data.getJSONArray("pageChange"));
                        handleAnimationChange(data.getJSONArray("pageChange"), data.getJSONArray("animation"));
                        sendDrawMessage(data.getJSONArray("draw"));
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    /**
     * 设置doc展示用的View
     *
     * @param docView 需要设置的docView
     */
    public void setDocView(IDocView docView, IPPTView pptView) {
        this.docView = docView;
        this.pptView = pptView;
        // 设置背景色
        this.pptView.setDocBackground();
        // History comes from the tech room when the dual-teacher switch is 1, otherwise from
        // roomId2. Only this first load also delivers chat history.
        MainHandler.requestRoomHistory(mContext, roomId, interactBean.getDoubleTechSwitch() == 1 ? interactBean.getTechRoomId() : roomId2, interactBean.getUserSessionId(), new MainHandler.ResultCallback<JSONObject>() {
            @Override
            public void onFailed(String error) {
            }
            @Override
            public void onSuccess(JSONObject data) {
                if (isRoomLive()){
                    try {
                        handlePageChange(data.getJSONArray("pageChange"));
                        handleAnimationChange(data.getJSONArray("pageChange"), data.getJSONArray("animation"));
                        sendDrawMessage(data.getJSONArray("draw"));
                        if (chatHistoryListener != null){
                            chatHistoryListener.getChatHistory(JsonUtil.parseChatMsgHistroy(data.getJSONArray("chatLog")));
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    /**
     * @abstract 登录状态监听回调
     */
    public interface OnLoginStatusListener {
        /**
         * 接口请求成功
         */
        void onSuccess();

        /**
         * 接口请求失败
         *
         * @param err 错误信息
         */
        void onFailed(String err);
    }

    private String userId;

    private String sessionId;

    private boolean videoMuted = false;

    private boolean netReceiverRegistered = false;

    private void handlePageChange(JSONArray pageChangeInfo) throws JSONException {
        try {
            if (pageChangeInfo.length() > 0) {
                // Only the last entry of the page-change history is used as the current page. An
                // empty array changes nothing.
                JSONObject jsonObject = (JSONObject) pageChangeInfo.get(pageChangeInfo.length() - 1);
                int pageTotalNum = jsonObject.getInt("docTotalPage");
                PageInfo pageInfo = new PageInfo();
                pageInfo.setHistoryPageInfo(jsonObject);
                // docInfo is rebuilt only for these roles. Every role still gets the page listener
                // and the doc view history.
                if (userRole == TALKER || userRole == INSPECTOR || userRole == ASSISTANT || userRole == PRESENTER) {
                    docInfo = new DocInfo();
                    docInfo.setDocId(pageInfo.getDocId());
                    docInfo.setName(pageInfo.getFileName());
                    docInfo.setPageTotalNum(pageTotalNum);
                    docInfo.setRoomId(roomId);
                    docInfo.setUseSDK(pageInfo.isUseSDK());
                    docInfo.setDocMode(pageInfo.getDocMode());
                    docInfo.setWith(pageInfo.getWith());
                    docInfo.setHeight(pageInfo.getHeight());

                    ArrayList<String> allImgUrls = new ArrayList<>();
                    // The "WhiteBorad" doc has no page images, so it gets an empty URL list.
                    if (!pageInfo.getDocId().equals("WhiteBorad")) {
                        for (int i = 0; i < pageTotalNum; i++) {
                            // The base is the current page URL up to and including its last slash,
                            // and pages are named by a zero-based index. For example, "doc/5.jpg"
                            // with 3 total pages gives "doc/0.jpg", "doc/1.jpg" and "doc/2.jpg".
                            String url = pageInfo.getPageUrl().substring(0, pageInfo.getPageUrl().lastIndexOf("/") + 1);
                            String imgUrl = url + i + ".jpg";
                            allImgUrls.add(imgUrl);
                        }
                    }

                    docInfo.setAllImgUrls(allImgUrls);
                    docInfo.setPosition(pageInfo.getPageIndex());
                    docInfo.setSetupTeacher(docSetUpTeacher);

                    // Role 1 hears of doc changes only when docSetUpTeacher is set. Roles 4 and 0
                    // hear of them only when the assistant switch is 1. Role 3 is never notified
                    // here.
                    if (setupTeacherListener != null) {
                        if (userRole == TALKER) {
                            if (docInfo.isSetupTeacher()) {
                                setupTeacherListener.onDocChange(docInfo, docInfo.getPosition());
                            }
                        } else if (userRole == ASSISTANT || userRole == PRESENTER) {
                            if (getInteractBean().getAssistantSwitch() == 1) {
                                setupTeacherListener.onDocChange(docInfo, docInfo.getPosition());
                            }
                        }
                    }

                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChange(pageInfo.getPageIndex(), pageInfo.isUseSDK());
                }
                docView.setHistoryData(jsonObject);
                docView.setHistoryDocBackground(pageInfo);


            }
        } catch (JSONException ignored) {
            Log.i(TAG, "parseLogin: " + ignored);
        }
    }

    private void handleAnimationChange(JSONArray pageChangeInfo, JSONArray animationInfo) throws JSONException {
        // Both histories must be non-empty. If either is empty, neither the animation nor the
        // background is touched.
        if (pageChangeInfo.length() > 0 && animationInfo.length() > 0) {
            JSONObject pageChangeObject = (JSONObject) pageChangeInfo.get(pageChangeInfo.length() - 1);
            JSONObject animationObject = (JSONObject) animationInfo.get(animationInfo.length() - 1);
            // The latest animation step is applied only when it belongs to the same doc and page
            // as the latest page change and is not older than it. Otherwise the page falls back to
            // the no-PPT background.
            if (pageChangeObject.getString("docId").equals(animationObject.getString("docId")) && pageChangeObject.getString("pageNum").equals(animationObject.getString("pageNum")) && pageChangeObject.getInt("time") <= animationObject.getInt("time")) {
                JSONObject animation = new JSONObject();
                animation.put("docid", animationObject.get("docId"));
                animation.put("step", animationObject.get("step"));
                animation.put("page", animationObject.get("pageNum"));
                // docInfo is built by handlePageChange for these roles, so the page history must
                // be handled before the animation history.
                if (userRole == TALKER || userRole == INSPECTOR) {
                    docInfo.setStep(animation.getInt("step"));
                }
                pptView.setPPTHistory(animationObject);
            } else {
                Log.e(TAG, "not available animation data");
                pptView.setNOPPTDocBackground();
            }
        }
    }

    /**
     * Drawing is posted to drawHandler so the doc view draws on that handler's looper. DrawHandler
     * picks the draw call by the type of obj and ignores what.
     */
    private void sendDrawMessage(JSONArray drawInfo) throws JSONException {
        Message msg = new Message();
        msg.obj = drawInfo;
        msg.what = 0;
        drawHandler.sendMessage(msg);
    }

    /**
     * @param roomid 房间ID，为空时使用当前房间
     * @abstract 获取房间内文档信息
     */
    public void getRoomDoc(@Nullable String roomid, @NonNull String docid, final AtlasCallBack<DocInfo> callback) {
        // An empty roomid falls back to the current room.
        MainHandler.getRoomDoc(mContext, interactBean.getDocServer(), TextUtils.isEmpty(roomid) ? roomId : roomid, docid,new MainHandler.ResultCallback<DocInfo>() {
            @Override
            public void onFailed(String err) {
                if (callback != null) {
                    callback.onFailure(err);
                }
            }

            @Override
            public void onSuccess(DocInfo docInfo) {
                if (callback != null) {
                    callback.onSuccess(docInfo);
                }
            }

        });
    }

    /**
     * 获取房间内所有文档信息
     *
     * @param roomid   房间ID，为空时使用当前房间
     */
    public void getRoomDocs(@Nullable String roomid, final AtlasCallBack<RoomDocs> callback) {
        // Only roles 0 and 4 may list docs. Other roles fail at once with no request.
        if (userRole == PRESENTER || userRole == ASSISTANT) {
            MainHandler.getRoomDocs(mContext, userId, TextUtils.isEmpty(roomid) ? roomId : roomid,new MainHandler.ResultCallback<RoomDocs>() {
                @Override
                public void onFailed(String err) {
                    if (callback != null) {
                        callback.onFailure(err);
                    }
                }

                @Override
                public void onSuccess(RoomDocs roomDocs) {
                    if (callback != null) {
                        roomDocRelate = new RoomDocRelate();
                        if (roomDocs.getDoneDocs().size() > 0) {
                            for (int i = 0; i < roomDocs.getDoneDocs().size(); i++) {
                                roomDocRelate.setmDocid(roomDocs.getDoneDocs().get(i).getDocId());
                                roomDocRelate.setmRoomId(roomDocs.getDoneDocs().get(i).getRoomId());
                            }
                        }
                        callback.onSuccess(roomDocs);

                    }
                }

            });

        } else {
            if (callback != null) {
                callback.onFailure("没有权限");
            }
        }
    }

    /**
     * @abstract 删除文档
     */
    public void delDoc(String roomId, String docId, final AtlasCallBack<Void> callback) {
        // Only roles 0 and 4 may delete. The request always uses the current room.
        if (userRole == PRESENTER || userRole == ASSISTANT) {
            MainHandler.deleteDoc(mContext, userId, this.roomId, docId,new MainHandler.ResultCallback<Void>() {
                @Override
                public void onFailed(String err) {
                    if (callback != null) {
                        callback.onFailure(err);
                    }
                }

                @Override
                public void onSuccess(Void aVoid) {
                    if (callback != null) {
                        callback.onSuccess(aVoid);
                    }
                }

            });

        } else {
            if (callback != null) {
                callback.onFailure("没有权限");
            }
        }
    }

    public String changeServerDomin(String url) {
        // Replaces every "class" substring, not only the first one. For example, "class.a/class"
        // becomes "ccapi.a/ccapi".
        return url.replace("class", "ccapi");
    }

    /**
     * @abstract 查询房间信息
     */
    public synchronized void getRoomMsg(final String roomid, final AtlasCallBack<String> callback) {
        MainHandler.getRoomMsg(mContext, roomid, new MainHandler.ResultCallback<String>() {
            @Override
            public void onFailed(String err) {
                if (callback != null) {
                    callback.onFailure(err);
                }
            }

            @Override
            public void onSuccess(String des) {
                if (callback != null) {
                    callback.onSuccess(des);
                }
            }

        });
    }

    public String getSeverUrl() {
        return CCSharePUtil.getIntsance().getString("SeverUrl");
    }

    /**
     * 切换域名
     */
    public void changeServerDomain(String host, String code, final String roomId, String userId, final AtlasCallBack<String> callback) {
        // The client is created lazily with the same observer and EGL setup as joinRoom.
        if (atlasClient == null) {
            atlasClient = new CCAtlasClient(mContext);
            atlasClient.addAtlasObserver(atlasObserver);
            eglBase = atlasClient.getEglBase();
        }
        areaCode = code;
        atlasClient.setmAreaCode(code);
        atlasClient.changeServerDomain(host, code, roomId, userId, new CCAtlasCallBack<String>() {
            @Override
            public void onSuccess(String severUrl) {
                // The chosen server URL is saved under "SeverUrl", which is the key getSeverUrl
                // reads back.
                CCSharePUtil.getIntsance().put("SeverUrl", severUrl);
                // callback is required here. Unlike the other methods, it is not null-checked.
                callback.onSuccess(severUrl);

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                callback.onFailure(errMsg);
            }
        });
    }

    /**
     * 调度
     */
    public void dispatch(String roomid, String useId, final AtlasCallBack<CCCityListSet> callback) {
        // Without a client, nothing is requested and the callback is never called.
        if (atlasClient != null) {
            atlasClient.setServiceDomain();
            atlasClient.dispatch(roomid, useId, new CCAtlasCallBack<CCCityBean>() {
                @Override
                public void onSuccess(CCCityBean o) {
                    CCCityListSet mCityList = null;
                    try {
                        mCityList = JsonUtil.parseDispatch(o.getBaseJson());
                        if (callback != null) {
                            callback.onSuccess(mCityList);
                        }
                    } catch (JSONException | ApiException e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (callback != null) {
                        callback.onFailure(errMsg);
                    }
                }
            });
        }
    }

    public void currentDispatch(String roomid, String useId, final AtlasCallBack<CCCityListSet> callback) {
        if (atlasClient != null) {
            atlasClient.setServiceDomain();
            atlasClient.dispatch(roomid, useId, new CCAtlasCallBack<CCCityBean>() {
                @Override
                public void onSuccess(CCCityBean o) {
                    CCCityListSet mCityList = null;
                    try {
                        // This differs from dispatch only in the parser used for the response.
                        mCityList = JsonUtil.parseCurrentDispatch(o.getBaseJson());
                        if (callback != null) {
                            callback.onSuccess(mCityList);
                        }
                    } catch (JSONException | ApiException e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (callback != null) {
                        callback.onFailure(errMsg);
                    }
                }
            });
        }
    }

    /**
     * @param roomId          房间id
     * @param userId          用户id
     * @param role            用户角色
     * @param username        用户名
     * @param password        密码，角色为0或4时必填
     * @param areaCode        地区码
     * @param loginListener   登录状态监听
     * @abstract 登录接口
     */
    public void login(final String roomId, final String userId, int role, final String username, final String password, final String areaCode, final OnLoginStatusListener loginListener) {
        // Input is checked before any state changes. roomId, userId and username are always
        // required, and a password is required only for roles 0 and 4.
        checkInitialized();
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(username)) {
            if (loginListener != null) {
                loginListener.onFailed("Available parameters");
            }
            return;
        }
        if ((role == PRESENTER || role == ASSISTANT) && TextUtils.isEmpty(password)) {
            if (loginListener != null) {
                loginListener.onFailed("Available parameters");
            }
            return;
        }

        // These fields are set before resetSession, which leaves them alone, so they stay for the
        // new session.
        this.roomId = roomId;
        this.roomId2 = roomId;
        this.userId = userId;
        this.userRole = role;
        this.areaCode = areaCode;
        // After releaseAll there is no client until joinRoom builds one (it sets the area code then).
        if (atlasClient != null) {
            atlasClient.setmAreaCode(areaCode);
        }
        resetSession();

        MainHandler.login(mContext, roomId, userId, role, username, password, new MainHandler.ResultCallback<String>() {
            @Override
            public void onFailed(String err) {
                if (loginListener != null) {
                    loginListener.onFailed(err);
                }
            }

            @Override
            public void onSuccess(String sessionid) {
                // The session id and the network receiver are set up only after the server accepts
                // the login.
                sessionId = sessionid;
                registerNetReceiver();
                if (loginListener != null) {
                    loginListener.onSuccess();
                }
            }

        });

    }

    /**
     * Clears all per-session stream state and closes the local camera before a new login.
     */
    private void resetSession() {
        roomContext = null;
        interactBean = null;
        lastSyncTime = -1L;
        unregisterNetReceiver();
        lianmaiSubscribers.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        unsubscribedStreams.clear();
        addedStreams.clear();
        extraStreams.clear();
        closeLocalCameraStream();
        releaseSession();
    }

    private void registerNetReceiver() {
        // The flag keeps the receiver from being registered twice.
        if (!netReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            netStatusReceiver = new NetStatusReceive();
            netStatusReceiver.registerNetStatusReceiver(netObserver);
            mContext.registerReceiver(netStatusReceiver, filter);
            netReceiverRegistered = true;
        }
    }

    private void unregisterNetReceiver() {
        if (netReceiverRegistered) {
            // The Android receiver is removed before the observer is detached, so no further
            // broadcast reaches a detached receiver.
            mContext.unregisterReceiver(netStatusReceiver);
            netStatusReceiver.unregisterNetStatusReceiver(netObserver);
            netStatusReceiver = null;
            netReceiverRegistered = false;
        }
    }

    /**
     * @abstract 释放该组件中使用的资源
     */
    public void releaseAll() {
        // The camera is closed before leaving. The client is then nulled, so the next joinRoom
        // builds a new one with a fresh EglBase.
        if (atlasClient != null) {
            closeLocalCameraStream();
            atlasClient.leave(null);
            atlasClient = null;
        }
        resetState();
    }

    /**
     * @abstract 进入房间
     */
    public void joinRoom(AtlasCallBack callBack) {
        // The join itself is posted to mainHandler and does not run inside this call. isLeaving is
        // cleared right after the post.
        if (atlasClient != null) {
            atlasClient.setServiceDomain();
            sendJoinMessage(callBack);
        } else {
            atlasClient = new CCAtlasClient(mContext);
            atlasClient.addAtlasObserver(atlasObserver);
            atlasClient.setServiceDomain();
            eglBase = atlasClient.getEglBase();
            sendJoinMessage(callBack);
        }
        isLeaving = false;
    }

    /**
     * @abstract 离开房间
     */
    public void leaveRoom(AtlasCallBack callBack) {
        // isLeaving is set before the leave is posted. resetState runs at once and does not wait
        // for the leave to finish.
        isLeaving = true;
        if (atlasClient != null) {
            sendLeaveMessage(callBack);
        }
        resetState();
    }

    /**
     * Besides clearing streams and listeners, this restores the capture settings (fps, camera,
     * resolution) to fixed values and detaches the doc view.
     */
    private void resetState() {
        closeLocalCameraStream();
        releaseSession();
        unregisterNetReceiver();
        gagAuditorIds.clear();
        lianmaiSubscribers.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        unsubscribedStreams.clear();
        addedStreams.clear();
        extraStreams.clear();
        roomContext = null;
        interactBean = null;
        docView = null;
        lastSyncTime = -1L;
        netReceiverRegistered = false;
        docSetUpTeacher = false;
        fps = 15;
        cameraType = LocalCameraStreamParameters.CameraType.FRONT;
        resolution =LocalStreamConfig.Resolution_480P;
        doubleSwitch = false;
    }

    private void sendJoinMessage(AtlasCallBack callBack) {
        Message msg = new Message();
        // The join and leave codes must match what mainHandler handles. The callback travels as
        // obj.
        msg.what = 4096;
        msg.obj = callBack;
        mainHandler.sendMessage(msg);
    }

    private void sendLeaveMessage(AtlasCallBack callBack) {
        Message msg = new Message();
        msg.what = 4103;
        msg.obj = callBack;
        mainHandler.sendMessage(msg);
    }

    /**
     * A user counts as gone when they were in the previous list but are not among the current
     * online users (matched with contains). Only users whose status was 3 had a subscriber to
     * drop.
     */
    private void removeOfflineStreams(ArrayList<User> oldUsers) {
        if (roomContext == null || roomContext.getOnLineUsers() == null || oldUsers == null || oldUsers.size() <= 0) {
            return;
        }
        for (User user : oldUsers) {
            if (!roomContext.getOnLineUsers().contains(user)) {
                // 3: 连麦中
                if (user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                    // Removing inside this for-each is allowed because a CopyOnWriteArrayList
                    // iterator walks a snapshot. Only the first subscriber for the user is
                    // removed.
                    for (SubscribeRemoteStream remoteStream : lianmaiSubscribers) {
                        if (remoteStream.getUserId().equals(user.getUserId())) {
                            lianmaiSubscribers.remove(remoteStream);
                            if (notifyStreamListener != null) {
                                notifyStreamListener.onStreamRemoved(remoteStream);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * For the local user, a pending audioMuted flag absorbs exactly one setting update and clears
     * itself, and the listener is skipped for that update. Settings for other users always reach
     * the listener. interactBean must be set.
     */
    private void handleAudioSetting(UserSettingResult userSettingResult, boolean isReset) {
        if (interactBean.getUserId().equals(userSettingResult.getUserId())) {
            if (audioMuted) {
                audioMuted = false;
                return;
            }
            if (localStream != null) {
                if (userSettingResult.getUserSetting().isAllowAudio()) {
                    localStream.enableAudio();
                } else {
                    localStream.disableAudio();
                }
            }
        }
        if (audioListener != null) {
            audioListener.onAudio(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowAudio(), isReset);
        }
    }

    /**
     * Same rule as the audio setting: a pending videoMuted flag absorbs one update for the local
     * user and skips the listener.
     */
    private void handleVideoSetting(UserSettingResult userSettingResult, boolean isReset) {
        if (interactBean.getUserId().equals(userSettingResult.getUserId())) {
            if (videoMuted) {
                videoMuted = false;
                return;
            }
            if (localStream != null) {
                if (userSettingResult.getUserSetting().isAllowVideo()) {
                    localStream.enableVideo();
                } else {
                    localStream.disableVideo();
                }
            }
        }
        if (videoListener != null) {
            videoListener.onVideo(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowVideo(), isReset);
        }
    }

    /**
     * flag 0 removes by stream id, flag 1 removes by the user's id, and any other value removes
     * from extraStreams. user is read only for flag 1, and remoteStream only for the other flags.
     */
    private synchronized void removeStream(int flag, CCStream remoteStream, User user) {
        if (flag == 0) {
            int i = 0;
            while (true) {
                if (i >= addedStreams.size()) {
                    break;
                } else if (addedStreams.get(i).getStreamId().equals(remoteStream.getStreamId())) {
                    // Removal by index is followed by break, so only the first entry with that id
                    // is removed and the loop never reads a shifted index.
                    addedStreams.remove(i);
                    break;
                } else {
                    i = i + 1;
                }
            }
            for (int i2 = 0; i2 < unsubscribedStreams.size(); i2++) {
                if (remoteStream.getStreamId().equals(unsubscribedStreams.get(i2).getRemoteStream().getStreamId())) {
                    unsubscribedStreams.remove(i2);
                    break;
                }
            }

            for (int i3 = 0; i3 < lianmaiSubscribers.size(); i3++) {
                SubscribeRemoteStream stream = lianmaiSubscribers.get(i3);
                if (stream.getRemoteStream().getStreamId().equals(remoteStream.getStreamId())) {
                    if (notifyStreamListener != null) {
                        // A subscriber is dropped from the list only when there is a listener to
                        // report the removal to.
                        lianmaiSubscribers.remove(i3);
                        notifyStreamListener.onStreamRemoved(stream);
                    }
                    return;
                }
            }
        } else if (flag == 1) {
            String removeId = null;
            Iterator<SubscribeRemoteStream> it = lianmaiSubscribers.iterator();
            while (true) {
                if (it.hasNext()) {
                    SubscribeRemoteStream notifyStream = it.next();
                    if (notifyStream.getUserId().equals(user.getUserId())) {
                        if (notifyStreamListener != null) {
                            lianmaiSubscribers.remove(notifyStream);
                            notifyStreamListener.onStreamRemoved(notifyStream);
                        }
                        // The user's stream id is needed next to clear the matching entries in
                        // addedStreams and unsubscribedStreams.
                        removeId = notifyStream.getRemoteStream().getStreamId();
                        break;
                    }
                } else {
                    break;
                }
            }

            // If the user had no subscriber, addedStreams and unsubscribedStreams are left
            // unchanged.
            if (!TextUtils.isEmpty(removeId)) {
                int i4 = 0;
                while (true) {
                    if (i4 >= addedStreams.size()) {
                        break;
                    } else if (addedStreams.get(i4).getStreamId().equals(removeId)) {
                        addedStreams.remove(i4);
                        break;
                    } else {
                        i4++;
                    }
                }
                for (int i5 = 0; i5 < unsubscribedStreams.size(); i5++) {
                    if (removeId.equals(unsubscribedStreams.get(i5).getRemoteStream().getStreamId())) {
                        unsubscribedStreams.remove(i5);
                        return;
                    }
                }

                return;
            }
        } else {
            for (int i6 = 0; i6 < extraStreams.size(); i6++) {
                SubscribeRemoteStream stream2 = extraStreams.get(i6);
                if (stream2.getRemoteStream().getStreamId().equals(remoteStream.getStreamId())) {
                    if (notifyStreamListener != null) {
                        extraStreams.remove(i6);
                        notifyStreamListener.onStreamRemoved(stream2);
                    }
                    return;
                }
            }

        }
    }

    private String accountId;

    /**
     * Sorts a new stream by flag. Flag 0 announces a remote stream from the media side, flag 1
     * matches a user event against addedStreams, and any other flag goes to extraStreams. Only
     * flag 2 runs without a known online user list. The method is synchronized so the duplicate
     * check and the add to lianmaiSubscribers act as one step against the other synchronized
     * methods.
     */
    private synchronized void notifyStreamAdded(final int flag, final CCStream remoteStream, final User user) {
        if(flag == 2 || (roomContext!= null && roomContext.getOnLineUsers() != null)){

            if (flag == 0){
                //我方添加拉流

                if (remoteStream.getHasImprove()) {

                    boolean isCanAdd = true;
                    boolean isDuplicate = false;//重复流
                    // A stream counts as a duplicate when an entry in lianmaiSubscribers has the
                    // same user id. When allowDuplicateStreams is set, the loop exits on its first
                    // pass and nothing is ever a duplicate. Entries reach lianmaiSubscribers only
                    // while a listener is set, so streams announced with no listener are not
                    // counted here.
                    for(SubscribeRemoteStream ru: lianmaiSubscribers){
                        if(allowDuplicateStreams){
                            break;
                        }
                        if(ru.getRemoteStream().getUserid().equals(remoteStream.getUserid())){
                            isDuplicate = true;
                            break;
                        }
                    }

                    if(isDuplicate) {
                        isCanAdd = false;
                    }

                    if(isCanAdd){
                        SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                        subscribeRemoteStream.setRemoteStream(remoteStream);
                        subscribeRemoteStream.setUserRole(PRESENTER);
                        subscribeRemoteStream.setUserId(remoteStream.getUserid());
                        subscribeRemoteStream.setUserName(remoteStream.getUserName());
                        subscribeRemoteStream.setAllowVideo(remoteStream.hasVideo());
                        subscribeRemoteStream.setAllowAudio(remoteStream.hasAudio());
                        unsubscribedStreams.add(subscribeRemoteStream);
                        if (notifyStreamListener != null) {
                            LogUtil.i(TAG, "notify from atlas");
                            // The entry goes into lianmaiSubscribers before the listener runs. If
                            // the listener leads straight back into this method on the same
                            // thread, the duplicate check already sees it.
                            lianmaiSubscribers.add(subscribeRemoteStream);
                            notifyStreamListener.onStreamAdded(subscribeRemoteStream);
                        }
                    }
                }else {
                    boolean isCanAdd = true;
                    boolean isDuplicate = false;//重复流
                    for(SubscribeRemoteStream ru: lianmaiSubscribers){
                        if(allowDuplicateStreams){
                            break;
                        }
                        if(ru.getRemoteStream().getUserid().equals(remoteStream.getUserid())){
                            isDuplicate = true;
                            break;
                        }
                    }

                    if(isDuplicate) {
                        isCanAdd = false;
                    }

                    if (isCanAdd) {
                        // Otherwise the user data comes from the online user whose stream id
                        // matches. Users with an empty stream id are skipped. If no user matches,
                        // nothing is added and no listener is called. The list is non-null here
                        // because flag 0 cannot pass the outer check through the flag 2 case.
                        for (final User ru : roomContext.getOnLineUsers()) {
                            if (!TextUtils.isEmpty(ru.getStreamId())) {
                                if (remoteStream.getStreamId().equals(ru.getStreamId())) {
                                    SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                                    subscribeRemoteStream.setRemoteStream(remoteStream);
                                    subscribeRemoteStream.setUserRole(ru.getUserRole());
                                    subscribeRemoteStream.setUserId(ru.getUserId());
                                    subscribeRemoteStream.setUserName(ru.getUserName());
                                    subscribeRemoteStream.setAllowVideo(ru.getUserSetting().isAllowVideo());
                                    subscribeRemoteStream.setAllowAudio(ru.getUserSetting().isAllowAudio());
                                    subscribeRemoteStream.setAllowDraw(ru.getUserSetting().isAllowDraw());
                                    subscribeRemoteStream.setSetupTeacher(ru.getUserSetting().isSetupTeacher());
                                    subscribeRemoteStream.setSetupTeacher(ru.getUserSetting().isSetupTeacher());
                                    subscribeRemoteStream.setLock(ru.isLock());
                                    unsubscribedStreams.add(subscribeRemoteStream);
                                    if (notifyStreamListener != null) {
                                        LogUtil.i(TAG, "notify from atlas");
                                        lianmaiSubscribers.add(subscribeRemoteStream);
                                        notifyStreamListener.onStreamAdded(subscribeRemoteStream);
                                    }
                                }
                            }
                        }
                    }
                }
            }else if (flag == 1) {
                // Flag 1 needs a user with a non-empty id, and the duplicate check uses that id.
                // Every getHasImprove stream in addedStreams is announced whatever the user. Other
                // streams are announced only when their user id matches this user.
                if (!TextUtils.isEmpty(user.getUserId())){

                    boolean isCanAdd = true;
                    boolean isDuplicate = false;//重复流
                    for(SubscribeRemoteStream ru: lianmaiSubscribers){
                        if(allowDuplicateStreams){
                            break;
                        }
                        if(ru.getRemoteStream().getUserid().equals(user.getUserId())){
                            isDuplicate = true;
                            break;
                        }
                    }

                    if(isDuplicate) {
                        isCanAdd = false;
                    }

                    if(isCanAdd){
                        // addedStreams is a CopyOnWriteArrayList, so this loop walks a snapshot
                        // and is not disturbed by adds made from the listener.
                        for (final CCStream ru : addedStreams) {

                            if (ru.getHasImprove()) {

                                SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                                subscribeRemoteStream.setRemoteStream(ru);
                                subscribeRemoteStream.setUserRole(PRESENTER);
                                subscribeRemoteStream.setUserId(ru.getUserid());
                                subscribeRemoteStream.setUserName(ru.getUserName());
                                subscribeRemoteStream.setAllowVideo(ru.hasVideo());
                                subscribeRemoteStream.setAllowAudio(ru.hasAudio());
                                unsubscribedStreams.add(subscribeRemoteStream);
                                if (notifyStreamListener != null) {
                                    LogUtil.i(TAG, "notify from pusher");
                                    lianmaiSubscribers.add(subscribeRemoteStream);
                                    notifyStreamListener.onStreamAdded(subscribeRemoteStream);
                                }

                            } else {
                                if (user.getUserId().equals(ru.getUserid())) {
                                    SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                                    subscribeRemoteStream.setRemoteStream(ru);
                                    subscribeRemoteStream.setUserRole(user.getUserRole());
                                    subscribeRemoteStream.setUserId(user.getUserId());
                                    subscribeRemoteStream.setUserName(user.getUserName());
                                    subscribeRemoteStream.setAllowVideo(user.getUserSetting().isAllowVideo());
                                    subscribeRemoteStream.setAllowAudio(user.getUserSetting().isAllowAudio());
                                    subscribeRemoteStream.setAllowDraw(user.getUserSetting().isAllowDraw());
                                    subscribeRemoteStream.setSetupTeacher(user.getUserSetting().isSetupTeacher());
                                    subscribeRemoteStream.setLock(user.isLock());
                                    unsubscribedStreams.add(subscribeRemoteStream);
                                    if (notifyStreamListener != null) {
                                        LogUtil.i(TAG, "notify from pusher");
                                        lianmaiSubscribers.add(subscribeRemoteStream);
                                        notifyStreamListener.onStreamAdded(subscribeRemoteStream);
                                    }
                                }
                            }
                        }
                    }
                }
            }else {

                // This branch has no duplicate check. It fills extraStreams, not
                // lianmaiSubscribers, so later flag 0 and flag 1 checks never see these streams.
                // The user name is the stream's own when getHasImprove is set, otherwise a fixed
                // name.
                SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                subscribeRemoteStream.setRemoteStream(remoteStream);
                subscribeRemoteStream.setUserRole(PRESENTER);
                subscribeRemoteStream.setUserId(remoteStream.getUserid());
                if (subscribeRemoteStream.getRemoteStream().getHasImprove()){
                    subscribeRemoteStream.setUserName(remoteStream.getUserName());
                }else {
                    subscribeRemoteStream.setUserName("\u4e3b\u8bb2\u5e08");
                }
                subscribeRemoteStream.setAllowVideo(remoteStream.hasVideo());
                subscribeRemoteStream.setAllowAudio(remoteStream.hasAudio());
                extraStreams.add(subscribeRemoteStream);
                if (notifyStreamListener != null) {
                    LogUtil.i(TAG, "wdh------>notify from other atlas");
                    notifyStreamListener.onStreamAdded(subscribeRemoteStream);
                }
            }


        }

    }

    private void initDisconnectListener() {

        new SocketManager.OnDisconnectListener() {
            @Override
            public void onDisconnect() {
                if (serverListener != null) {
                    serverListener.onDisconnect(3);
                }
            }
        };
    }

    /**
     * For example, chat URL "c", room "r1" and session "s" give
     * "c/r1?sessionid=s&platform=2&terminal=1".
     */
    private String buildChatUrl() {
        return interactBean.getChatURL() + "/" + roomId + "?sessionid=" + interactBean.getUserSessionId() + "&platform=2&terminal=1";
    }

    private void connectSocket(String chatUrl) {
        LogUtil.e(TAG, chatUrl);
        initDisconnectListener();
        // userRole is passed to init, so it must be set before the socket connects.
        init(chatUrl, userRole);
    }

    private void releaseSession() {
        release();
    }

    /**
     * Turn off local video
     */
    public void disableVideo(boolean isDoBroadcast) {
        if (localStream != null) {
            isRecording = true;
            localStream.disableVideo();

            if (isDoBroadcast) {
                setLocalMediaAllowed(false, 1);
                try {
                    switchAuthVideo(false, interactBean.getUserId());
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Turn off local audio
     */
    public void disableAudio(boolean isDoBroadcast) {
        if (localStream != null) {
            audioMuted = true;
            localStream.disableAudio();
            if (isDoBroadcast) {
                setLocalMediaAllowed(false, 0);
                try {
                    switchAuthAudio(false, interactBean.getUserId());
                } catch (JSONException e) {
                }
            }
        }
    }


    /**
     * Returns 0 before joinRoom has filled interactBean.
     */
    public int getshowExit(){
        int show = 0;
        if (interactBean != null) {
            show= interactBean.getShowExit();
        }
        return show;
    }

    /**
     * Maps the zoomed stream id to the user id that owns it. Returns null when no online user has
     * that stream. A null id passes the empty check but matches no user, so the result is still
     * null.
     */
    public String getVideoZoom(){
        checkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        String userId = null;
        String zoomStreamId = interactBean.getVideZoom();
        if (roomContext != null && roomContext.getOnLineUsers() != null && !Objects.equals(zoomStreamId, "")) {
            for (User user : roomContext.getOnLineUsers()) {
                if (user.getStreamId().equals(zoomStreamId)) {
                    userId = user.getUserId();
                    break;
                }
            }
        }
            return userId;

    }

    /**
     * Turn on local video
     */
    public void enableVideo(boolean isDoBroadcast) {
        if (localStream != null) {
            isRecording = true;
            localStream.enableVideo();

            if (isDoBroadcast) {
                setLocalMediaAllowed(true, 1);

                try {
                    switchAuthVideo(true, interactBean.getUserId());
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Turn on local audio
     */
    public void enableAudio(boolean isDoBroadcast) {
        if (localStream != null) {
            audioMuted = true;
            localStream.enableAudio();

            if (isDoBroadcast) {
                setLocalMediaAllowed(true, 0);

                try {
                    switchAuthAudio(true, interactBean.getUserId());
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Local/remote streams correspond to the effect of enabling/disabling audio.
     */
    public void setSubStreamAudio(boolean enabled) {
        // Acts on every stream in addedStreams, subscribed or not, and on the local stream. It
        // does not touch user settings or audioMuted and sends nothing to the room.
        if (enabled) {
            for (int i = 0; i < addedStreams.size(); i++) {
                addedStreams.get(i).enableAudio();
            }

            if (localStream != null) localStream.enableAudio();
        } else {
            for (int i = 0; i < addedStreams.size(); i++) {
                addedStreams.get(i).disableAudio();
            }

            if (localStream != null) localStream.disableAudio();
        }
    }

    /**
     * Stop the transmission of audio resources corresponding to a flow.
     *
     * @param remoteStream stream to be operated
     */
    public void pauseAudio(final SubscribeRemoteStream remoteStream, final AtlasCallBack<Void> callBack) {
        // A null stream is ignored and callBack is never called. Only the error message reaches
        // callBack; the error code is dropped.
        if (remoteStream != null) {

            CCAtlasCallBack<Void> actionCallback = new CCAtlasCallBack() {
                @Override
                public void onSuccess(Object object) {
                    handleSuccess((Void) object);
                }

                public void handleSuccess(final Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }

                @Override
                public void onFailure(final int errCode, final String errMsg) {
                    if (callBack != null) {
                        callBack.onFailure(errMsg);
                    }
                }
            };
            atlasClient.pauseAudio(remoteStream.getRemoteStream(), actionCallback);
        }
    }

    /**
     * Stop the transmission of video resources corresponding to a flow.
     *
     * @param remoteStream stream to be operated
     */
    public void pauseVideo(final SubscribeRemoteStream remoteStream, final AtlasCallBack<Void> callBack) {
        // Same callback rules as pauseAudio.
        if (remoteStream != null) {

            CCAtlasCallBack<Void> actionCallback = new CCAtlasCallBack() {
                @Override
                public void onSuccess(Object object) {
                    handleSuccess((Void) object);
                }

                public void handleSuccess(final Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }

                @Override
                public void onFailure(final int errCode, final String errMsg) {
                    if (callBack != null) {
                        callBack.onFailure(errMsg);
                    }
                }
            };
            atlasClient.pauseVideo(remoteStream.getRemoteStream(), actionCallback);
        }
    }

    /**
     * Resume audio resources for a subscribed stream.
     *
     * @param remoteStream stream to be operated
     */
    public void playAudio(final SubscribeRemoteStream remoteStream, final AtlasCallBack<Void> callBack) {
        // Same callback rules as pauseAudio.
        if (remoteStream != null) {

            CCAtlasCallBack<Void> actionCallback = new CCAtlasCallBack() {
                @Override
                public void onSuccess(Object object) {
                    handleSuccess((Void) object);
                }

                public void handleSuccess(final Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }

                @Override
                public void onFailure(final int errCode, final String errMsg) {
                    if (callBack != null) {
                        callBack.onFailure(errMsg);
                    }
                }
            };
            atlasClient.playAudio(remoteStream.getRemoteStream(), actionCallback);
        }
    }

    // type 0 is audio, any other value is video
    private void setLocalMediaAllowed(final boolean isAllow, final int type) {
        if (type == 0) {
            interactBean.getUserSetting().setAllowAudio(isAllow);
            if (audioListener != null)
                audioListener.onAudio(interactBean.getUserId(), isAllow, !isSharing);
        } else {
            interactBean.getUserSetting().setAllowVideo(isAllow);
            if (videoListener != null)
                videoListener.onVideo(interactBean.getUserId(), isAllow, !isSharing);
        }

        if(roomContext!= null && roomContext.getOnLineUsers() != null) {
            for(User user : roomContext.getOnLineUsers()) {

                if (user.getUserId().equals(interactBean.getUserId())){

                    if (type == 0) {
                        user.getUserSetting().setAllowAudio(isAllow);
                    } else {
                        user.getUserSetting().setAllowVideo(isAllow);
                    }

                    break;
                }
            }

        }

    }

    /**
     * Set camera before initialization
     */
    public void setCameraType(LocalCameraStreamParameters.CameraType type) { cameraType = type; }

    /**
     * Switch between the front and back camera.
     *
     * @param cameraSurfaceRenderer The current camera display window.
     * @param listener          A callback when the camera is switched.
     */
    public void switchCamera(@Nullable final CCSurfaceRenderer cameraSurfaceRenderer, final AtlasCallBack<Void> listener) {
        // Does nothing, and calls no callback, without a local stream. A true result means the
        // mirror is on, which is taken to be the front camera.
        if (localStream != null) {
            atlasClient.switchCamera(new CCAtlasCallBack() {

                @Override
                public void onSuccess(Object obj) {
                    handleCameraSwitch((Boolean) obj);
                }

                public void handleCameraSwitch(Boolean isMirrorOn) {
                    if (cameraSurfaceRenderer != null) cameraSurfaceRenderer.setMirror(isMirrorOn);
                    cameraType = isMirrorOn ? LocalCameraStreamParameters.CameraType.FRONT :
                            LocalCameraStreamParameters.CameraType.BACK;
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(final int errCode, final String errMsg) {
                    if (listener != null) {
                        listener.onFailure(errMsg);
                    }
                }
            });
        }
    }

    /**
     * The rate set during the meeting, the range is [15, 30], the default is 15
     */
    public void setFps(int fps) {
        // Clamps to [15, 30], for example 10 becomes 15, 60 becomes 30 and 24 stays 24. It takes
        // effect at the next initCameraStream.
        if (fps < 15) {
            this.fps = 15;
        } else if (fps > 30) {
            this.fps = 30;
        } else {
            this.fps = fps;
        }
    }

    /**
     * Set the resolution when the meeting is called, the value is [0, 1], and the default is 0
     */
    public void setResolution(int resolution) {
        // Any other value, for example 2, resets to 0 rather than keeping the previous value.
        if (resolution == LocalStreamConfig.Resolution_480P || resolution == LocalStreamConfig.Resolution_720P) {
            this.resolution = resolution;
        } else {
            this.resolution = LocalStreamConfig.Resolution_480P;
        }
    }

    /**
     * Initialize the camera and create the local stream with the current configuration.
     *
     * @param status 0 starts a talker with video disabled
     */
    public void initCameraStream(int status) throws StreamException {
        // Must follow joinRoom. fps, cameraType and resolution are read only here, so their
        // setters must run before this call. Each call creates a new local stream and replaces the
        // reference.
        if (interactBean == null) throw new StreamException("please call CCInteractSession.joinRoom()");

        LocalStreamConfig streamConfig = new LocalStreamConfig.LocalStreamConfigBuilder()
                .fps(fps)
                .cameraType(cameraType == LocalCameraStreamParameters.CameraType.FRONT ? LocalStreamConfig.CAMERA_FRONT : LocalStreamConfig.CAMERA_BACK)
                .resolution(resolution)
                .videoBitrate(userRole == PRESENTER ? interactBean.getPresenterBitrate() : interactBean.getTalkerBitrate())
                .build();
        localStream = atlasClient.createLocalStream(streamConfig);
        // A role 1 user with status 0 starts with video off. The change is also written to the
        // user settings and sent to the room.
        if (userRole == TALKER && status == 0) {
            localStream.disableVideo();
            setLocalMediaAllowed(false, 1);
            try {
                switchAuthVideo(false, interactBean.getUserId());
            } catch (JSONException e) {
            }
        }

        // A role 1 user starts muted, and says so to the room, when the room does not allow audio
        // for everyone.
        if (userRole == TALKER && !interactBean.isAllAllowAudio()) {
            localStream.disableAudio();
            setLocalMediaAllowed(false, 0);

            try {
                switchAuthAudio(false, interactBean.getUserId());
            } catch (JSONException e) {
            }
        }
    }

    /**
     * @return Current camera parameters, null before initialization.
     */
    @Nullable
    public Camera.Parameters getCameraParameters() {
        // Null until initCameraStream has created the local stream.
        return localStream == null ? null : localStream.getCameraParameters();
    }

    /**
     * Change the parameters of the current camera
     *
     * @param params: Parameters, generally can be generated through getCameraParameters().
     */
    public void setCameraParameters(@NonNull Camera.Parameters params) {
        // The explicit check is needed because @NonNull is not enforced at run time. A local
        // stream must already exist.
        if (params == null) throw new NullPointerException("parameters == null");

        localStream.setCameraParameters(params);
    }

    private void sendSyncMessage(long timestamp) {
        // Skipped without error before the client and room data exist.
        if (atlasClient == null || interactBean == null) return;

        atlasClient.CCAtlasSendMessage(interactBean.getUserId(), timestamp, null);
    }

    private void sendDocSync(String userId, String pageData, long timestamp) {
        // Skipped without error before the client exists.
        if (atlasClient == null) return;

        atlasClient.CCAtlasSendDocSync(userId, pageData, timestamp);
    }

    /**
     * Subscribe to a remote stream.
     *
     * @param remoteStream stream to be subscribed
     * @param callBack     A subscription callback, `onSuccess` is notified when the subscription is successful
     */
    public synchronized void subscribe(SubscribeRemoteStream remoteStream, AtlasCallBack<SubscribeRemoteStream> callBack) throws StreamException {
        checkInitialized();
        if (interactBean == null) throw new InitializeException("please call CCInteractSession.joinRoom()");

        if (remoteStream == null) throw new StreamException("remoteStream is null");
        // Both checks compare the wrapped CCStream, not the SubscribeRemoteStream wrapper. A new
        // wrapper around an already subscribed or removed stream is still rejected.
        if (subscribedStreams.contains(remoteStream.getRemoteStream()))
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        if (removedStreams.contains(remoteStream.getRemoteStream()))
            throw new StreamException("Can not subscribe to a stream that has been removed");

        doSubscribe(remoteStream, callBack);
    }

    private void doSubscribe(SubscribeRemoteStream remoteStream, AtlasCallBack<SubscribeRemoteStream> callBack) {
        int type = remoteStream.getRemoteStream().getTemplate();
        // Template 8 streams are subscribed through otherSubscribe, and only while doubleSwitch is
        // set. Otherwise nothing is sent and callBack is never called.
        if(type == DOUBLE_TEACHER_CLASS) { // 非直播课的主讲
            if(interactBean != null && doubleSwitch) {
                atlasClient.otherSubscribe(remoteStream.getRemoteStream(), new SubscribeCallBack(callBack));
            }
        } else {
            atlasClient.subscribe(remoteStream.getRemoteStream(), new SubscribeCallBack(callBack));
        }
    }

    public synchronized void unsubscribe(SubscribeRemoteStream remoteStream, AtlasCallBack<Void> callBack) throws StreamException {
        checkInitialized();
        if (interactBean == null) throw new InitializeException("please call CCInteractSession.joinRoom()");

        if (remoteStream == null) throw new StreamException("remoteStream is null");

        doUnsubscribe(remoteStream, callBack);
    }

    /**
     * On success the callback moves the stream from subscribedStreams to unsubscribedStreams. On
     * failure both lists stay as they were. Nothing checks first that the stream was subscribed.
     */
    private void doUnsubscribe(SubscribeRemoteStream remoteStream, AtlasCallBack<Void> callBack) {
        atlasClient.unsubcribe(remoteStream.getRemoteStream(), new UnsubscribeCallBack(remoteStream.getRemoteStream(), callBack));
    }

    /**
     * 0:无连麦 1:连麦中  2:正在下麦
     */
    private int mainMaiState = 0;

    /**
     * 发布本地的音视频流
     */
    public synchronized void publish(final AtlasCallBack<Void> callBack) {
        checkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        if (userRole == PRESENTER || userRole == ASSISTANT) {
            atlasClient.startLive(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    onLiveStarted(aVoid);
                }

                public void onLiveStarted(Void aVoid) {
                    publishCallBack = callBack;
                    final Message msg = new Message();
                    msg.what = 4097;
                    mainHandler.sendMessage(msg);

                }

                @Override
                public void onFailure(int err, String des) {
                    if (callBack != null) {
                        callBack.onFailure(des);
                    }
                }
            });
        } else {
            publishCallBack = callBack;
            final Message msg = new Message();
            msg.what = 4097;
            mainHandler.sendMessage(msg);
        }


    }

    /**
     * serverUrl must be non-empty, start with "rtmp" and equal the push URL in interactBean;
     * anything else fails with "serverUrl is wrong". When cdnSwitch is not 1, success is reported
     * and nothing is sent. The handler receives serverUrl + "/" + roomId2; for example "rtmp-x"
     * and "r1" give "rtmp-x/r1".
     */
    public void addExternalOutput(final String serverUrl, final AtlasCallBack<Void> callBack) {
        checkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }

        if (!TextUtils.isEmpty(serverUrl) && serverUrl.startsWith("rtmp") && serverUrl.equals(interactBean.getPushUrl())) {
            if (interactBean.getCdnSwitch() == 1) {//外部推流
                addOutputCallBack = callBack;
                final Message msg = new Message();
                msg.obj = serverUrl + "/" + roomId2;
                msg.what = 4101;
                mainHandler.sendMessage(msg);
            } else {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        } else {
            if (callBack != null) {
                callBack.onFailure("serverUrl is wrong");
            }
        }
    }

    /**
     * Unlike addExternalOutput, this does not compare serverUrl with the push URL or check
     * cdnSwitch. The pending callback is kept in removeOutputCallBack.
     */
    public void removeExternalOutput(final String serverUrl, final AtlasCallBack<Void> callBack) {
        checkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }

        if (!TextUtils.isEmpty(serverUrl) && serverUrl.startsWith("rtmp")) {
            removeOutputCallBack = callBack;
            final Message msg = new Message();
            msg.obj = serverUrl + "/" + roomId2;
            msg.what = 4102;
            mainHandler.sendMessage(msg);
        } else {
            if (callBack != null) {
                callBack.onFailure("serverUrl is wrong");
            }
        }
    }

    /**
     * Requires interactBean to be set. liveStatus returns to 0 only when the server confirms the
     * stop.
     */
    public void sendStopCommand(final AtlasCallBack<Void> callBack) {
        MainHandler.stopLive(mContext, roomId2, roomId, interactBean.getUserId(), new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                liveStatus = 0;
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 取消发布本地的音视频流
     */
    public void unpublish(final AtlasCallBack callBack) {
        checkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        if (userRole == PRESENTER) {
            mainMaiState = 2;
            if (liveStatus == 0) {
                final Message msg = new Message();
                msg.what = 4098;
                msg.obj = callBack;
                mainHandler.sendMessage(msg);
            } else {
                sendStopCommand(new AtlasCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        onStopCommandSent(o);
                    }

                    public void onStopCommandSent(Object o) {
                        final Message msg = new Message();
                        msg.what = 4098;
                        msg.obj = callBack;
                        mainHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String err) {
                        if (callBack != null) {
                            callBack.onFailure(err);
                        }
                    }
                });
            }

        } else if (userRole == ASSISTANT) {
            mainMaiState = 2;
            if (isRoomLive()) {
                sendStopCommand(new AtlasCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        onStopCommandSent(o);
                    }

                    public void onStopCommandSent(Object o) {
                        final Message msg = new Message();
                        msg.what = 4098;
                        msg.obj = callBack;
                        mainHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String err) {
                        if (callBack != null) {
                            callBack.onFailure(err);
                        }
                    }
                });
            } else {
                final Message msg = new Message();
                msg.what = 4098;
                msg.obj = callBack;
                mainHandler.sendMessage(msg);
            }
        } else {
            final Message msg = new Message();
            msg.what = 4098;
            msg.obj = callBack;
            mainHandler.sendMessage(msg);
        }
    }


    /**
     * publishResult is a string here: "1" reports a successful publish and "0" a failed one. If
     * the report to the server fails after a successful publish, the local stream is unpublished
     * so it does not stay live unreported. If the report succeeds with "0", errMsg goes to
     * onFailure, so the caller still sees the original publish error. Any other value notifies
     * nothing on success.
     */
    void reportPublishResult(final String publishResult, String streamId, final AtlasCallBack<Void> callBack, final String errMsg) {
        MainHandler.updatePublishResult(mContext, roomId2, interactBean.getUserId(), publishResult, streamId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
                if ("1".equals(publishResult)) {
                    if (localStream != null) {
                        atlasClient.unpublish(null);
                    }
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if ("1".equals(publishResult)) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }
                if ("0".equals(publishResult)) {
                    if (callBack != null) {
                        callBack.onFailure(errMsg);
                    }
                }
            }
        });
    }

    /**
     * Same rules as reportPublishResult, with an int status. updatePublishStatus takes userId
     * before roomId2, the reverse of updatePublishResult.
     */
    void reportPublishStatus(final int publishResult, String streamId, final AtlasCallBack<Void> callBack, final String errMsg) {
        MainHandler.updatePublishStatus(mContext, interactBean.getUserId(), roomId2, publishResult, streamId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
                if (publishResult == 1) {
                    if (localStream != null) {
                        atlasClient.unpublish(null);
                    }
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (publishResult == 1) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }
                if (publishResult == 0) {
                    if (callBack != null) {
                        callBack.onFailure(errMsg);
                    }
                }
            }
        });
    }

    /**
     * 助教下麦
     */
    public void assistantDownSpeakStatus(String userId, final AtlasCallBack<Void> callBack) {
        // A null userId means the current user.
        subMaiState = 1;
        MainHandler.kickOutAssistant(mContext, userId == null ? interactBean.getUserId() : userId, roomId2, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                subMaiState = 0;
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                    atlasClient.unpublish(null);
                }
            }
        });
    }

    /**
     * 老师踢下助教
     */
    public void teacherKickOutAssist(String userId, final AtlasCallBack<Void> callBack) {
        MainHandler.kickOutAssistant(mContext, userId, roomId2, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * Returns "" rather than null when there is no local stream.
     */
    public String getLocalStreamId() {
        return localStream == null ? "" : localStream.getStreamId();
    }


    /**
     * The checks run in order: lianmai mode 0 is rejected, then role 1, then a room that is not
     * live. The first failing check reports and returns, so no request is sent.
     */
    public void inviteUserLianMai(String userId, final AtlasCallBack<Void> callBack) {
        if (interactBean.getLianmaiMode() == LIANMAI_MODE_FREE) {
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }
        if (userRole == TALKER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        MainHandler.inviteLianMai(mContext, roomId2, interactBean.getUserId(), userId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * Same guards as inviteUserLianMai, then cancels the invited user's lianmai.
     */
    public void cancleInviteUserLianMai(String userId, final AtlasCallBack<Void> callBack) {
        if (interactBean.getLianmaiMode() == LIANMAI_MODE_FREE) {
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }
        if (userRole == TALKER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        cancelUserLianMai(userId, callBack);
    }

    /**
     * The reverse role rule applies here: role 0 is rejected, and only lianmai mode 3 allows
     * raising a hand. onSuccess fires as soon as switchHandUp returns, without waiting for any
     * server reply. A JSONException goes to onFailure with its message.
     */
    public void handup(boolean flag, final AtlasCallBack<Void> callBack) {
        if (userRole == PRESENTER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (interactBean.getLianmaiMode() != LIANMAI_MODE_AUTO) {
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }

        try {
            switchHandUp(flag, interactBean.getUserId());
            if (callBack != null) {
                callBack.onSuccess(null);
            }
        } catch (JSONException e) {
            if (callBack != null) {
                callBack.onFailure(e.getMessage());
            }
        }
    }


    /**
     * Same guards as inviteUserLianMai.
     */
    public void certainHandup(String userId, final AtlasCallBack<Void> callBack) {
        if (interactBean.getLianmaiMode() == LIANMAI_MODE_FREE) {
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }
        if (userRole == TALKER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        MainHandler.certainHandup(mContext, roomId2, interactBean.getUserId(), userId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 拒绝老师邀请连麦
     */
    public void refuseTeacherInvite(final AtlasCallBack<Void> callBack) {
        if (interactBean.getLianmaiMode() == LIANMAI_MODE_FREE) {
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }
        if (userRole == PRESENTER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        cancelUserLianMai(interactBean.getUserId(), callBack);
    }

    /**
     * 接受老师邀请连麦
     */
    public void acceptTeacherInvite(final AtlasCallBack<Void> callBack) {
        if (interactBean.getLianmaiMode() == LIANMAI_MODE_FREE) {
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }
        if (userRole == PRESENTER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        MainHandler.acceptInvite(mContext, roomId2, interactBean.getUserId(), new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 申请连麦
     */
    public void requestLianMai(final AtlasCallBack<Void> callBack) {
        if (userRole != TALKER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        if (interactBean.getRoomMaxMaiCount() <= 1) {//- 老师设置了不接受连麦
            if (callBack != null) {
                callBack.onFailure("老师已关闭连麦功能");
            }
            return;
        }
        MainHandler.requestLianMai(mContext, roomId2, interactBean.getUserId(), new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
                MainHandler.cancelLianMai(mContext, roomId2, interactBean.getUserId(), null);
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 取消连麦
     */
    public void cancleLianMai(final AtlasCallBack<Void> callBack) {
        if (roomContext == null || roomContext.getOnLineUsers() == null) {
            return;
        }
        for (User user : roomContext.getOnLineUsers()) {
            if (user.getUserId().equals(getUserIdInPusher())) {
                if (user.getLianmaiStatus() == LIANMAI_STATUS_UP_MAI) {
                    if (callBack != null) {
                        callBack.onFailure("正在上麦");
                    }
                    return;
                } else if (user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                    if (callBack != null) {
                        callBack.onFailure("已经上麦成功");
                    }
                    return;
                }
            }
        }
        cancelUserLianMai(interactBean.getUserId(), callBack);
    }

    private void cancelUserLianMai(String userId, final AtlasCallBack<Void> callBack) {
        MainHandler.cancelLianMai(mContext, roomId2, userId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * Only roles 0 and 4 may remove another user from lianmai.
     */
    public void kickUserFromLianmai(@NonNull String userId, final AtlasCallBack<Void> callBack) {
        if (userRole != PRESENTER && userRole != ASSISTANT) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        stopUserLianMai(userId, callBack);
    }

    /**
     * 停止连麦
     */
    public void stopLianMai(final AtlasCallBack<Void> callBack) {
        if (userRole != ASSISTANT) {
            stopUserLianMai(interactBean.getUserId(), callBack);
        }
    }

    private void stopUserLianMai(String userId, final AtlasCallBack<Void> callBack) {
        MainHandler.kickFromLianMai(mContext, roomId2, userId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 发布公告
     *
     * @param announcement
     * @param callBack
     */
    public void releaseAnnouncement(@NonNull String announcement, final AtlasCallBack<Void> callBack) {
        if (userRole != PRESENTER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        MainHandler.releaseAnnouncement(mContext, roomId2, roomId, announcement, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 清理公告
     *
     * @param callBack
     */
    public void removeAnnouncement(final AtlasCallBack<Void> callBack) {

        if (userRole != PRESENTER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        MainHandler.removeAnnouncement(mContext, roomId2, roomId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    // After 3 s, re-fetch the room state if no sync has arrived since the given time
    private void scheduleSyncCheck(final long time) {
        // Each call creates its own Timer, and the task runs on that timer's thread, not the main
        // thread.
        final Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimer.cancel();
                // For example, with time 1000: a sync at 1500 sets lastSyncTime to 1500, so
                // nothing is fetched. If no sync came and lastSyncTime is still 800, room info is
                // fetched.
                if (lastSyncTime < time) {
                    MainHandler.syncRoomInfo(mContext, roomId2, roomId, new MainHandler.ResultCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            onSuccessed(s);
                        }

                        // Failed fetches are ignored and not retried.
                        @Override
                        public void onFailed(String err) {
                        }

                        public void onSuccessed(String result) {
                            try {
                                // Only the "data" object is passed on. A parse error is printed
                                // and the online users stay unchanged.
                                JSONObject dataJson = new JSONObject(result).getJSONObject("data");
                                updateOnlineUsers(dataJson.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }, 3000L);
    }

    public void setOnChatListener(OnChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public void setOnAnnouncementListener(OnAnnouncementListener announcementListener) {
        this.announcementListener = announcementListener;
    }

    public void setOnUserCountUpdateListener(OnUserCountUpdateListener onUserCountUpdateListener) {
        this.userCountListener = onUserCountUpdateListener;
    }

    public void setOnUserListUpdateListener(OnUserListUpdateListener listener) {
        userListListener = listener;
    }

    public void setOnGagOneListener(OnGagOneListener l) {
        gagOneListener = l;
    }

    public void setOnHandupListener(OnHandupListener l) {
        handupListener = l;
    }

    public void setOnLockListener(OnLockListener l) {
        lockListener = l;
    }

    public void setOnAuthDrawListener(OnAuthDrawListener l) {
        authDrawListener = l;
    }

    public void setOnTeacherSetupPageListener(OnTeacherSetupTeacherListener l) {
        teacherSetupTeacherListener = l;
    }

    public void setOnSetupTeacher(OnSetupTeacherListener l) {
        setupTeacherListener = l;
    }

    public void setOnAudioListener(OnAudioListener l) {
        audioListener = l;
    }

    public void setOnVideoListener(OnVideoListener l) {
        videoListener = l;
    }

    public void setOnGagAllListener(OnGagAllListener l) {
        gagAllListener = l;
    }

    public void setOnKickOutListener(OnKickOutListener l) {
        kickOutListener = l;
    }

    public void setOnQueueMaiUpdateListener(OnQueueMaiUpdateListener listener) {
        queueMaiListener = listener;
    }


    public void setOnNotifyMaiStatusLisnter(OnNotifyMaiStatusLisnter listener) {
        notifyMaiStatusListener = listener;
    }

    public void setOnNotifyStreamListener(OnNotifyStreamListener listener) {
        notifyStreamListener = listener;
    }

    public void setOnClassStatusListener(OnClassStatusListener listener) {
        classStatusListener = listener;
    }

    public void setOnNotifyInviteListener(OnNotifyInviteListener listener) {
        notifyInviteListener = listener;
    }

    public void setOnMediaModeUpdateListener(OnMediaModeUpdateListener listener) {
        mediaModeListener = listener;
    }

    public void setOnLianmaiModeUpdateListener(OnLianmaiModeUpdateListener listener) {
        lianmaiModeListener = listener;
    }

    public void setOnFollowUpdateListener(OnFollowUpdateListener listener) {
        followListener = listener;
    }

    public void setOnTemplateTypeUpdateListener(OnTemplateTypeUpdateListener listener) {
        templateTypeListener = listener;
    }

    public void setOnAnswerNamedListener(OnAnswerNamedListener listener) {
        answerNamedListener = listener;
    }

    public void setOnTeacherDownListener(OnTeacherDownListener listener) {
        teacherDownListener = listener;
    }

    //计时器回调
    public void setOnRoomTimerListener(OnRoomTimerListener listener) {
        roomTimerListener = listener;
    }

    public void setOnRollCallListener(OnRollCallListener listener) {
        rollCallListener = listener;
    }

    //设置点名确认监听器
    public void setOnReceiveNamedListener(OnReceiveNamedListener listener) {
        receiveNamedListener = listener;
    }

    //设置点名监听器
    public void setOnStartNamedListener(OnStartNamedListener listener) {
        startNamedListener = listener;
    }

    public void setOnVideoControlListener(OnVideoControlListener listener) {
        videoControlListener = listener;
    }

    public void setOnServerListener(OnServerListener listener) {
        serverListener = listener;
    }

    public void setOnInterruptPublishListener(OnPublishBeakOffListener listener) {
        publishBeakOffListener = listener;
    }

    public void setOnRecivePublishError(OnRecivePublishError listener) {
        recivePublishErrorListener = listener;
    }

    public void setOnInterludeMediaListener(OnInterludeMediaListener listener) {
        interludeMediaListener = listener;
    }

    /**
     * 互动直播相关信息
     */
    public CCInteractBean getInteractBean() {
        // Every joined-room getter runs two checks in order. checkInitialized runs first, then a
        // null interactBean throws InitializeException telling the caller to join the room. A
        // getter called before joining therefore throws instead of returning a default.
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean;
    }

    /**
     * 房间信息
     */
    public Room getRoom() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getRoom();
    }

    /**
     * @return 推流地址
     */
    public String getPushUrl() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getPushUrl();
    }

    /**
     * 用户名称
     */
    public String getUserName() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getUserName();
    }

    /**
     * 推流使用的UserId
     */
    public String getUserIdInPusher() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getUserId();
    }

    public long getInitStartTime() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getStartTime();
    }

    public long getInitLastTime() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getLastTime();
    }

    /**
     * @return 区域代码
     */
    public String isAreaCode() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getAreaCode();
    }

    /**
     * @return 当前用户是否允许音频
     */
    public boolean isAllowAudio() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getUserSetting().isAllowAudio();
    }

    /**
     * @return 当前用户是否允许视频
     */
    public boolean isAllowVideo() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getUserSetting().isAllowVideo();
    }

    /**
     * @return 当前用户是否允许画笔
     */
    public boolean isAllowDraw() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getUserSetting().isAllowDraw();
    }

    public boolean isSetupTeacher() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getUserSetting().isSetupTeacher();
    }

    public boolean isLock() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.isLock();
    }

    public boolean isRoomGag() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        // The room-wide gag is the inverse of the room's allow-chat flag.
        return !interactBean.isAollowChat();
    }

    public SpeakRotate getSpeakRotate() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getSpeakRotate();
    }

    public boolean isAllAllowAudio() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.isAllAllowAudio();
    }

    /**
     * @return 当前用户被禁言情况
     */
    public boolean isGag() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        // A role of 0 never counts as individually gagged, whatever the per-user chat setting
        // says. Any other role is gagged exactly when its setting forbids chat.
        return this.userRole != PRESENTER
                && !(interactBean.getUserSetting().isAllowChat());
    }

    /**
     * @param auditorId 用户id
     * @return 是否被禁言
     */
    public boolean isAuditorGag(String auditorId) {
        // The list must already be set, or this throws NullPointerException. A null auditorId is
        // looked up like any other value.
        return gagAuditorIds.contains(auditorId);
    }

    /**
     * @return 直播间的直播状态
     */
    public boolean isRoomLive() {
        // Only a status of exactly 1 counts as live. Every other value, including the initial 0,
        // reads as not live.
        return liveStatus == 1;
    }

    /**
     * 将本地摄像头流从视频控件上detach掉
     */
    public void detachLocalCameraStram(CCSurfaceRenderer localRenderer) throws StreamException {
        // With no local stream, for example after closeLocalCameraStream, detaching does nothing.
        if (localStream != null)
            localStream.detach(localRenderer);
    }

    /**
     * 获取连接状态
     *
     * @param remoteStream  订阅的远程流
     * @param atlasCallBack 结果回调
     */
    public void getConnectionStats(SubscribeRemoteStream remoteStream, final AtlasCallBack<ConnectionStatsWrapper> atlasCallBack) {
        // If the stream or the client is missing, nothing is requested and atlasCallBack is never
        // called. A caller waiting on the callback must not rely on it firing here.
        if (remoteStream != null && atlasClient != null) {
            atlasClient.getConnectionStats(remoteStream.getRemoteStream(), new ConnectionStatsCallBack(atlasCallBack));
        }
    }

    /**
     * 将本地摄像头流attach到视频控件上
     */
    public void attachLocalCameraStram(CCSurfaceRenderer localRenderer) throws StreamException {
        if (localStream != null) {
            // Mirroring is set before attaching so the first rendered frame already has the right
            // orientation. Only the front camera is mirrored, so the preview looks like a mirror
            // image to the user.
            localRenderer.setMirror(cameraType == LocalCameraStreamParameters.CameraType.FRONT);
            localStream.attach(localRenderer);
        }
    }

    /**
     * close预览
     */
    public void closeLocalCameraStream() {
        // Both the stream and the client must exist. Clearing localStream after destroying it
        // turns later attach and detach calls into no-ops.
        if (localStream != null && atlasClient != null) {
            atlasClient.destoryLocalStream();
            localStream = null;
        }
    }

    /**
     * 互动直播房间模板
     */
    public int getTemplate() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getTemplate();
    }

    /**
     * @return 互动直播房间最大上麦数
     */
    public int getRoomMaxStreams() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getRoomMaxMaiCount();
    }

    public int getRoomMaxMemberCount() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getVunionCount();
    }

    public int getTalkerBitrate() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getTalkerBitrate();
    }

    public int getPresenterBitrate() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getPresenterBitrate();
    }

    public int getMediaMode() {
        checkInitialized();
        // Unlike the other getters, this one falls back to media mode 1 when no room has been
        // joined instead of throwing.
        return interactBean == null ? MEDIA_MODE_BOTH : interactBean.getMediaMode();
    }

    /**
     * 获取互动直播房间连麦模式
     */
    public int getLianmaiMode() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getLianmaiMode();
    }

    /**
     * 发送预检查，角色为1时直播间禁言或单独禁言都不允许发送消息
     */
    private void checkChatAllowed() throws ChatMsgIllegalException {
        // The gag check applies only to role 1. Other roles pass even when the room or the user is
        // gagged. Because isRoomGag and isGag throw before join, this check can throw
        // InitializeException too.
        if (userRole == TALKER && (isRoomGag() || isGag())) {
            throw new ChatMsgIllegalException("当前用户被禁言或者直播间处于禁言状态");
        }
    }

    /**
     * 主动获取用户数
     */
    public void getUserCount() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        requestUserCount();
    }

    /**
     * 在线用户列表
     */
    @Nullable
    public ArrayList<User> getUserList() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        // Returns null while no room context has been set, even after a successful join.
        return roomContext == null ? null : this.roomContext.getOnLineUsers();
    }

    /**
     * 获取视频流列表
     */
    public CopyOnWriteArrayList<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        // Returns the session's own list, not a snapshot. The list is a CopyOnWriteArrayList, so
        // callers can iterate while the session adds or removes streams.
        return this.unsubscribedStreams;
    }

    /**
     * 获取其他视频流列表
     */
    public CopyOnWriteArrayList<SubscribeRemoteStream> getOtherSubscribeRemoteStreams() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return this.extraStreams;
    }

    /**
     * 文档翻页
     *
     * @return 发送失败时返回false
     */
    public boolean docPageChange(String docid, String fileName, int totalPage, String url, boolean usesdk,
                                           int curPage, int mode, int width, int heigth) {

        // A null docid or url, or a negative totalPage, skips the send and still returns true.
        // False means only that building the JSON payload failed.
        if (docid != null && totalPage >= 0 && url != null) {
            try {
                sendPageChange(docid, fileName, totalPage, url, usesdk, curPage, mode, width, heigth);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * ppt动画切换
     *
     * @param docid   文档id
     * @param step    动画步骤
     * @param curPage 当前页
     */
    public boolean pptAnimationChange(String docid, int step, int curPage) {
        // No arguments are checked here. The result turns false only when the JSON payload cannot
        // be built.
        boolean success = true;
        try {
            sendAnimationChange(docid, step, curPage);
        } catch (JSONException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * 获取跟随的userid
     */
    public String teacherFollowUserID() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");

        return interactBean.getFollowId();
    }

    /**
     * 切换主画面
     */
    public void changeMainStreamInSigleTemplate(String userId, final AtlasCallBack<Void> callBack) {
        // Only role 0, or any role in template 2, may switch the main stream. Otherwise the call
        // does nothing and callBack is never invoked.
        if (userRole == PRESENTER ||
                interactBean.getTemplate() == TEMPLATE_SINGLE) {
            // A null or empty userId is sent as an empty string.
            MainHandler.changeMainStream(mContext, roomId, roomId2,
                    TextUtils.isEmpty(userId)?"":userId, new MainHandler.ResultCallback<Void>() {
                        @Override
                        public void onFailed(String errMsg) {
                            // A null callBack is allowed. The result is then dropped.
                            if (callBack != null) {
                                callBack.onFailure(errMsg);
                            }
                        }

                        @Override
                        public void onSuccess(Void v) {
                            if (callBack != null) {
                                callBack.onSuccess(v);
                            }
                        }
                    });
        }
    }

    /**
     * 设置流的可见区域
     *
     * @param streamId 流id
     */
    public void setRegion(final String streamId) {
        // Role 1 may not set regions. The first stream whose id matches is used, and the loop
        // stops there. An unknown streamId changes nothing. The region argument is always null
        // here.
        if (userRole != TALKER) {
            for(SubscribeRemoteStream unsubscribedStream : unsubscribedStreams){
                // A stream with a null id throws here before any later match is reached.
                if(unsubscribedStream.getRemoteStream().getStreamId().equals(streamId)) {
                    atlasClient.setRegion(unsubscribedStream.getRemoteStream(), null);
                    return;
                }
            }
        }
    }

    /**
     * 获取上传图片token
     *
     * @param callBack 结果回调
     */
    public void getPicUploadToken(final AtlasCallBack<PicToken> callBack) {
        // The token request goes out under the joined user's id and roomId2, so interactBean must
        // already be set.
        MainHandler.getPicUploadToken(mContext, interactBean.getUserId(), roomId2,
                new MainHandler.ResultCallback<PicToken>() {
                    @Override
                    public void onFailed(String errMsg) {
                        if (callBack != null) {
                            callBack.onFailure(errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(PicToken v) {
                        if (callBack != null) {
                            callBack.onSuccess(v);
                        }
                    }
                });
    }

    /**
     * 发送图片消息
     *
     * @param picUrl 图片Url
     */
    public void sendPic(String picUrl) {
        try {
            // Chat exceptions go to chatListener as an error message instead of reaching the
            // caller. Without a listener they are dropped.
            sendChatMessage(transformPicMsg(picUrl));
        } catch (ChatMsgIllegalException e) {
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    public void sendMsg(String msg) {
        try {
            // The gag check runs before sending, so a gagged role 1 user's message is never sent
            // and only the listener hears about it.
            checkChatAllowed();
            sendChatMessage(msg);
        } catch (ChatMsgIllegalException e) {
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 绘画
     */
    public synchronized void sendLine(String fileName, int page, String docId, int width,
                                             int height, String color, float size, CopyOnWriteArrayList<LinePoint> points,
                                             String drawId) {
        // The method is synchronized on the session, so two strokes cannot be sent at the same
        // time. Each stroke carries the sender's name and id and the room's live time. A JSON
        // failure is printed and the stroke is dropped without telling the caller.
        try {
            sendDrawStroke(interactBean.getUserName(),interactBean.getUserId(), fileName, page, docId,
                    width, height, color, size, points, drawId,interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤销
     */
    public void undo(String fileName, int page, String docId,
                             String drawId) {
        try {
            // Undo is tagged with the user id and live time like strokes, but it is not
            // synchronized with sendLine.
            sendViewerDraw(interactBean.getUserId(), fileName, page, docId, drawId,interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空
     */
    public void clear(String fileName, int page, String docId,
                              String drawId) {
        try {
            // Clear uses the same identifiers as undo. A JSON failure here is printed and
            // otherwise ignored.
            sendBlankDraw(interactBean.getUserId(), fileName, page, docId, drawId,interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复投票
     * @param voteId
     * @param publisherId
     * @param isSingle
     * @param voteOption
     */
    public void sendVoteSelected(String voteId, String publisherId, boolean isSingle, ArrayList<Integer> voteOption) {
        // A null or empty voteId or publisherId, or a null or empty option list, throws
        // NullPointerException before anything is sent.
        if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(publisherId) || voteOption == null || voteOption.size() == 0) {
            throw new NullPointerException("请检查参数");
        }
        // A single-choice vote needs exactly one option. For example, options [0, 2] with isSingle
        // true throw IllegalArgumentException. A multi-choice vote accepts one or more.
        if (isSingle && voteOption.size() != 1) {
            throw new IllegalArgumentException("单选不允许提交多个答案");
        }
        try {
            // The reply carries the user name and the chosen options. A JSON failure is printed
            // and the vote is not sent.
            replyVote(voteId, publisherId, interactBean.getUserName(), isSingle, voteOption);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param brainId
     * @param content
     * @param title
     */
    public void sendBrainStomData(String brainId, String content, String title) {
        // Only brainId and content are required. The title may be null or empty.
        if (TextUtils.isEmpty(brainId) || TextUtils.isEmpty(content)) {
            throw new NullPointerException("请检查参数");
        }
        try {
            replyBrainStom(brainId, interactBean.getUserId(), content, interactBean.getUserName(), title,interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param ballotId
     * @param content
     * @param title
     */
    public void sendBallotData(String ballotId, ArrayList<Integer> content, String title) {
        // Only ballotId is checked. A null or empty content list is passed on as is.
        if (TextUtils.isEmpty(ballotId)) {
            throw new NullPointerException("请检查参数");
        }
        try {
            replyBallot(ballotId, interactBean.getUserId(), content, interactBean.getUserName(), title,interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	private boolean isSyncing = false;

	/**
	 * A null callBack is allowed; the server result is then discarded.
	 */
	private void applyMediaMode(final int mediaMode, final AtlasCallBack<Void> callBack) {
		MainHandler.setMediaMode(mContext, roomId, roomId2, mediaMode, new MainHandler.ResultCallback<Void>() {
			@Override
			public void onSuccess(Void v) {
				if (callBack != null) {
					callBack.onSuccess(null);
				}
			}
			
			@Override
			public void onFailed(String errMsg) {
				if (callBack != null) {
					callBack.onFailure(errMsg);
				}
			}
		});
	}

	private void applyLianmaiMode(final int lianmaiMode, final AtlasCallBack<Void> callBack) {
		MainHandler.setLianmaiMode(mContext, roomId, roomId2, lianmaiMode, new MainHandler.ResultCallback<Void>() {
			@Override
			public void onSuccess(Void v) {
				if (callBack != null) {
					callBack.onSuccess(null);
				}
			}
			
			@Override
			public void onFailed(String errMsg) {
				if (callBack != null) {
					callBack.onFailure(errMsg);
				}
			}
		});
	}

	private void applyStudentBitrate(final int val, final AtlasCallBack<Void> callBack) {
		MainHandler.setStudentBitrate(mContext, roomId, roomId2, val, new MainHandler.ResultCallback<Void>() {
			@Override
			public void onSuccess(Void v) {
				// The local bean is updated only on success, and before the caller is notified, so
				// the callback sees the new value.
				interactBean.setTalkerBitrate(val);
				if (callBack != null) {
					callBack.onSuccess(v);
				}
			}

			@Override
			public void onFailed(String errMsg) {
				if (callBack != null) {
					callBack.onFailure(errMsg);
				}
			}
		});
	}

	private void applyTeacherBitrate(final int val, final AtlasCallBack<Void> callBack) {
		MainHandler.setTeacherBitrate(mContext, roomId, roomId2, val, new MainHandler.ResultCallback<Void>() {
			@Override
			public void onSuccess(Void v) {
				interactBean.setPresenterBitrate(val);
				if (callBack != null) {
					callBack.onSuccess(v);
				}
			}

			@Override
			public void onFailed(String errMsg) {
				if (callBack != null) {
					callBack.onFailure(errMsg);
				}
			}
		});
	}

	private void applyRoomTemplate(final int template, final AtlasCallBack<Void> callBack) {
		MainHandler.setRoomTemplate(mContext, roomId, roomId2, template, new MainHandler.ResultCallback<Void>() {
			@Override
			public void onSuccess(Void v) {
				if (callBack != null) {
					callBack.onSuccess(v);
				}
			}

			@Override
			public void onFailed(String errMsg) {
				if (callBack != null) {
					callBack.onFailure(errMsg);
				}
			}
		});
	}

	
	private void requestMediaUrl(String video_id, String media_type, final AtlasCallBack<String> callBack) {
		MainHandler.getMediaUrl(mContext, roomId, video_id, media_type, new MainHandler.ResultCallback<String>() {
			@Override
			public void onSuccess(String v) {
				if (callBack != null) {
					callBack.onSuccess(v);
				}
			}

			@Override
			public void onFailed(String errMsg) {
				if (callBack != null) {
					callBack.onFailure(errMsg);
				}
			}
		});
	}

	/**
	 * Refused while the room is live, and allowed only for roles 0 and 4. true means the request
	 * was sent; the server's answer arrives through callBack.
	 */
	public boolean setMediaMode(int mediaMode, final AtlasCallBack<Void> callBack) {
		boolean retVal = false;
		if (isRoomLive()) {
			if (callBack != null) {
				callBack.onFailure("直播中不支持该操作");
			}
		} else if (userRole == PRESENTER || userRole == ASSISTANT) {
			applyMediaMode(mediaMode, callBack);
			retVal = true;
		} else {
			if (callBack != null) {
				callBack.onFailure("没有权限");
			}
		}
		return retVal;
	}

	/**
	 * Same rules as setMediaMode: refused while live, allowed only for roles 0 and 4, and true
	 * means the request was sent.
	 */
	public boolean setLianmaiMode(int lianmaiMode, final AtlasCallBack<Void> callBack) {
		boolean retVal = false;
		if (isRoomLive()) {
			if (callBack != null) {
				callBack.onFailure("直播中不支持该操作");
			}
		} else if (userRole == PRESENTER || userRole == ASSISTANT) {
			applyLianmaiMode(lianmaiMode, callBack);
			retVal = true;
		} else {
			if (callBack != null) {
				callBack.onFailure("没有权限");
			}
		}
		return retVal;
	}

	/**
	 * Refused while live and allowed only for roles 0 and 4. The cached bitrate changes only when
	 * the server accepts.
	 */
	public void changeRoomStudentBitrate(final int val, final AtlasCallBack<Void> callBack) {
		if (isRoomLive()) {
			if (callBack != null) {
				callBack.onFailure("直播中不支持该操作");
			}
		} else if (userRole == PRESENTER || userRole == ASSISTANT) {
			applyStudentBitrate(val, callBack);
		} else {
			if (callBack != null) {
				callBack.onFailure("没有权限");
			}
		}
	}

	public void changeRoomTeacherBitrate(final int val, final AtlasCallBack<Void> callBack) {
		if (isRoomLive()) {
			if (callBack != null) {
				callBack.onFailure("直播中不支持该操作");
			}
		} else if (userRole == PRESENTER || userRole == ASSISTANT) {
			applyTeacherBitrate(val, callBack);
		} else {
			if (callBack != null) {
				callBack.onFailure("没有权限");
			}
		}
	}

	/**
	 * Only role 1 is refused here; any other role value goes on to the lock request. Unlike the
	 * media and bitrate setters, the live state is not checked.
	 */
	public void rotateLockUser(String userid, final AtlasCallBack<Void> callBack) {
		if (userRole == TALKER) {
			if (callBack != null) {
				callBack.onFailure("没有权限");
			}
		} else {
			MainHandler.lockUser(mContext, userid, roomId2, true, new MainHandler.ResultCallback<Void>() {

				@Override
				public void onSuccess(Void t) {
					if (callBack != null) {
						callBack.onSuccess(t);
					}
				}

				@Override
				public void onFailed(String errMsg) {
					if (callBack != null) {
						callBack.onFailure(errMsg);
					}
				}
			});
		}
	}

	public void rotateUnLockUser(String userid, final AtlasCallBack<Void> callBack) {
		if (userRole == TALKER) {
			if (callBack != null) {
				callBack.onFailure("没有权限");
			}
		} else {
			MainHandler.lockUser(mContext, userid, roomId2, false, new MainHandler.ResultCallback<Void>() {

				@Override
				public void onSuccess(Void t) {
					if (callBack != null) {
						callBack.onSuccess(t);
					}
				}

				@Override
				public void onFailed(String errMsg) {
					if (callBack != null) {
						callBack.onFailure(errMsg);
					}
				}
			});
		}
	}

	/**
	 * No live-state check here, unlike the mode and bitrate setters.
	 */
	public void changeRoomTemplateMode(final int template, final AtlasCallBack<Void> callBack) {
		if (userRole == PRESENTER || userRole == ASSISTANT) {
			applyRoomTemplate(template, callBack);
		} else {
			if (callBack != null) {
				callBack.onFailure("没有权限");
			}
		}
	}

	public void setRoomName(@NonNull final String roomName, final AtlasCallBack<Void> callBack) {
		MainHandler.setRoomName(mContext, roomId, roomId2, roomName, new MainHandler.ResultCallback<Void>() {
			@Override
			public void onSuccess(Void t) {
				// The local room name changes only after the server accepts it.
				interactBean.getRoom().setRoomName(roomName);
				if (callBack != null) {
					callBack.onSuccess(t);
				}
			}

			@Override
			public void onFailed(String errMsg) {
				if (callBack != null) {
					callBack.onFailure(errMsg);
				}
			}
		});
	}

	public void setRoomDesc(@NonNull final String roomDesc, final AtlasCallBack<Void> callBack) {
		MainHandler.setRoomDesc(mContext, roomId, roomId2, roomDesc, new MainHandler.ResultCallback<Void>() {
			@Override
			public void onSuccess(Void t) {
				interactBean.getRoom().setRoomDesc(roomDesc);
				if (callBack != null) {
					callBack.onSuccess(t);
				}
			}

			@Override
			public void onFailed(String errMsg) {
				if (callBack != null) {
					callBack.onFailure(errMsg);
				}
			}
		});
	}

	/**
	 * gagAll passes cancel=false and cancelGagAll passes true; the flag is forwarded unchanged to
	 * setGagAll.
	 */
	public void gagAll(AtlasCallBack<Void> callBack) {
		applyGagAll(false, callBack);
	}

	
	public void cancelGagAll(AtlasCallBack<Void> callBack) {
		applyGagAll(true, callBack);
	}

	
	private void applyGagAll(boolean cancel, final AtlasCallBack<Void> callBack) {
		if (userRole == PRESENTER || userRole == ASSISTANT) {
			MainHandler.setGagAll(mContext, roomId, roomId2, cancel, new MainHandler.ResultCallback<Void>() {
				@Override
				public void onSuccess(Void v) {
					if (callBack != null) {
						callBack.onSuccess(v);
					}
				}

				@Override
				public void onFailed(String errMsg) {
					if (callBack != null) {
						callBack.onFailure(errMsg);
					}
				}
			});
		} else {
			if (callBack != null) {
				callBack.onFailure("没有权限");
			}
		}
	}

	
	private boolean setUserDrawAuth(boolean allowed, String userId) {
		boolean retVal = false;
		// do/while(false) is a block that break can leave early. All early exits and a
		// JSONException return false.
		do {
			if (userRole != PRESENTER && userRole != ASSISTANT
					|| TextUtils.isEmpty(userId)
					|| roomContext == null || roomContext.getOnLineUsers() == null) {
				break;
			}
			// A user found in the online list is addressed as "talker", anyone else as "audience".
			// The loop has no break, but every match sets the same value.
			String role = "audience";
			for (User user : roomContext.getOnLineUsers()) {
				if (user.getUserId().equals(userId)) {
					role = "talker";
				}
			}

			try {
				switchAuthDraw(allowed, userId, role);
				retVal = true;
			} catch (JSONException e) {
			}
		} while (false);
		return retVal;
	}


	public boolean authUserDraw(@NonNull String userId) {
		return setUserDrawAuth(true, userId);
	}

	
	public boolean cancleAuthUserDraw(@NonNull String userId) {
		return setUserDrawAuth(false, userId);
	}

	private boolean setUserTeacherAuth(boolean allowed, String userId) {
		boolean retVal = false;
		// isSyncing takes the requested value before the checks below, so it changes even when
		// this call returns false.
		isSyncing = allowed;
		do {

			if (userRole != PRESENTER && userRole != ASSISTANT
					|| TextUtils.isEmpty(userId)
					|| roomContext == null || roomContext.getOnLineUsers() == null) {
				break;
			}
			String role = "audience";

			for (User user : roomContext.getOnLineUsers()) {
				if (user.getUserId().equals(userId)) {
					role = "talker";
				}

			}
			try {
				SetupTeacher(allowed, userId, role);
				retVal = true;
			} catch (JSONException e) {
			}
		}while (false);

		return retVal;
	}

	public boolean SetupTeacher(@NonNull String userId) {

		return setUserTeacherAuth(true, userId);
	}

	public boolean cancleSetupTeacher(@NonNull String userId) {

		return setUserTeacherAuth(false, userId);
	}

	/**
	 * Only roles 0 and 4 may gag. Returns false when roomContext or its online list is missing, or
	 * when building the message throws JSONException; true means the setting was sent.
	 */
	public boolean gagOne(boolean allowed, @NonNull String userId) {
		boolean retVal = false;
		if (userRole != PRESENTER && userRole != ASSISTANT) {
			return retVal;
		}
		try {
			String role = "audience";
			if (roomContext == null || roomContext.getOnLineUsers() == null) {
				return retVal;
			}
			for (User user : roomContext.getOnLineUsers()) {
				if (user.getUserId().equals(userId)) {
					role = "talker";
				}
			}
			// allowed=true means "gag this user", so the chat permission sent is the inverse
			// (false). The id is added to gagAuditorIds only after the emit succeeds, and removed
			// when the gag is lifted.
			switchAuthChat(!allowed, userId, role);
			if (allowed) {
				gagAuditorIds.add(userId);
			} else {
				gagAuditorIds.remove(userId);
			}
			retVal = true;
		} catch (JSONException e) {
			LogUtil.e(TAG,e.getMessage());
		}
		return retVal;
	}

	
	public boolean kickUserFromRoom(@NonNull String userId) {
		boolean retVal = false;
		if (userRole != PRESENTER && userRole != ASSISTANT) {
			return retVal;
		}
		try {
			kickUser(userId);
			retVal = true;
		} catch (JSONException e) {
			LogUtil.e(TAG,e.getMessage());
		}
		return retVal;
	}

	
	public boolean toggleAudio(boolean allowed, @NonNull String userId) {
		boolean retVal = false;
		if (userRole != PRESENTER && userRole != ASSISTANT) {
			return retVal;
		}
		try {
			switchAuthAudio(allowed, userId);
			retVal = true;
		} catch (JSONException e) {
			LogUtil.e(TAG,e.getMessage());
		}
		return retVal;
	}

	
	public boolean toggleVideo(boolean allowed, @NonNull String userId) {
		boolean retVal = false;
		// Role 0 is always allowed. Role 4 is allowed only while getMediaMode() is not 0. Every
		// other role is refused.
		if (userRole != PRESENTER && (userRole != ASSISTANT || getMediaMode() == MEDIA_MODE_AUDIO)) {
			return retVal;
		}
		try {
			switchAuthVideo(allowed, userId);
			retVal = true;
		} catch (JSONException e) {
			LogUtil.e(TAG,e.getMessage());
		}
		return retVal;
	}

	
	public boolean startNamed(long time) {
		boolean retVal = false;
		if (userRole != PRESENTER && userRole != ASSISTANT) {
			return retVal;
		}
		try {
			startRollCall(interactBean.getUserId(), time);
			retVal = true;
		} catch (JSONException e) {
			LogUtil.e(TAG,e.getMessage());
		}
		return retVal;
	}

	
	public boolean studentNamed() {
		boolean retVal = false;
		
		// Only a role-1 user can answer, and only after a roll call has set namedInfo.
		if (userRole != TALKER || namedInfo == null) {
			return retVal;
		}
		try {
			answerRollCall(namedInfo.getPublisherId(), namedInfo.getRollcallId(), interactBean.getUserId(), interactBean.getUserName());
			retVal = true;
		} catch (JSONException e) {
			LogUtil.e(TAG,e.getMessage());
		}
		
		return retVal;
	}

	
	/**
	 * Returns the field itself, not a copy, so callers see later changes and can change the list.
	 */
	public ArrayList<String> getStudentNamedList() {
		return namedUserIds;
	}

	
	public void allKickDownMai(final AtlasCallBack<Void> callBack) {
		MainHandler.kickDownAllMai(mContext, roomId, roomId2, new MainHandler.ResultCallback<Void>() {
			
			@Override
			public void onSuccess(Void t) {
				if (callBack != null) {
					callBack.onSuccess(t);
				}
			}
			
			@Override
			public void onFailed(String errMsg) {
				if (callBack != null) {
					callBack.onFailure(errMsg);
				}
			}
		});
	}

	
	public void changeRoomAudioState(final boolean isAllow, final AtlasCallBack<Void> callBack) {
		MainHandler.setAudioAllowed(mContext, roomId, roomId2, isAllow, new MainHandler.ResultCallback<Void>() {
			
			@Override
			public void onSuccess(Void t) {
				if (callBack != null) {
					callBack.onSuccess(t);
				}
				// The callback runs before the cached flag is updated, so inside
				// callBack.onSuccess the bean still holds the previous audio state.
				interactBean.setAllAllowAudio(isAllow);
			}
			
			@Override
			public void onFailed(String errMsg) {
				if (callBack != null) {
					callBack.onFailure(errMsg);
				}
			}
		});
	}

	public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public void setOnInterWramMediaListener(OnInterWramMediaListener mOnInterWramMediaListener){
		this.interWramMediaListener = mOnInterWramMediaListener;
	}


	public void setOnBrainStomListener(OnBrainStomListener brainStomListener){
		this.brainStomListener = brainStomListener;
	}

	public void setOnBallotListener(OnBallotListener ballotListener) {
		this.ballotListener = ballotListener;
	}

	/**
	 *@Description 发送聊天信息
	 */
	void sendChatMessage(String msg) throws ChatMsgIllegalException {
		// If dealWithMsg throws ChatMsgIllegalException, emit is never reached and nothing is
		// sent.
		dealWithMsg(msg);
		emit("chat_message",msg);

	}

	/**
	 *@Description 发送画笔信息
	 */
	void sendViewerDraw(String userid, String fileName, int page, String docId,String drawid,String liveTime) throws JSONException {
		JSONObject drawJson = new JSONObject();
		drawJson.put("action", "draw");
		// Elapsed seconds since liveTime, which is read as epoch milliseconds; integer division
		// truncates. For example, liveTime "1000000" and now 1065500 give 65. A null or
		// non-numeric liveTime makes Long.valueOf throw NumberFormatException, not JSONException.
		long time = (System.currentTimeMillis() - Long.valueOf(liveTime)) /1000;
		drawJson.put("time", time);
		JSONObject valueJson = new JSONObject();
		JSONObject dataJson = new JSONObject();
		dataJson.put("drawid", drawid);
		dataJson.put("viewername", interactBean.getUserName());
		dataJson.put("viewerid", userid);
		dataJson.put("docid", docId);
		dataJson.put("page", page);
		dataJson.put("type",9);
		valueJson.put("fileName", fileName);
		valueJson.put("page", page);
		valueJson.put("data", dataJson);
		drawJson.put("value", valueJson);
		emit("draw", drawJson.toString());
	}

	/**
	 *@Description 发送 type 为 0 的画笔信息
	 */
	void sendBlankDraw(String userid, String fileName, int page, String docId,String drawid,String liveTime) throws JSONException {
		JSONObject drawJson = new JSONObject();
		drawJson.put("action", "draw");
		long time = (System.currentTimeMillis() - Long.valueOf(liveTime)) /1000;
		drawJson.put("time", time);
		JSONObject valueJson = new JSONObject();
		JSONObject dataJson = new JSONObject();
		dataJson.put("drawid", drawid);
		dataJson.put("docid", docId);
		dataJson.put("page", page);
		dataJson.put("type",0);
		valueJson.put("fileName", fileName);
		valueJson.put("page", page);
		valueJson.put("data", dataJson);
		drawJson.put("value", valueJson);
		emit("draw", drawJson.toString());
	}

	/**
	 *@Description 发送笔记信息
	 */
	synchronized void sendDrawStroke(String username, String userid, String fileName, int page,
									 String docId, int width, int height, String color, float size,
									 CopyOnWriteArrayList<LinePoint> pointList, String drawId, String liveTime) throws JSONException {
		// Synchronized so strokes from several threads are emitted one whole message at a time.
		// Iterating a CopyOnWriteArrayList walks a snapshot, so points added during the loop are
		// not included.
		JSONObject drawJson = new JSONObject();
		drawJson.put("action", "draw");
		long time = (System.currentTimeMillis() - Long.valueOf(liveTime)) /1000;
		drawJson.put("time", time);
		JSONObject valueJson = new JSONObject();
		JSONObject dataJson = new JSONObject();
		JSONArray pointsJSONArray = new JSONArray();
		dataJson.put("alpha", 1);
		dataJson.put("color", color);
		dataJson.put("viewername", username);
		dataJson.put("viewerid", userid);
		dataJson.put("drawid", drawId);
		dataJson.put("docid", docId);
		// Any failure while copying points is swallowed, so the stroke may be sent with only the
		// points read before the failure.
		try {
			for (LinePoint point : pointList) {
				JSONObject pointJson = new JSONObject();
				pointJson.put("x", point.x);
				pointJson.put("y", point.y);
				pointsJSONArray.put(pointJson);
			}
		} catch (Exception e) {

		}

		dataJson.put("draw", pointsJSONArray);
		dataJson.put("height", height);
		dataJson.put("name", fileName);
		dataJson.put("page", page);
		dataJson.put("thickness", size);
		dataJson.put("type", 2);
		dataJson.put("width", width);
		valueJson.put("fileName", fileName);
		valueJson.put("page", page);
		valueJson.put("data", dataJson);
		drawJson.put("value", valueJson);
		emit("draw", drawJson.toString());
	}

	/**
	 * @Description 设置动态授权
	 */
	public void switchAuthDraw(boolean flag, String userid, String role) throws JSONException {
		JSONObject obj=new JSONObject();
		obj.put("changed", "allow_draw");
		obj.put("role", role);
		updateUserSetting(obj,flag, userid);
	}


	/**
	 * The public three-argument overload skips the role and online checks done by
	 * setUserTeacherAuth.
	 */
	public void SetupTeacher(boolean flag, String userid, String role) throws JSONException {
		JSONObject obj=new JSONObject();
		obj.put("changed", "allow_assistant");
		obj.put("role", role);
		updateUserSetting(obj,flag, userid);
	}

	/**
	 * @Description 设置禁言
	 */
	void switchAuthChat(boolean flag, String userid, String role) throws JSONException {
		JSONObject obj=new JSONObject();
		obj.put("changed", "allow_chat");
		obj.put("role", role);
		updateUserSetting(obj,flag, userid);
	}

	/**
	 * @Description 设置禁麦
	 */
	void switchAuthAudio(boolean flag,String userid) throws JSONException {
		JSONObject obj=new JSONObject();
		obj.put("changed", "allow_audio");
		updateUserSetting(obj,flag,userid);
	}

	/**
	 * @Description 设置禁视频
	 */
	void switchAuthVideo(boolean flag,String userid) throws JSONException {
		JSONObject obj=new JSONObject();
		obj.put("changed", "allow_video");
		updateUserSetting(obj,flag,userid);
	}

	/**
	 * @Description 设置举手
	 * @param flag true/false
	 * @param userid userid
	 * @throws JSONException json异常
	 */
	void switchHandUp(boolean flag,String userid) throws JSONException {
		JSONObject obj=new JSONObject();
		obj.put("changed", "hand_up");
		updateUserSetting(obj,flag,userid);
	}

	/**
	 * @Description 踢人
	 * @throws JSONException
	 */
	void kickUser(String userid) throws JSONException{
		// The server receives only the target userId; the permission check is done by
		// kickUserFromRoom.
		JSONObject object = new JSONObject();
		object.put("userId", userid);
		emit("kick_out", object.toString());
	}

    void requestUserCount() {
        emit("room_user_count");
    }


    /**
     * 老师发起点名
     */
    void startRollCall(String userid, long duration) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("publisherId", userid);
        data.put("rollcallId", userid);
        data.put("duration", duration);
        // The teacher's own user id doubles as the rollcallId.
        Log.e(TAG, "startNamed: " + data.toString());
        emit("start_rollcall", data.toString());
    }

    /**
     * 学生回答点名
     */
    void answerRollCall(String rollcallId, String publisherId, String userId, String userName) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("publisherId", publisherId);
        data.put("rollcallId", rollcallId);
        data.put("userId", userId);
        data.put("userName", userName);
        data.put("message_from", "class");

        emit("answer_rollcall", data.toString());
    }

    /**
     * 上课时告知助教，主讲没上线
     */
    void warnTeacherSelfDown(String userid) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("teacherId", userid);

        emit("warn_teacher_selfdown", data.toString());
    }


    /**
     * 学生回复投票
     */
    void replyVote(String voteId, String publisherId, String userName, boolean singleType, ArrayList<Integer> voteOption) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("voteId", voteId);
        data.put("publisherId", publisherId);
        data.put("userName", userName);
        if (singleType) {
            // A single-choice vote sends only the first option as a plain number, so voteOption
            // must hold at least one entry. Multi-choice sends all options as an array in list
            // order.
            data.put("voteOption", voteOption.get(0));
        } else {
            JSONArray array = new JSONArray();
            for (int i = 0; i < voteOption.size(); i++) {
                array.put(i, voteOption.get(i));
            }
            data.put("voteOption", array);
        }
        data.put("message_from", "class");
        Log.e(TAG, data.toString());
        emit("reply_vote", data.toString());
    }

    /**
     * 学生回复头脑风暴
     */
    void replyBrainStom(String id, String uid, String replay, String uname, String title, String liveTime) throws JSONException {
        JSONObject value = new JSONObject();
        value.put("id", id);
        value.put("uid", uid);

        value.put("title", title);
        value.put("uname", uname);
        value.put("reply", replay);
        // Elapsed seconds since the live start: liveTime must be a numeric millisecond string,
        // e.g. now 1,005,000 and liveTime "1000000" give 5. A null or non-numeric value throws
        // NumberFormatException, which is not caught here.
        long diff = (System.currentTimeMillis() - Long.valueOf(liveTime)) / 1000;
        JSONObject object = new JSONObject();
        object.put("type", "brainstom");
        object.put("action", "reply_brainstom");

        object.put("time", diff);
        object.put("data", value);
        object.put("message_from", "class");
        Log.e(TAG, object.toString());
        emit("router", object.toString());
    }

    /**
     * 学生回复抢答
     */
    void replyBallot(String id, String uid, ArrayList<Integer> choices, String uname, String title, String liveTime) throws JSONException {
        JSONObject value = new JSONObject();
        JSONArray array = new JSONArray();
        value.put("id", id);
        value.put("uid", uid);
        value.put("title", title);
        value.put("uname", uname);
        for (int i = 0; i < choices.size(); i++) {
            array.put(i, choices.get(i));
        }
        value.put("choices", array);
        // Same elapsed-seconds rule as replyBrainStom, e.g. liveTime "1000000" at now 1,003,000
        // gives 3.
        long diff = (System.currentTimeMillis() - Long.valueOf(liveTime)) / 1000;
        JSONObject object = new JSONObject();
        object.put("type", "vote");
        object.put("action", "reply_vote");

        object.put("time", diff);
        object.put("data", value);
        object.put("message_from", "class");
        Log.e(TAG, object.toString());
        emit("router", object.toString());
    }


    void sendPageChange(String docid, String fileName, int totalPage, String url, boolean useSDK, int page, int mode, int width, int height) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "page_change");
        JSONObject value = new JSONObject();
        value.put("docid", docid);
        value.put("fileName", fileName);
        value.put("totalPage", totalPage);
        value.put("url", url);
        value.put("useSDK", useSDK);
        value.put("mode", mode);
        value.put("page", page);
        value.put("width", width);
        value.put("height", height);
        // Only role 0 stamps currentTime into the page data.
        if (userRole == PRESENTER) {
            value.put("currentTime", System.currentTimeMillis());
        }
        // Without an interactBean the page data goes out with no userid.
        if (interactBean != null) {
            value.put("userid", interactBean.getUserId());
        }
        object.put("value", value);
        try {
            // Any failure here, such as a null interactBean or a non-numeric liveTime, only drops
            // the "time" field; the page change is still sent or applied.
            long diff = (System.currentTimeMillis() - Long.valueOf(interactBean.getLiveTime())) / 1000;
            object.put("time", diff);
        } catch (Exception e1) {

        }
        // While the room is not live nothing is emitted. Only a teacher (role 0) applies the page
        // locally, and every other role does nothing.
        if (!isRoomLive()) {
            if (userRole == PRESENTER) {
                docView.setWebViewData(object.getJSONObject("value"));
                PageInfo info = new PageInfo(object.getJSONObject("value"));
                docView.setDocBackground(info);
            }
        } else {
            emit("page_change", object.toString());
        }
    }

    void sendAnimationChange(String docId, int step, int page) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "animation_change");
        JSONObject value = new JSONObject();
        value.put("docid", docId);
        value.put("step", step);
        value.put("page", page);
        object.put("value", value);
        try {
            long diff = (System.currentTimeMillis() - Long.valueOf(interactBean.getLiveTime())) / 1000;
            object.put("time", diff);
        } catch (Exception e1) {

        }
        // Same split as page changes: emit when live, otherwise only role 0 renders the animation
        // step locally.
        if (isRoomLive()) {
            emit("animation_change", object.toString());
        } else {
            if (userRole == PRESENTER) {
                pptView.setPPTDocBackground(object);
            }
        }
    }


    /**
     * Returns false when the room is not live, the caller is not role 1, there is no online user
     * list, or JSON building fails. Otherwise it returns true, even if no teacher was found.
     */
    public boolean CCsendFlowerData() {
        boolean res = true;
        if (isRoomLive()) {
            if (userRole == TALKER) {
                if (roomContext == null || roomContext.getOnLineUsers() == null) {
                    res = false;
                } else {
                    String userid = null;
                    String username = null;
                    // The loop keeps the last role-0 user it finds. With no teacher online, userid
                    // and username stay null and the flower is still sent.
                    for (User u : roomContext.getOnLineUsers()) {
                        if (u.getUserRole() == PRESENTER) {
                            userid = u.getUserId();
                            username = u.getUserName();
                        }
                    }
                    try {
                        sendFlower(userid, username, interactBean.getUserId());
                    } catch (JSONException e1) {
                        res = false;
                    }
                }
            } else {
                res = false;
            }
        } else {
            res = false;
        }
        return res;
    }

    void sendFlower(String userid, String username, String sender) throws JSONException {
        JSONObject value = new JSONObject();
        new JSONArray();
        value.put("id", Build.SERIAL);
        value.put("uid", userid);
        value.put("uname", username);
        value.put("sender", sender);
        // Unlike the reply messages, "time" here is absolute epoch seconds, not seconds since the
        // live start.
        long diff = System.currentTimeMillis() / 1000;
        JSONObject object = new JSONObject();
        object.put("type", "reward");
        object.put("action", "flower");

        object.put("time", diff);
        object.put("data", value);
        Log.e(TAG, object.toString());
        emit("router", object.toString());

    }

    /**
     * Only roles 0 and 4 may send a cup, and only while live. The target must have a non-empty id,
     * but it is not checked against the online list.
     */
    public boolean CCsendCupData(String userid, String username) {
        boolean res = false;
        if (isRoomLive()) {
            if (userRole == PRESENTER || userRole == ASSISTANT) {
                // roomContext and its online user list must both be non-null before sending, even
                // though the list itself is not read.
                if (!TextUtils.isEmpty(userid) && roomContext != null && roomContext.getOnLineUsers() != null) {
                    try {
                        sendCup(userid, username, interactBean.getUserId());
                        res = true;
                    } catch (JSONException e1) {
                        res = false;
                    }
                } else {
                    res = false;
                }
            } else {
                res = false;
            }
        } else {
            res = false;
        }
        return res;
    }

    void sendCup(String userid, String username, String sender) throws JSONException {
        JSONObject value = new JSONObject();
        new JSONArray();
        value.put("id", Build.SERIAL);
        value.put("uid", userid);
        value.put("uname", username);
        value.put("sender", sender);
        long diff = System.currentTimeMillis() / 1000;
        JSONObject object = new JSONObject();
        object.put("type", "reward");
        object.put("action", "cup");

        object.put("time", diff);
        object.put("data", value);
        Log.e(TAG, object.toString());
        emit("router", object.toString());

    }


    public void setOnSendCupListener(OnsendCupListener cupListener) {
        this.sendCupListener = cupListener;
    }

    public void setOnSendFlowerListener(OnsendFlowerListener flowerListener) {
        this.sendFlowerListener = flowerListener;
    }


    /**
     * Two-step request: the live status gives the liveId needed for the reward history. A failure
     * in either step is ignored and no callback is invoked.
     */
    public void getRewardHistory(final AtlasCallBack<RoomDocs> callBack) {
        if (atlasClient != null) {
            atlasClient.getLiveStatus(new CCAtlasCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleStartBean((CCStartBean) o);
                }

                public void handleStartBean(CCStartBean ccBaseLiveBean) {
                    MainHandler.requestRewardHistory(mContext, roomId2, ccBaseLiveBean.getLiveId(), new MainHandler.ResultCallback<JSONObject>() {
                        @Override
                        public void onFailed(String err) {

                        }

                        @Override
                        public void onSuccess(JSONObject object) {
                            // Totals are applied only if the room is still live when the response
                            // arrives.
                            if (isRoomLive()) {
                                try {
                                    // If either "total_cup" or "total_flower" is missing, the
                                    // JSONException is logged and no user is updated.
                                    JSONObject totalCup = object.getJSONObject("total_cup");
                                    JSONObject totalFlower = object.getJSONObject("total_flower");

                                    if (roomContext != null) {
                                        // Only roomContext is null-checked here, so
                                        // getOnLineUsers() is expected to be non-null.
                                        for (User u : roomContext.getOnLineUsers()) {
                                            // Flower totals go to role-0 users and cup totals to
                                            // every other role, matched by the keys being user
                                            // ids.
                                            if (u.getUserRole() == PRESENTER) {
                                                Iterator<String> iterator = totalFlower.keys();
                                                while (iterator.hasNext()) {
                                                    String name = iterator.next();
                                                    if (u.getUserId().equals(name)) {
                                                        u.setFlowerIndex(totalFlower.getInt(name));
                                                        u.setSendFlower(true);
                                                    }
                                                }
                                            } else {
                                                Iterator<String> iterator = totalCup.keys();
                                                while (iterator.hasNext()) {
                                                    String name = iterator.next();
                                                    if (u.getUserId().equals(name)) {
                                                        u.setCupIndex(totalCup.getInt(name));
                                                        u.setSendCup(true);
                                                    }
                                                }


                                            }


                                        }
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int i, String s) {

                }
            });

        }


    }

    public void setOnStreamStatsListener(OnStreamStatsListener streamStatsListener) {
        this.streamStatsListener = streamStatsListener;
    }

    /**
     * 录制连麦
     */
    public int getRecorderStatus() {
        // Reflects the last successful record call: 1 after start or resume, 2 after pause, 0 after end. A
        // failed call leaves the value as it was.
        return this.recorderStatus;
    }

    /**
     * On success recorderStatus becomes 1 before the caller is notified, so getRecorderStatus
     * already reads 1 inside onSuccess.
     */
    public void recordStart(final AtlasCallBack<Void> callBack) {
        this.atlasClient.recordStart(new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((Void) o);
            }

            public void handleSuccess(Void aVoid) {
                recorderStatus = 1;
                if (callBack != null) {
                    callBack.onSuccess(null);
                }

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onFailure(errMsg);
                }
            }
        });
    }

    public void recordEnd(final AtlasCallBack<Void> callBack) {
        this.atlasClient.recordEnd(new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((Void) o);
            }

            public void handleSuccess(Void aVoid) {
                // End sets 0 before notifying the caller.
                recorderStatus = 0;
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onFailure(errMsg);
                }
            }
        });
    }

    public void recordPause(final AtlasCallBack<Void> callBack) {
        this.atlasClient.recordPause(new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((Void) o);
            }

            public void handleSuccess(Void aVoid) {
                // Pause sets 2 before notifying the caller.
                recorderStatus = 2;
                if (callBack != null) {
                    callBack.onSuccess(null);
                }

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onFailure(errMsg);
                }
            }
        });
    }

    public void recordResume(final AtlasCallBack<Void> callBack) {
        this.atlasClient.recordResume(new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((Void) o);
            }

            public void handleSuccess(Void aVoid) {
                recorderStatus = 1;
                if (callBack != null) {
                    callBack.onSuccess(null);
                }

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onFailure(errMsg);
                }
            }
        });
    }


    /**
     * Acts only while live and with assistantSwitch == 1, and only on the entry matching the
     * current user. Role 0 and role 4 are handled; other roles do nothing.
     */
    public void switchSpeak() {
        if (isRoomLive()) {
            if (getInteractBean().getAssistantSwitch() == 1) {
                for (final User user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(interactBean.getUserId())) {
                        if (user.getUserRole() == PRESENTER) {//老师
                            // With status 3 the current user is taken down first. Only after that
                            // succeeds are the other users of the opposite role (assistants for a
                            // teacher) taken down too.
                            if (user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                                // The callback is raw-typed, so its onSuccess takes Object and
                                // casts it to Void. A non-null result would throw
                                // ClassCastException.
                                teacherDownSpeak(user.getUserId(), new AtlasCallBack() {

                                    @Override
                                    public void onSuccess(Object o) {
                                        handleSuccess((Void) o);
                                    }

                                    public void handleSuccess(Void aVoid) {
                                        for (User u : roomContext.getOnLineUsers()) {
                                            if (!u.getUserId().equals(user.getUserId()) && u.getUserRole() == ASSISTANT) {
                                                // Each assistant is taken down without a callback,
                                                // so their results are not observed.
                                                downSpeakUser(u.getUserId(), null);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {

                                    }
                                });
                            } else {
                                downOthersAndPublish(user);
                            }
                        } else if (user.getUserRole() == ASSISTANT) {//助教
                            // Mirror of the teacher branch: the assistant goes down first, then
                            // every teacher except itself.
                            if (user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                                assistantDownSpeakStatus(user.getUserId(), new AtlasCallBack() {

                                    @Override
                                    public void onSuccess(Object o) {
                                        handleSuccess((Void) o);
                                    }

                                    public void handleSuccess(Void aVoid) {
                                        for (User u : roomContext.getOnLineUsers()) {
                                            if (!u.getUserId().equals(user.getUserId()) && u.getUserRole() == PRESENTER) {
                                                downSpeakUser(u.getUserId(), null);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {

                                    }
                                });
                            } else {
                                //发言
                                downOthersAndPublish(user);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Every other online teacher or assistant is taken down, and publish is requested after each
     * success. Two such users therefore produce two publish requests, and with none, publish is
     * never requested. Other roles are skipped.
     */
    private void downOthersAndPublish(final User user) {
        for (User u : roomContext.getOnLineUsers()) {
            if (!u.getUserId().equals(user.getUserId())) {
                if (u.getUserRole() == PRESENTER) {
                    teacherDownSpeak(u.getUserId(), new AtlasCallBack() {

                        @Override
                        public void onSuccess(Object o) {
                            handleSuccess((Void) o);
                        }

                        public void handleSuccess(Void aVoid) {
                            publish(new AtlasCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    handleSuccess((Void) o);
                                }

                                public void handleSuccess(Void aVoid) {

                                }

                                @Override
                                public void onFailure(String errorMessage) {
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                        }
                    });
                } else if (u.getUserRole() == ASSISTANT) {
                    assistantDownSpeakStatus(u.getUserId(), new AtlasCallBack() {

                        @Override
                        public void onSuccess(Object o) {
                            handleSuccess((Void) o);
                        }

                        public void handleSuccess(Void aVoid) {
                            publish(new AtlasCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    handleSuccess((Void) o);
                                }

                                public void handleSuccess(Void aVoid) {

                                }

                                @Override
                                public void onFailure(String errorMessage) {
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                        }
                    });
                }
            }
        }
    }

    /**
     * A null callBack is allowed; the result is then discarded.
     */
    private void downSpeakUser(final String userId, final AtlasCallBack<Void> callBack) {
        MainHandler.requestDownSpeak(mContext, userId, roomId2, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 下麦
     */
    public void teacherDownSpeak(final String userId, final AtlasCallBack<Void> callBack) {
        // A null userId targets the current user.
        MainHandler.requestTeacherDownSpeak(mContext, userId == null ? interactBean.getUserId() : userId, roomId2, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                    // The unpublish call sits inside the null check, so it runs only when a
                    // callback was supplied. It also runs after the caller's onSuccess, not
                    // before.
                    atlasClient.unpublish(null);
                }
            }
        });
    }

    public void setDoubleTeacherListener(doubleTeacherListener doubleTeacher) {
        this.doubleTeacherListener = doubleTeacher;
    }

    public void setOnDoubleTeacherIsDrawListener(OnDoubleTeacherIsDrawListener doubleTeacherIsDrawListener) {
        this.doubleTeacherDrawListener = doubleTeacherIsDrawListener;
    }

    public void setOnWarmVideoListener(OnWarmVideoListener mOnWarmVideoListener) {
        this.warmVideoListener = mOnWarmVideoListener;
    }

    public void setOnChatHistoryListener(OnChatHistoryListener mOnChatHistoryListener) {
        this.chatHistoryListener = mOnChatHistoryListener;
    }

    /**
     * Wraps a picture reference in the chat image marker, e.g. "abc" becomes "[img_abc]".
     */
    public String transformPicMsg(String msg) {
        StringBuilder builder = new StringBuilder();
        builder.append("[img_");
        builder.append(msg);
        builder.append("]");
        return builder.toString();
    }

    private AtlasCallBack<Void> addOutputCallBack;//设置混流

    private AtlasCallBack<Void> removeOutputCallBack;//移除外部输出


    /**
     * Runs room actions on the looper it is built with. msg.what picks the action: 4096 join, 4097
     * publish, 4098 unpublish, 4101 and 4102 add and remove external output, 4103 leave. Codes not
     * listed here are ignored.
     */
    private final class SessionHandler extends Handler {

        SessionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Join runs in a fixed order: changeServerDomain, then atlasClient.join, then
                // parse the login data. If changeServerDomain fails, the join callback gets the failure.
                case 4096: // 进入房间
                    if(atlasClient!=null){
                        final AtlasCallBack<Void> joinCallBack = (AtlasCallBack<Void>) msg.obj;
                        changeServerDomain(getSeverUrl(), areaCode, roomId2, userId,
                                new AtlasCallBack<String>() {
                                    @Override
                                    public void onSuccess(String response) {
                                        atlasClient.join(sessionId, roomId,areaCode, new CCAtlasCallBack<CCBaseBean>() {
                                            @Override
                                            public void onSuccess(CCBaseBean ccBaseBean) {
                                                try {
                                                    // interactBean must be parsed before the socket
                                                    // connects, because the chat URL, live status, video
                                                    // id and media type are all read from it.
                                                    interactBean = JsonUtil.parseLogin(ccBaseBean.getBaseJson());
                                                    connectSocket(buildChatUrl());

                                                    // joinCallBack is told about success before the
                                                    // warm-up video URL, the reward history and the
                                                    // double-teacher flag arrive. Callers cannot rely on
                                                    // those being set yet.
                                                    liveStatus = interactBean.getLiveStatus();
                                                    joinCallBack.onSuccess(null);
                                                    String videoId=interactBean.getVideoId();
                                                    int mediaType=interactBean.getMediaType();
                                                    getRewardHistory(null);
                                                    requestMediaUrl(videoId, mediaType + "",
                                                            new AtlasCallBack<String>() {

                                                                @Override
                                                                public void onSuccess(String response) {
                                                                    try {
                                                                        JSONObject obj = new JSONObject(response);
                                                                        JSONObject data = obj.getJSONObject("data");
                                                                        // A URL is sent only when "data" has app_playurl. A
                                                                        // request failure sends an empty string, so the
                                                                        // listener must treat "" as "no video".
                                                                        if (data.has("app_playurl")) {
                                                                            String videoUrl = data.getString("app_playurl");
                                                                            if (warmVideoListener!=null){
                                                                                warmVideoListener.getVideoUrl(videoUrl);
                                                                            }
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(String error) {
                                                                    if (warmVideoListener!=null){
                                                                        warmVideoListener.getVideoUrl("");
                                                                    }
                                                                }
                                                            });
                                                    // The listener is told before doubleSwitch is
                                                    // updated, so reading doubleSwitch inside the
                                                    // callback gives the old value.
                                                    if (doubleTeacherListener!=null){
                                                        doubleTeacherListener.isDoubleTeahcer(interactBean.getDoubleTechSwitch() == 1);
                                                    }
                                                    doubleSwitch = interactBean.getDoubleTechSwitch() == 1;
                                                } catch (JSONException e) {
                                                    if (joinCallBack != null) {
                                                        joinCallBack.onFailure(e.getMessage());
                                                    }
                                                } catch (ApiException e) {
                                                    if (joinCallBack != null) {
                                                        joinCallBack.onFailure(e.getMessage());
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(int i, String errMsg) {
                                                // The session is released before
                                                // joinCallBack.onFailure runs, so the callback sees
                                                // a session that is already torn down.
                                                releaseSession();
                                                if (joinCallBack != null) {
                                                    joinCallBack.onFailure(errMsg);
                                                }

                                            }
                                        });

                                    }

                                    @Override
                                    public void onFailure(String errMsg) {
                                        if (joinCallBack != null) {
                                            joinCallBack.onFailure(errMsg);
                                        }
                                    }
                                }
                        );
                    }

                    break;
                // The leave callback comes from msg.obj and may be null.
                case 4103: // 离开房间
                    if (atlasClient != null) {
                        final AtlasCallBack<Void> leaveCallBack = (AtlasCallBack<Void>) msg.obj;
                        atlasClient.leave(new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                if (leaveCallBack != null) {
                                    leaveCallBack.onSuccess(aVoid);
                                }
                            }

                            @Override
                            public void onFailure(int i, String errMsg) {
                                if (leaveCallBack != null) {
                                    leaveCallBack.onFailure(errMsg);
                                }

                            }
                        });
                    }
                    break;

                // A successful publish does not call publishCallBack here. Only the failure path
                // uses it. The callback is read from the field, not from msg.obj.
                case 4097: // 发布本地流
                    if (atlasClient != null) {
                        atlasClient.publish(new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // Only roles 0 and 4 track mainMaiState. A publish sets it to 1,
                                // and a failed unpublish sets it to 3.
                                if (userRole == PRESENTER || userRole == ASSISTANT) {
                                    mainMaiState = 1;
                                }
                                localMaiAllowed = false;
                                isSessionActive = true;
                                publishTime = System.currentTimeMillis();

                            }

                            @Override
                            public void onFailure(int i, String errMsg) {
                                // For role 1, once interactBean exists, failures go through
                                // reportPublishResult instead of straight to publishCallBack.
                                if (userRole==TALKER&&interactBean!=null) {
                                    reportPublishResult("0","",publishCallBack,errMsg);
                                }else{
                                    if (publishCallBack != null) {
                                        publishCallBack.onFailure(errMsg);
                                    }
                                }
                            }
                        });
                    }
                    break;
                case 4098: // 取消发布本地流
                    // The callback is taken from msg.obj up front. If localStream or atlasClient
                    // is null, it gets neither success nor failure.
                    final AtlasCallBack<Void> unpublishCallBack = (AtlasCallBack<Void>) msg.obj;
                    if (localStream != null) {
                        if (atlasClient != null) {
                            atlasClient.unpublish(new CCAtlasCallBack<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    // localMaiAllowed goes back to true only on a successful
                                    // unpublish. A successful publish clears it.
                                    localMaiAllowed = true;
                                    if (unpublishCallBack != null) {
                                        unpublishCallBack.onSuccess(aVoid);
                                    }
                                }

                                @Override
                                public void onFailure(int i, String errMsg) {
                                    if (userRole == PRESENTER || userRole == ASSISTANT) {
                                        mainMaiState = 3;
                                    }

                                    if (unpublishCallBack != null) {
                                        unpublishCallBack.onFailure(errMsg);
                                    }
                                }
                            });
                        }
                    }
                    break;
                // msg.obj must be a String. The result goes to addOutputCallBack as it is when the
                // call completes, so set that field before sending 4101.
                case 4101: // 添加外部输出
                    if (atlasClient!=null){
                        atlasClient.addExternalOutput((String) msg.obj, new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                if (addOutputCallBack != null) {
                                    addOutputCallBack.onSuccess(aVoid);
                                }
                            }

                            @Override
                            public void onFailure(int i, String errMsg) {
                                if (addOutputCallBack != null) {
                                    addOutputCallBack.onFailure(errMsg);
                                }
                            }
                        });
                    }
                    break;
                // This is the removal counterpart of 4101. msg.obj is a String, and the result
                // goes to removeOutputCallBack, not addOutputCallBack.
                case 4102: // 移除外部输出
                    if (atlasClient!=null){
                        atlasClient.removeExternalOutput((String) msg.obj, new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                                if (removeOutputCallBack != null) {
                                    removeOutputCallBack.onSuccess(aVoid);
                                }
                            }

                            @Override
                            public void onFailure(int i, String errMsg) {
                                if (removeOutputCallBack != null) {
                                    removeOutputCallBack.onFailure(errMsg);
                                }

                            }
                        });
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Forwards whiteboard data to docView. Only a JSONObject or a JSONArray in msg.obj is drawn.
     * Other types are ignored, and so is everything while docView is null.
     */
    private final class DrawHandler extends Handler {

        DrawHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (docView != null) {
                if (msg.obj instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    docView.drawContent(jsonObject);
                } else if (msg.obj instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    docView.drawContent(jsonArray);
                }
            }
        }
    }


    /**
     * Adapts a CCAtlasCallBack to AtlasCallBack. The numeric error code is dropped and only errMsg
     * is passed on. A null target callback is allowed.
     */
    private final class ConnectionStatsCallBack implements CCAtlasCallBack<ConnectionStatsWrapper> {
        private AtlasCallBack<ConnectionStatsWrapper> callBack;

        ConnectionStatsCallBack(AtlasCallBack<ConnectionStatsWrapper> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(ConnectionStatsWrapper connectionStatsWrapper) {
                notifySuccess(connectionStatsWrapper);
        }

        public void notifySuccess(ConnectionStatsWrapper connectionStatsWrapper) {
            if (callBack != null) {
                callBack.onSuccess(connectionStatsWrapper);
            }
        }

        @Override
        public void onFailure(int i, String errMsg) {
            if (callBack != null) {
                callBack.onFailure(errMsg);
            }
        }
    }

    /**
     * 取消订阅流的回调
     */
    private final class UnsubscribeCallBack implements CCAtlasCallBack<Void> {
        private AtlasCallBack<Void> callBack;
        private CCStream unsubStream;

        UnsubscribeCallBack(CCStream unsubStream, AtlasCallBack<Void> callBack) {
            this.unsubStream = unsubStream;
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(Void aVoid) {
            onUnsubscribed(aVoid);
        }

        /**
         * Moves the stream out of subscribedStreams and stores a wrapper in unsubscribedStreams. A
         * later subscribe of the same stream hands that same wrapper back (see handleSubscribed).
         */
        public void onUnsubscribed(Void aVoid) {
            CCInteractSession.this.subscribedStreams.remove(unsubStream);

            SubscribeRemoteStream unsubscribeRemoteStream = new SubscribeRemoteStream();
            unsubscribeRemoteStream.setRemoteStream(unsubStream);
            CCInteractSession.this.unsubscribedStreams.add(unsubscribeRemoteStream);
            if (this.callBack != null) {
                this.callBack.onSuccess(aVoid);
            }
        }

        @Override
        public void onFailure(int i, String errMsg) {
            if (callBack != null) {
                callBack.onFailure(errMsg);
            }
        }
    }

    /**
     * 订阅流的回调
     */
    private final class SubscribeCallBack implements CCAtlasCallBack<CCStream> {
        private AtlasCallBack<SubscribeRemoteStream> callBack;

        SubscribeCallBack(AtlasCallBack<SubscribeRemoteStream> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(CCStream stream) {
            handleSubscribed(stream);
        }

        /**
         * Decides what the caller gets for a newly subscribed stream. Template 8 is looked up only
         * in extraStreams. Every other template goes through the online-user and removed-stream
         * checks below.
         */
        public  void handleSubscribed(CCStream stream) {
            LogUtil.i(TAG, "subscribe remotestream success -  | " + stream.getStreamId());
            if (stream.getTemplate()!=DOUBLE_TEACHER_CLASS) {
                if (stream.getStreamType() == 3) {
                    // For stream type 3, only a stream unsubscribed earlier (matched by streamId)
                    // is accepted. Its wrapper is removed and returned. With no match, the
                    // callback is never called and the stream is not added to subscribedStreams.
                    for (int i = 0; i < unsubscribedStreams.size(); i++) {
                        if (stream.getStreamId().equals(unsubscribedStreams.get(i).getRemoteStream().getStreamId())) {
                            if (callBack != null) {
                                callBack.onSuccess(unsubscribedStreams.remove(i));
                            }
                            return;
                        }
                    }
                } else {
                    // Unless the stream has getHasImprove set, its owner must be an online user
                    // with a lianmai status of 3. Otherwise the caller gets a failure and the
                    // stream is unsubscribed again.
                    if (!stream.getHasImprove()) {
                        User newUpdateUser = null;
                        for (User user1 : roomContext.getOnLineUsers()) {
                            String streamId = stream.getStreamId();
                            if (streamId.equals(user1.getStreamId())) {
                                newUpdateUser = user1;
                                break;
                            }
                        }

                        if (newUpdateUser == null) {
                            if (callBack != null) {
                                callBack.onFailure("没有找到该用户");
                            }
                            atlasClient.unsubcribe(stream, null);
                            return;
                        } else {

                            if (newUpdateUser.getLianmaiStatus()!=LIANMAI_STATUS_MAI_ING) {
                                if (callBack != null) {
                                    callBack.onFailure("该用户没有连麦");
                                }
                                atlasClient.unsubcribe(stream, null);
                                return;
                            }
                        }
                    }



                        // A stream whose id is in removedStreams is refused and unsubscribed, even
                        // if the user checks passed.
                        boolean inRemoved = false;
                        for (CCStream removeStrem : removedStreams) {
                            if (removeStrem.getStreamId().equals(stream.getStreamId())) {
                                inRemoved = true;
                                break;
                            }
                        }
                        if (inRemoved) {
                            if (callBack != null) {
                                callBack.onFailure("该用户流已经被移除");
                            }
                            atlasClient.unsubcribe(stream, null);
                            return;
                        }


                    // Matching here is by user id, not stream id, so a user who republishes under
                    // a new stream id gets back their earlier wrapper. With no match, the callback
                    // is not called, but the stream is still added below.
                    for (int i = 0; i < unsubscribedStreams.size(); i++) {
                            if (stream.getUserid().equals(unsubscribedStreams.get(i).getRemoteStream().getUserid())) {
                                if (callBack != null) {
                                    callBack.onSuccess(unsubscribedStreams.remove(i));
                                }
                                break;
                            }
                        }

                    // Every stream that gets this far is recorded as subscribed, whether or not a
                    // wrapper was returned.
                    subscribedStreams.add(stream);
                    }
            }else if (stream.getTemplate()==DOUBLE_TEACHER_CLASS){
                // extraStreams entries are read but never removed here, so the same wrapper can be
                // returned on every resubscribe.
                if (stream.getStreamType() == 3) {
                    for (int i = 0; i < extraStreams.size(); i++) {
                        if (stream.getUserid().equals(extraStreams.get(i).getRemoteStream().getUserid())) {
                            if (callBack != null) {
                                callBack.onSuccess(extraStreams.get(i));
                            }
                            return;
                        }
                    }
                } else {
                    // For template 8 streams of any type other than 3, a matching user gets
                    // onSuccess(null). With no match, the callback is not called.
                    for (int i = 0; i < extraStreams.size(); i++) {
                        if (stream.getUserid().equals(extraStreams.get(i).getRemoteStream().getUserid())) {
                            if (callBack != null) {
                                callBack.onSuccess(null);
                            }
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int i, String errMsg) {

                LogUtil.i(TAG, "subscribe failed [ " + errMsg + " ]");
                // Only an error containing this exact server text starts the rejoin sequence. Any
                // other error goes straight to the callback. The original subscribe callback is
                // not called on the rejoin path.
                if (errMsg.contains("Server replied with error message")) {
                    // 服务器报错时离开房间，清空流列表并重新创建token
                    atlasClient.leave(new CCAtlasCallBack<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // The lists are cleared only after leave succeeds, so a failed leave
                            // keeps the old stream state.
                            lianmaiSubscribers.clear();
                            subscribedStreams.clear();
                            removedStreams.clear();
                            unsubscribedStreams.clear();
                            addedStreams.clear();
                            atlasClient.createToken(areaCode, userRole, new CCAtlasCallBack<CCBaseBean>() {
                                @Override
                                public void onSuccess(CCBaseBean ccBaseBean) {

                                    // This is set once a new token exists, before any lianmai
                                    // request, whatever the lianmai mode.
                                    allowDuplicateStreams = true;

                                    // Lianmai is requested again only in lianmai mode 3.
                                    if (getLianmaiMode() == LIANMAI_MODE_AUTO) {

                                        requestLianMai(new AtlasCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void response) {

                                                // After re-requesting lianmai, the local user
                                                // (matched by interactBean's user id, role not 0)
                                                // gets onUpMai again when their previous status was
                                                // 0, 1, 2 or 4 and they are not already up.
                                                for (User user : roomContext.getOnLineUsers()) {
                                                    if (user.getUserRole() != PRESENTER) {
                                                        if (user.getUserId().equals(interactBean.getUserId())) {
                                                            if (user.getLianmaiStatusPre() == LIANMAI_STATUS_IDLE || user.getLianmaiStatusPre() == LIANMAI_STATUS_IN_MAI ||
                                                                    user.getLianmaiStatusPre() == LIANMAI_STATUS_INVITE_MAI || user.getLianmaiStatusPre() == LIANMAI_STATUS_UP_MAI) {
                                                                if (notifyMaiStatusListener != null&&!user.isUpmai()) {
                                                                    notifyMaiStatusListener.onUpMai(user.getLianmaiStatusPre());
                                                                }
                                                                }
                                                            }

                                                        }

                                                    allowDuplicateStreams = true;
                                                    }

                                            }

                                            @Override
                                            public void onFailure(String error) {

                                            }
                                        });
                                    }
                                     }

                                @Override
                                public void onFailure(int i, String s) {

                                }
                            });

                        }

                        @Override
                        public void onFailure(int i, String s) {

                        }
                    });
                } else {
                    if (callBack != null) {
                        callBack.onFailure(errMsg);
                    }
                }



        }
    }

    /**
     * 错误监听接口
     */
    public interface ErrorListener {
        void onError(String error);
    }

    /**
     * 平台
     */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlatForm {
    }

    /**
     * 连麦状态
     */
    @IntDef({LIANMAI_STATUS_IDLE, LIANMAI_STATUS_IN_MAI, LIANMAI_STATUS_UP_MAI, LIANMAI_STATUS_MAI_ING, LIANMAI_STATUS_INVITE_MAI, LIANMAI_STATUS_PRE_MAI})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiStatus {
    }

    /**
     * 角色
     */
    @IntDef({PRESENTER, TALKER, AUDITOR, INSPECTOR, ASSISTANT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Role {
    }

    /**
     * 媒体模式
     */
    @IntDef({MEDIA_MODE_AUDIO, MEDIA_MODE_BOTH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaMode {
    }

    /**
     * 连麦模式
     */
    @IntDef({LIANMAI_MODE_FREE, LIANMAI_MODE_NAMED, LIANMAI_MODE_AUTO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiMode {
    }

    /**
     * 屏幕旋转
     */
    @IntDef({ROTATE_STATUS_OPEN, ROTATE_STATUS_CLOSE, ROTATE_STATUS_MODIFY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RotateStatus {
    }

    /**
     * 模板
     */
    @IntDef({TEMPLATE_SPEAK, TEMPLATE_SINGLE, TEMPLATE_TILE, TEMPLATE_DOUBLE_TEACHER, DOUBLE_TEACHER_CLASS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Template {
    }

    /**
     * 视频清晰度
     */
    @IntDef({Bitrate_Level1, Bitrate_Level2, Bitrate_Level3, Bitrate_Level4, Bitrate_Level5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BitrateLevel {
    }

    /**
     * 断连来源
     */

    @IntDef({1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisconnectSrc {
    }
}
