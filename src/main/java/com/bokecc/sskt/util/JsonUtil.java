/*
 * Turns server reply strings and class socket payloads into SDK beans through stateless static
 * methods. Server replies (join, dispatch) first pass checkResult, which turns a null or non-"OK"
 * reply into ApiException. Socket events are parsed directly, and a missing required key surfaces
 * as JSONException. Private helpers share the parsing of users, per-user settings, roles, chat
 * senders and room settings. The online-user parsers take the previous user list so that per-user
 * state absent from the payload, such as the prior lianmai status and reward flags, carries over
 * from one context to the next.
 */
package com.bokecc.sskt.util;

import com.bokecc.sskt.bean.Announcement;
import com.bokecc.sskt.bean.Ballot;
import com.bokecc.sskt.bean.BallotResult;
import com.bokecc.sskt.bean.BrainStom;
import com.bokecc.sskt.bean.CCCity;
import com.bokecc.sskt.bean.CCCityListSet;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.ChatMsgHistory;
import com.bokecc.sskt.bean.ChatPublic;
import com.bokecc.sskt.bean.Count;
import com.bokecc.sskt.bean.NamedInfo;
import com.bokecc.sskt.bean.NamedResult;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.SendReward;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.bean.UserSetting;
import com.bokecc.sskt.bean.UserSettingResult;
import com.bokecc.sskt.bean.Vote;
import com.bokecc.sskt.bean.VoteResult;
import com.bokecc.sskt.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the JSON of the classroom server (the join and dispatch replies) and of the class socket
 * events into the SDK beans. Required keys are read with get* and throw JSONException when missing;
 * optional keys fall back to defaults.
 * <p>
 * Shared shapes: a user is {@code {"id","name","role","streamid","lianmai_status","upmai","lock","setting"}},
 * where role is 0..4 or "presenter"/"talker"/"auditor"/"inspector"/"assistant", and a setting is
 * {@code {"allow_audio","allow_video","allow_chat","allow_draw","allow_assistant","hand_up"}} (booleans).
 */
public final class JsonUtil {

    /**
     * No instances are made; every member is static.
     */
    private JsonUtil() {
    }

    // ---- server replies -------------------------------------------------------------------

    /**
     * Reads the api/room/join reply: data.user (id, name, sessionid, lock, setting), data.room
     * (name, desc, chat_url, doc_server, push_url, cdn_switch, max_streams, max_members, area_code,
     * double_teacher_switch, tech_room_id, assistant_switch, show_exit, video_zoom, video_id,
     * media_type, speak_rotate{status, duration}), data.live (status, start_time, last_time,
     * live_time), data.talker_bitrate, data.publisher_bitrate and the room settings in data.setting.
     */
    public static CCInteractBean parseLogin(String json) throws JSONException, ApiException {
        // checkResult runs before any field is read, so an error reply never reaches the bean.
        // data, user and room are required, and a missing one throws JSONException.
        JSONObject data = checkResult(json).getJSONObject("data");
        JSONObject user = data.getJSONObject("user");
        JSONObject room = data.getJSONObject("room");
        // live is optional. Substituting an empty object lets the live reads below fall back to 0
        // without null checks.
        JSONObject live = data.optJSONObject("live");
        if (live == null) {
            live = new JSONObject();
        }
        CCInteractBean bean = new CCInteractBean();
        bean.setUserId(user.getString("id"));
        bean.setUserName(user.optString("name"));
        bean.setUserSessionId(user.getString("sessionid"));
        bean.setLock(user.optBoolean("lock"));
        // A missing setting object yields the all-default UserSetting: audio, video and chat
        // allowed, and draw, teacher and hand-up off.
        bean.setUserSetting(parseSettingObject(user.optJSONObject("setting")));

        // The room id comes from room.id, else from user.roomid, else it is an empty string.
        bean.getRoom().setRoomId(room.optString("id", user.optString("roomid")));
        bean.getRoom().setRoomName(room.optString("name"));
        bean.getRoom().setRoomDesc(room.optString("desc"));
        // chat_url is required here, unlike the other room keys, so its absence fails the whole
        // join parse.
        bean.setChatURL(room.getString("chat_url"));
        bean.setDocServer(room.optString("doc_server"));
        bean.setPushUrl(room.optString("push_url"));
        bean.setCdnSwitch(room.optInt("cdn_switch"));
        // Falls back to 6 when the reply omits max_streams.
        bean.setRoomMaxMaiCount(room.optInt("max_streams", 6));
        bean.setVunionCount(room.optInt("max_members"));
        bean.setAreaCode(room.optString("area_code"));
        bean.setDoubleTechSwitch(room.optInt("double_teacher_switch"));
        // Kept null rather than a string when the key is absent or holds JSON null.
        bean.setTechRoomId(room.has("tech_room_id") && !room.isNull("tech_room_id") ? room.getString("tech_room_id") : null);
        bean.setAssistantSwitch(room.optInt("assistant_switch"));
        bean.setShowExit(room.optInt("show_exit"));
        bean.setVideZoom(room.optString("video_zoom"));
        bean.setVideoId(room.optString("video_id"));
        bean.setMediaType(room.optInt("media_type"));
        JSONObject rotate = room.optJSONObject("speak_rotate");
        if (rotate != null) {
            bean.getSpeakRotate().setStatus(rotate.optInt("status"));
            bean.getSpeakRotate().setDuration(rotate.optLong("duration"));
        }

        bean.setLiveStatus(live.optInt("status"));
        bean.setStartTime(live.optLong("start_time"));
        bean.setLastTime(live.optLong("last_time"));
        // When live_time is absent, the start time is used as text. For example, start_time 1500
        // gives "1500", and a reply with no live object gives "0".
        bean.setLiveTime(live.optString("live_time", String.valueOf(live.optLong("start_time"))));

        // These two values are written before data.setting is applied, so bitrates inside
        // data.setting override them.
        bean.setTalkerBitrate(data.optInt("talker_bitrate"));
        bean.setPresenterBitrate(data.optInt("publisher_bitrate"));
        JSONObject setting = data.optJSONObject("setting");
        if (setting != null) {
            applySetting(setting, bean);
        }
        return bean;
    }

    /**
     * All dispatch areas of the api/dispatch reply: data[] of {domain, area_code, is_abroad, name}.
     */
    public static CCCityListSet parseDispatch(String json) throws JSONException, ApiException {
        // Each entry needs domain and area_code. One bad entry throws and the whole list is lost.
        JSONArray data = checkResult(json).getJSONArray("data");
        CCCityListSet set = new CCCityListSet();
        for (int i = 0; i < data.length(); i++) {
            set.getCities().add(parseCity(data.getJSONObject(i)));
        }
        return set;
    }

    /**
     * The area this client is served from: the entry whose area_code equals the reply's "current"
     * (the first entry when the reply names none).
     */
    public static CCCityListSet parseCurrentDispatch(String json) throws JSONException, ApiException {
        JSONObject root = checkResult(json);
        JSONArray data = root.getJSONArray("data");
        // An absent current reads as an empty string, which selects the first entry below.
        String current = root.optString("current");
        CCCityListSet set = new CCCityListSet();
        for (int i = 0; i < data.length(); i++) {
            CCCity city = parseCity(data.getJSONObject(i));
            // With current empty, only index 0 is kept. Otherwise every entry whose area_code
            // matches is kept, so the set may hold several entries or none at all when nothing
            // matches.
            if (current.isEmpty() ? i == 0 : current.equals(city.getAreaCode())) {
                set.getCities().add(city);
            }
        }
        return set;
    }

    // ---- class socket events --------------------------------------------------------------

    /**
     * chat_message: {"userid","username","userrole","msg","time"}; the text is kept as sent.
     */
    public static ChatPublic parseChatMsg(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        ChatMsg msg = new ChatMsg();
        msg.setMsg(obj.getString("msg"));
        msg.setTime(obj.optString("time"));
        // Type 0 marks text; the picture parsers set 1.
        msg.setType(0);
        return chatPublic(obj, msg);
    }

    /**
     * A chat_message whose text is a picture marker "[img_&lt;url&gt;]": the message carries the URL.
     */
    public static ChatPublic parseChatImageMessageNew(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        ChatMsg msg = new ChatMsg();
        // Only text of the exact form "[img_" ... "]" is stripped. Anything else is kept whole.
        msg.setMsg(pictureUrl(obj.getString("msg")));
        msg.setTime(obj.optString("time"));
        msg.setType(1);
        return chatPublic(obj, msg);
    }

    /**
     * chat_image: {"userid","username","userrole","msg" (URL or "[img_&lt;url&gt;]"),"time"}.
     */
    public static ChatPublic parseChatImageMessage(String json) throws JSONException {
        // Delegates to the marker parser. A bare URL passes through pictureUrl unchanged, and the
        // marker form is stripped.
        return parseChatImageMessageNew(json);
    }

    /**
     * A chat history (the chatLog of the room history): items like chat_message.
     */
    public static ChatMsgHistory parseChatMsgHistroy(JSONArray array) throws JSONException {
        ChatMsgHistory history = new ChatMsgHistory();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            // A missing msg reads as an empty string and becomes a text message.
            String text = obj.optString("msg");
            // The type is chosen by prefix alone, while pictureUrl also needs the closing bracket.
            // "[img_x" therefore gets type 1 with the text unchanged.
            boolean picture = text.startsWith("[img_");
            ChatMsg msg = new ChatMsg();
            msg.setMsg(picture ? pictureUrl(text) : text);
            msg.setTime(obj.optString("time"));
            msg.setType(picture ? 1 : 0);
            // chatPublic needs userid for each entry. One entry without it throws and the whole
            // history is lost.
            history.getChatMsgs().add(chatPublic(obj, msg));
        }
        return history;
    }

    /**
     * room_user_count: {"classCount","audienceCount"}.
     */
    public static Count parseUserCount(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        Count count = new Count();
        // classCount is required, while audienceCount defaults to 0.
        count.setClassCount(obj.getInt("classCount"));
        count.setAudienceCount(obj.optInt("audienceCount"));
        return count;
    }

    /**
     * announcement: {"action": "release"|"remove", "announcement": text}.
     */
    public static Announcement parseAnnouncement(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        Announcement announcement = new Announcement();
        announcement.setAction(obj.getString("action"));
        announcement.setAnnouncement(obj.optString("announcement"));
        return announcement;
    }

    /**
     * room_setting: {"changed": [keys...], "setting": {...}} gives the keys that changed.
     */
    public static ArrayList<String> parseChangeAction(String json) throws JSONException {
        // Reads only the changed key names; the values in "setting" are applied by parseSetting.
        JSONArray changed = new JSONObject(json).getJSONArray("changed");
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < changed.length(); i++) {
            list.add(changed.getString(i));
        }
        return list;
    }

    /**
     * Writes the room_setting "setting" into bean: classtype (lianmai mode), is_follow (followed
     * user id), video_mode (media mode), templatetype, allow_chat, allow_audio, talker_bitrate,
     * publisher_bitrate. Keys that are absent leave the bean as it was.
     */
    public static void parseSetting(String json, CCInteractBean bean) throws JSONException {
        // The setting object is required here, whereas parseRoomContext treats it as optional.
        applySetting(new JSONObject(json).getJSONObject("setting"), bean);
    }

    /**
     * room_context and speak_context: {"timestamp": ms, ...}.
     */
    public static long parseTimestamp(String json) throws JSONException {
        // Throws when timestamp is missing or not numeric.
        return new JSONObject(json).getLong("timestamp");
    }

    /**
     * room_context: {"timestamp", "onlineUsers": [users], "setting"?: room settings}. Each user's
     * lianmaiStatusPre is the status the previous context gave that user. The local user's lock
     * state, and the room settings when present, are copied into bean.
     */
    public static RoomContext parseRoomContext(String json, RoomContext old, CCInteractBean bean) throws JSONException {
        JSONObject obj = new JSONObject(json);
        RoomContext context = new RoomContext();
        // Optional here: a missing timestamp becomes 0 instead of failing as in parseTimestamp.
        context.setTimestamp(obj.optLong("timestamp"));
        // On the first context old is null, so every user's previous lianmai status is 0.
        context.setOnLineUsers(parseUsers(obj.getJSONArray("onlineUsers"), old == null ? null : old.getOnLineUsers()));
        if (bean != null) {
            // The loop does not stop at a match, so a user id listed twice leaves the last entry's
            // lock. If the local user is not listed, the bean's lock is unchanged.
            for (User user : context.getOnLineUsers()) {
                if (user.getUserId().equals(bean.getUserId())) {
                    bean.setLock(user.isLock());
                }
            }
            // Room settings are applied only when a bean is given, and only for keys present in
            // them.
            JSONObject setting = obj.optJSONObject("setting");
            if (setting != null) {
                applySetting(setting, bean);
            }
        }
        return context;
    }

    /**
     * speak_context (and the data of a room sync): {"timestamp", "onlineUsers": [users]}; old
     * gives each user's previous lianmai status.
     */
    public static ArrayList<User> parseOnLineUsers(String json, ArrayList<User> old) throws JSONException {
        return parseUsers(new JSONObject(json).getJSONArray("onlineUsers"), old);
    }

    /**
     * kick_out and answer_rollcall: the "userId" (or "userid") of the message.
     */
    public static String parseUserId(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // userId wins when both keys exist. When neither exists, getString("userid") throws.
        return obj.has("userId") ? obj.getString("userId") : obj.getString("userid");
    }

    /**
     * start_rollcall: {"publisherId","rollcallId","duration"}.
     */
    public static NamedInfo parseNamedInfo(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        NamedInfo info = new NamedInfo();
        info.setPublisherId(obj.getString("publisherId"));
        info.setRollcallId(obj.getString("rollcallId"));
        // duration defaults to 0 when absent.
        info.setDuration(obj.optInt("duration"));
        return info;
    }

    /**
     * rollcall_list: {"allow": bool, "userIds": [ids]}.
     */
    public static NamedResult parseNamedResult(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        NamedResult result = new NamedResult();
        // allow is required. Without userIds the id list stays empty.
        result.setAllow(obj.getBoolean("allow"));
        JSONArray ids = obj.optJSONArray("userIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                result.getNamedids().add(ids.getString(i));
            }
        }
        return result;
    }

    /**
     * user_setting: {"userid", "changed": setting key or "reset", "setting": {...}}.
     */
    public static UserSettingResult parseUserSetting(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        UserSettingResult result = new UserSettingResult();
        result.setUserId(obj.getString("userid"));
        result.setChanged(obj.getString("changed"));
        // The setting object itself is required, but keys missing inside it fall back to the
        // UserSetting defaults.
        result.setUserSetting(parseSettingObject(obj.getJSONObject("setting")));
        return result;
    }

    /**
     * room_timer: {"totalSecond","converseSecond"}; a negative converseSecond means stopped.
     */
    public static long[] parseRoomTimer(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // Index 0 holds totalSecond and index 1 converseSecond; both are required.
        // {"totalSecond":600,"converseSecond":-1} gives [600, -1], a stopped timer.
        return new long[]{obj.getLong("totalSecond"), obj.getLong("converseSecond")};
    }

    /**
     * start_vote: {"voteId","publisherId","voteType","voteCount"}.
     */
    public static Vote parseVote(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        Vote vote = new Vote();
        // Only voteId is required; the other fields fall back to an empty string or 0.
        vote.setVoteId(obj.getString("voteId"));
        vote.setPublisherId(obj.optString("publisherId"));
        vote.setVoteType(obj.optInt("voteType"));
        vote.setVoteCount(obj.optInt("voteCount"));
        return vote;
    }

    /**
     * stop_vote: {"voteId"}.
     */
    public static String parseVoteId(String json) throws JSONException {
        return new JSONObject(json).getString("voteId");
    }

    /**
     * vote_result: {"voteId","voteType","answerCount","optionCounts":[n...]}.
     */
    public static VoteResult parseVoteResult(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        VoteResult result = new VoteResult();
        result.setVoteId(obj.getString("voteId"));
        result.setVoteType(obj.optInt("voteType"));
        result.setAnswerCount(obj.optInt("answerCount"));
        JSONArray counts = obj.optJSONArray("optionCounts");
        if (counts != null) {
            for (int i = 0; i < counts.length(); i++) {
                // Order is kept so that index i is option i. A non-numeric entry makes getInt
                // throw.
                result.getOptionCounts().add(counts.getInt(i));
            }
        }
        return result;
    }

    /**
     * lock: {"id": user id, "lock": bool}; the object is returned for the caller to read.
     */
    public static JSONObject parseLockData(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // These reads only validate the message: a missing or mistyped id or lock throws
        // JSONException, and the values are discarded.
        obj.getString("id");
        obj.getBoolean("lock");
        return obj;
    }

    /**
     * router: the "action" of the message.
     */
    public static String parseRouterAction(String json) throws JSONException {
        // Throws when action is absent, so the caller cannot dispatch an unnamed router message.
        return new JSONObject(json).getString("action");
    }

    /**
     * router: checks that the message names its "type".
     */
    public static void parseRouterType(String json) throws JSONException {
        // The value is discarded; the call only throws when type is missing.
        new JSONObject(json).getString("type");
    }

    /**
     * router send_brainstom: data {"id","title","content","time"}.
     */
    public static BrainStom parseBrainStomData(String json) throws JSONException {
        // Both the data object and its id are required; the other keys have defaults.
        JSONObject data = new JSONObject(json).getJSONObject("data");
        BrainStom brainStom = new BrainStom();
        brainStom.setId(data.getString("id"));
        brainStom.setTitle(data.optString("title"));
        brainStom.setContent(data.optString("content"));
        brainStom.setTime(data.optLong("time"));
        return brainStom;
    }

    /**
     * router send_vote: data {"id","title","type","choices":[text...]}.
     */
    public static Ballot parseBallotData(String json) throws JSONException {
        JSONObject data = new JSONObject(json).getJSONObject("data");
        Ballot ballot = new Ballot();
        ballot.setId(data.getString("id"));
        ballot.setTitle(data.optString("title"));
        ballot.setType(data.optInt("type"));
        JSONArray choices = data.optJSONArray("choices");
        if (choices != null) {
            for (int i = 0; i < choices.length(); i++) {
                // Choices keep message order.
                ballot.getChoices().add(choices.getString(i));
            }
        }
        return ballot;
    }

    /**
     * router end_vote: data {"id","title","answerCount","choiceCounts":[n...]}.
     */
    public static BallotResult parseBallotResultData(String json) throws JSONException {
        JSONObject data = new JSONObject(json).getJSONObject("data");
        BallotResult result = new BallotResult();
        result.setId(data.getString("id"));
        result.setTitle(data.optString("title"));
        result.setAnswerCount(data.optInt("answerCount"));
        JSONArray counts = data.optJSONArray("choiceCounts");
        if (counts != null) {
            for (int i = 0; i < counts.length(); i++) {
                result.getChoiceCounts().add(counts.getInt(i));
            }
        }
        return result;
    }

    /**
     * router cup/flower: {"action": "cup"|"flower", "data": {"id","uid","uname","sender"}}.
     */
    public static SendReward parseRewardData(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        JSONObject data = obj.getJSONObject("data");
        SendReward reward = new SendReward();
        // The reward kind comes from the top-level action, not from data; for example, "cup".
        reward.setType(obj.optString("action"));
        reward.setId(data.optString("id"));
        // uid is the only required key inside data.
        reward.setUserId(data.getString("uid"));
        reward.setUserName(data.optString("uname"));
        reward.setSender(data.optString("sender"));
        return reward;
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static JSONObject checkResult(String json) throws JSONException, ApiException {
        // A null reply becomes ApiException rather than a JSONException from the constructor.
        if (json == null) {
            throw new ApiException("empty reply");
        }
        JSONObject obj = new JSONObject(json);
        // The comparison is exact and case-sensitive. A missing result reads as an empty string
        // and is treated as an error.
        if (!"OK".equals(obj.optString("result"))) {
            String msg = obj.optString("errorMsg");
            // Falls back to the whole raw reply when errorMsg is absent or empty, so the exception
            // message is never empty.
            throw new ApiException(msg.isEmpty() ? json : msg);
        }
        return obj;
    }

    private static CCCity parseCity(JSONObject obj) throws JSONException {
        CCCity city = new CCCity();
        city.setDomain(obj.getString("domain"));
        city.setAreaCode(obj.getString("area_code"));
        // Only is_abroad equal to 1 counts as abroad; an absent key or any other value gives
        // false.
        city.setAbroad(obj.optInt("is_abroad") == 1);
        city.setName(obj.optString("name"));
        return city;
    }

    private static ChatPublic chatPublic(JSONObject obj, ChatMsg msg) throws JSONException {
        User from = new User();
        from.setUserId(obj.getString("userid"));
        from.setUserName(obj.optString("username"));
        // opt lets the role arrive as a number, a string or not at all, and parseRole handles each
        // case.
        from.setUserRole(parseRole(obj.opt("userrole")));
        ChatPublic chatPublic = new ChatPublic();
        chatPublic.setFrom(from);
        chatPublic.setMsg(msg);
        return chatPublic;
    }

    /**
     * Strips the five-character "[img_" prefix and the final "]". For example, "[img_a.png]" gives
     * "a.png", and "[img_]" gives an empty string.
     */
    private static String pictureUrl(String text) {
        if (text.startsWith("[img_") && text.endsWith("]")) {
            return text.substring(5, text.length() - 1);
        }
        return text;
    }

    /**
     * Partial update: each bean field is written only when its key is present, so one room_setting
     * can change a single value without resetting the others.
     */
    private static void applySetting(JSONObject setting, CCInteractBean bean) {
        if (setting.has("classtype")) {
            bean.setLianmaiMode(setting.optInt("classtype"));
        }
        if (setting.has("is_follow")) {
            bean.setFollowId(setting.optString("is_follow"));
        }
        if (setting.has("video_mode")) {
            bean.setMediaMode(setting.optInt("video_mode"));
        }
        if (setting.has("templatetype")) {
            bean.setTemplate(setting.optInt("templatetype"));
        }
        if (setting.has("allow_chat")) {
            bean.setAollowChat(setting.optBoolean("allow_chat"));
        }
        if (setting.has("allow_audio")) {
            bean.setAllAllowAudio(setting.optBoolean("allow_audio"));
        }
        if (setting.has("talker_bitrate")) {
            bean.setTalkerBitrate(setting.optInt("talker_bitrate"));
        }
        if (setting.has("publisher_bitrate")) {
            bean.setPresenterBitrate(setting.optInt("publisher_bitrate"));
        }
    }

    /**
     * A null object returns the defaults. The fallbacks below match UserSetting's field
     * initialisers, so an absent key equals a fresh setting.
     */
    private static UserSetting parseSettingObject(JSONObject obj) {
        UserSetting setting = new UserSetting();
        if (obj != null) {
            setting.setAllowAudio(obj.optBoolean("allow_audio", true));
            setting.setAllowVideo(obj.optBoolean("allow_video", true));
            setting.setAllowChat(obj.optBoolean("allow_chat", true));
            setting.setAllowDraw(obj.optBoolean("allow_draw", false));
            // The allow_assistant key is what feeds setupTeacher.
            setting.setSetupTeacher(obj.optBoolean("allow_assistant", false));
            setting.setHandUp(obj.optBoolean("hand_up", false));
        }
        return setting;
    }

    /**
     * Builds a new list in payload order and matches each user to the old list by user id, which
     * is a linear search per user.
     */
    private static ArrayList<User> parseUsers(JSONArray array, ArrayList<User> old) throws JSONException {
        ArrayList<User> users = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            User user = new User();
            user.setUserId(obj.getString("id"));
            user.setUserName(obj.optString("name"));
            user.setUserRole(parseRole(obj.opt("role")));
            user.setStreamId(obj.optString("streamid"));
            user.setLianmaiStatus(obj.optInt("lianmai_status"));
            user.setUpmai(obj.optBoolean("upmai"));
            user.setLock(obj.optBoolean("lock"));
            user.setUserSetting(parseSettingObject(obj.optJSONObject("setting")));
            // Stays 0 for a user missing from old, such as one who has just joined.
            int pre = 0;
            if (old != null) {
                for (User o : old) {
                    if (user.getUserId().equals(o.getUserId())) {
                        pre = o.getLianmaiStatus();
                        // The cup and flower flags and indexes are not read from the JSON, so
                        // copying them from the old entry is the only way they survive a new
                        // context.
                        user.setSendCup(o.isSendCup());
                        user.setSendFlower(o.isSendFlower());
                        user.setCupIndex(o.getCupIndex());
                        user.setFlowerIndex(o.getFlowerIndex());
                        // The first entry in old with the same id is used.
                        break;
                    }
                }
            }
            user.setLianmaiStatusPre(pre);
            users.add(user);
        }
        return users;
    }

    /**
     * Role as a number 0..4 or a name: presenter 0, talker 1, auditor/audience 2, inspector 3,
     * assistant 4. Anything else counts as auditor.
     */
    private static int parseRole(Object role) {
        // Numbers are used as they are, without a range check, so 7 stays 7.
        if (role instanceof Number) {
            return ((Number) role).intValue();
        }
        // A missing role becomes an empty string and ends up in the default branch, giving 2.
        String name = role == null ? "" : String.valueOf(role);
        switch (name) {
            case "0":
            case "presenter":
                return 0;
            case "1":
            case "talker":
                return 1;
            case "3":
            case "inspector":
                return 3;
            case "4":
            case "assistant":
                return 4;
            // Covers "2", "auditor", "audience" and every unknown name.
            default:
                return 2;
        }
    }
}
