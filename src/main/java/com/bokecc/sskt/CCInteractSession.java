package com.bokecc.sskt;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.CCStream;
import com.bokecc.sskt.base.bean.CCPublicStream;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.bean.Announcement;
import com.bokecc.sskt.bean.Ballot;
import com.bokecc.sskt.bean.BallotResult;
import com.bokecc.sskt.bean.BrainStom;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.ChatMsgHistory;
import com.bokecc.sskt.bean.NamedInfo;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.SendReward;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.bean.Vote;
import com.bokecc.sskt.bean.VoteResult;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.PageInfo;
import com.bokecc.sskt.doc.RoomDocRelate;
import com.bokecc.sskt.net.NetStatusReceive;
import com.bokecc.sskt.net.Observer;
import com.bokecc.sskt.util.LogUtil;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;

/**
 * 互动会话类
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
	private MainHandler mainHandler;
	
	/**
	 * lianmaiStatus holds one of the LIANMAI_STATUS_* values. Stream removal compares it to the
	 * raw numbers 2 and 0.
	 */
	private int lianmaiStatus = LIANMAI_STATUS_IDLE;
	/**
	 * These fields also start at LIANMAI_STATUS_IDLE.
	 */
	private int pendingMaiState = LIANMAI_STATUS_IDLE;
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
	private int resolution = 0;
	private boolean isLeaving = false;
	private ArrayList<String> namedUserIds = new ArrayList<String>();
	private long publishTime;
	private boolean localMaiAllowed = false;
	private long docSyncTimestamp = 0L;
	private long lastSyncTime;

	private boolean localAudioMuted = false;
	private boolean localVideoMuted = false;
	private boolean isDrawEnabled = false;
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
				// Role 4 is ASSISTANT and uses the assistant publish-state call with an int state.
				// Every other role sends the state as the string "1". Both read localStream, so a
				// stream that reports itself as local must arrive after localStream is set.
				if (userRole == 4) {
					updateAssistantPublishState(1, localStream.getStreamId(), publishCallBack, "");
				} else {
					updatePublishState("1", localStream.getStreamId(), publishCallBack, "");
				}
			} else {
				// Every stream that is neither mixed nor our own is recorded in addedStreams
				// before it is dispatched.
				addedStreams.add(remoteStream);
				if (remoteStream.getStreamType() == 3) {
					LogUtil.i(TAG, "current RemoteStream is screen stream [ " + remoteStream.getStreamId() + " ]");
					SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
					subscribeRemoteStream.setRemoteStream(remoteStream);
					// The screen share is given role 1 (TALKER) and the fixed id
					// SHARE_SCREEN_STREAM_ID. Listeners must tell it apart by that id, not by
					// role. Because its role is never 0 or 4, removing it never triggers
					// onTeacherStreamRemoved.
					subscribeRemoteStream.setUserRole(1);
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
					addRemoteStream(0, remoteStream, null);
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
					if (subRemoteStream.getUserRole() == 0 || subRemoteStream.getUserRole() == 4) {
						try {
							// Status 2 is LIANMAI_STATUS_UP_MAI. While the local user is going up
							// on the mic, losing the presenter's or assistant's stream neither
							// fires onTeacherStreamRemoved nor resets the status to idle.
							if (lianmaiStatus != 2) {
								onTeacherStreamRemoved(subRemoteStream.getUserId());
								lianmaiStatus = 0;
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
				removeRemoteStream(0, remoteStream, null);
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
				if (userRole == 4) {
					updateAssistantPublishState(1, localStream.getStreamId(), publishCallBack, "");
				} else {
					updatePublishState("1", localStream.getStreamId(), publishCallBack, "");
				}
			} else if (remoteStream.getStreamType() == 3) {
				LogUtil.i(TAG, "current RemoteStream is screen stream [ " + remoteStream.getStreamId() + " ]");
				SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
				subscribeRemoteStream.setRemoteStream(remoteStream);
				subscribeRemoteStream.setUserRole(1);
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
				addRemoteStream(2, remoteStream, null);
			}
		}

		@Override
		public void onStreamRemoved(CCStream remoteStream) {
			LogUtil.i(TAG, "dbg---->onStreamRemoved current RemoteStream is lianmai stream [ " + remoteStream.getStreamId() + " ]");
			// This follows the same rule as the main observer but looks streams up in extraStreams
			// and passes 2 to removeRemoteStream.
			if (!remoteStream.isRemoteIsLocal() || localMaiAllowed) {
				for (SubscribeRemoteStream subRemoteStream : extraStreams) {
					if (!subRemoteStream.getRemoteStream().getStreamId().equals(remoteStream.getStreamId())) {
						continue;
					}
					// 老师或助教的流被移除
					if (subRemoteStream.getUserRole() == 0 || subRemoteStream.getUserRole() == 4) {
						try {
							if (lianmaiStatus != 2) {
								onTeacherStreamRemoved(subRemoteStream.getUserId());
								lianmaiStatus = 0;
							}
						} catch (JSONException e1) {}
					}
					kickUserFromLianmai(subRemoteStream.getUserId(), null);
					break;
				}
				removeRemoteStream(2, remoteStream, null);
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
				// A list_sync message carries only a timestamp, which is passed to syncUserList.
				if (jsonObject.getString("type").equals("list_sync")) {
					long time = jsonObject.getJSONObject("data").getLong("timestamp");
					syncUserList(time);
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
		 * @param articleId 授权用户ID
		 * @param isWrite 授权类型， true--->授权，false--->取消授权
		 */
		public void onAuth(String articleId, boolean isWrite);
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
		public void OnVideoControl(String articleId,String operateType);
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

	private int flagCount = 0;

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
		mainHandler = new MainHandler(Looper.getMainLooper());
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


}
