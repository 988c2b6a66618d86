// Stand-in for RongCloud IM kit (not served on Maven Central): connects through RongIMClient (messages kept by the lessons API replacement), keeps user infos (cache and provider), and opens the app's own conversation screens.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongIM {

    /** The app's chat screens; ConversationActivity reads the "title" query parameter of the intent data. */
    private static final String CONVERSATION_ACTIVITY = "com.talbefen.lessononline.core.mine.activity.ConversationActivity";
    private static final String CONVERSATION_LIST_ACTIVITY = "com.talbefen.lessononline.core.mine.activity.ConversationListActivity";

    private static final RongIM INSTANCE = new RongIM();
    private static Context appContext;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheProvidedInfo;

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new process: not connected, nothing kept.
        RongIMClient.init(appContext);
        userInfoProvider = null;
        synchronized (INSTANCE) {
            INSTANCE.userInfoCache.clear();
        }
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
        return RongIMClient.getInstance();
    }

    /** The provider answers user ids missing from the cache; with isCacheUserInfo its answers are cached. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheProvidedInfo = isCacheUserInfo;
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /** The cached info of a user, else the provider's answer, else null. */
    public UserInfo getUserInfo(String userId) {
        synchronized (this) {
            UserInfo cached = userInfoCache.get(userId);
            if (cached != null) {
                return cached;
            }
        }
        UserInfoProvider provider = userInfoProvider;
        UserInfo info = provider != null ? provider.getUserInfo(userId) : null;
        if (info != null && cacheProvidedInfo) {
            refreshUserInfoCache(info);
        }
        return info;
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    /** Opens ConversationActivity with data rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId == null ? "" : targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        start(context, CONVERSATION_ACTIVITY, uri);
    }

    /** Opens ConversationListActivity; each map entry (type name, aggregated) becomes a query parameter. */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri.Builder builder = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversationlist");
        if (supportedConversation != null) {
            for (Map.Entry<String, Boolean> entry : supportedConversation.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(Boolean.TRUE.equals(entry.getValue())));
            }
        }
        start(context, CONVERSATION_LIST_ACTIVITY, builder.build());
    }

    private static void start(Context context, String activityClass, Uri data) {
        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        intent.setClassName(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
