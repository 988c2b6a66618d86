package com.bokecc.sskt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bokecc.sskt.base.CCAtlasCallBack;
import com.bokecc.sskt.base.CCStream;
import com.bokecc.sskt.base.ConnectionStatsWrapper;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.bean.Ballot;
import com.bokecc.sskt.bean.BallotResult;
import com.bokecc.sskt.bean.BrainStom;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.NamedInfo;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.doc.LinePoint;
import com.bokecc.sskt.exception.ChatMsgIllegalException;
import com.bokecc.sskt.util.LogUtil;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCInteractSession extends SocketEvent{
	private final static String TAG = CCInteractSession.class.getSimpleName();

	/**
	 * Hands draw data to docView on the given looper. Messages arriving while docView is null are
	 * dropped, and any obj other than JSONObject or JSONArray is ignored.
	 */
	private final class DrawHandler extends Handler {
		DrawHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (docView != null) {
				if (msg.obj instanceof JSONObject) {
					docView.drawContent((JSONObject) msg.obj);
				} else if (msg.obj instanceof JSONArray) {
					docView.drawContent((JSONArray) msg.obj);
				}
			}
		}
	}

	private Context mContext;
	private int userRole;
	private String roomId;
	private String roomId2;
	private CCInteractBean interactBean;
	private RoomContext roomContext;
	private OnPageChangeListener pageChangeListener;
	private OnGagOneListener gagOneListener;
	private OnHandupListener handupListener;
	private OnBrainStomListener brainStomListener;
	private OnBallotListener ballotListener;

	private OnInterWramMediaListener interWramMediaListener;

	private ArrayList<String> namedUserIds = new ArrayList<String>();
	private ArrayList<String> gagAuditorIds;
	private NamedInfo namedInfo;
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
		} else if (userRole == 0 || userRole == 4) {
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
		} else if (userRole == 0 || userRole == 4) {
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
		} else if (userRole == 0 || userRole == 4) {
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
		} else if (userRole == 0 || userRole == 4) {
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
		if (userRole == 1) {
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
		if (userRole == 1) {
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
		if (userRole == 0 || userRole == 4) {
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
		if (userRole == 0 || userRole == 4) {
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
			if (userRole != 0 && userRole != 4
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

			if (userRole != 0 && userRole != 4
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
		if (userRole != 0 && userRole != 4) {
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
		if (userRole != 0 && userRole != 4) {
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
		if (userRole != 0 && userRole != 4) {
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
		if (userRole != 0 && (userRole != 4 || getMediaMode() == 0)) {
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
		if (userRole != 0 && userRole != 4) {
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
		if (userRole != 1 || namedInfo == null) {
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


	public interface OnBrainStomListener {
    	void onStart(BrainStom info);
    	void onStop(String stopby);
    }

	public interface OnInterWramMediaListener{
		void onInterWram(Object object);
	}
	
	public interface OnPageChangeListener {
		void onPageChange(int page, boolean hasAuthArrow);
	}
	
	public interface AtlasCallBack<Result> {
		void onSuccess(Result t);
		void onFailure(String errorMsg);
	}

	public interface OnBallotListener{
		void onStart(Ballot ballot);

		void onResult(BallotResult ballotResult);

		void onStop(String type);
	}

	/**
	 * The server result is cast to ConnectionStatsWrapper, and on failure errCode is dropped so
	 * only the message reaches the caller.
	 */
	private final class ConnectionStatsCallBack implements CCAtlasCallBack {
		private AtlasCallBack<ConnectionStatsWrapper> callBack;
		ConnectionStatsCallBack(AtlasCallBack<ConnectionStatsWrapper> callBack) {
			this.callBack = callBack;
		}
		
		@Override
		public void onSuccess(final Object t) {
			notifySuccess((ConnectionStatsWrapper) t);
		}
		
		public void notifySuccess(final ConnectionStatsWrapper connectionStatsWrapper) {
			if (callBack != null) {
				callBack.onSuccess(connectionStatsWrapper);
			}
		}
		
		@Override
		public void onFailure(int errCode, String errorMsg) {
			if (callBack != null) {
				callBack.onFailure(errorMsg);
			}
		}
	}

	/**
	 * On failure both lists stay unchanged and only the message is passed on.
	 */
	private final class UnsubscribeCallBack implements CCAtlasCallBack {
		private CCStream unsubStream;
		private AtlasCallBack<Void> callBack;
		UnsubscribeCallBack(CCStream unsubStream, AtlasCallBack<Void> callBack) {
			this.unsubStream = unsubStream;
			this.callBack = callBack;
		}

		@Override
		public void onSuccess(final Object t) {
			onUnsubscribed((Void) t);
		}

		public void onUnsubscribed(final Void t) {
			// The stream is moved from subscribedStreams to unsubscribedStreams before the caller
			// is notified, so the callback already sees the updated lists.
			subscribedStreams.remove(unsubStream);

			SubscribeRemoteStream remoteStream = new SubscribeRemoteStream();
			remoteStream.setRemoteStream(unsubStream);
			unsubscribedStreams.add(remoteStream);

			if (callBack != null) {
				callBack.onSuccess(t);
			}
		}

		@Override
		public void onFailure(int errCode, String errorMsg) {
			if (callBack != null) {
				callBack.onFailure(errorMsg);
			}
		}
	}
}
