/*
 * Logs into an interactive room using the room, user, role, nickname and password held in Config.
 * When the login succeeds, it opens a classroom screen that matches the role. The role text is
 * first turned into a CCInteractSession role constant. A role that cannot be parsed fails before
 * any login call is made. Progress is reported through ParseCallBack in this order: onStart, then
 * onSuccess or onFailure.
 */
package com.talbefen.lessononline.core.cctv.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bokecc.sskt.CCInteractSession;
import com.talbefen.lessononline.core.cctv.activity.StudentActivity;
import com.talbefen.lessononline.core.cctv.activity.TeacherActivity;
import com.talbefen.lessononline.core.cctv.global.Config;

/**
 * 用 Config 中的房间信息登录直播间，成功后按角色进入课堂：
 * 讲师（presenter）进入 TeacherActivity，其他角色进入 StudentActivity。
 */
public class ParseMsgUtil {

    /**
     * @param context  用于启动课堂页面
     * @param callBack 登录开始、成功、失败的回调，都在登录回调所在线程调用
     */
    public static void loginAndEnter(final Context context, final ParseCallBack callBack) {
        // onStart runs before the role check. A caller can therefore get onFailure right after
        // onStart without any network call.
        callBack.onStart();
        final int role = parseRole(Config.mRole);
        if (role < 0) {
            callBack.onFailure("角色错误：" + Config.mRole);
            return;
        }
        // All five values are read from Config when the call is made, so they must be filled in
        // before loginAndEnter is called.
        CCInteractSession.getInstance().login(Config.mRoomId, Config.mUserId, role, Config.mNickName, Config.mPwd, null,
                new CCInteractSession.OnLoginStatusListener() {
                    @Override
                    public void onSuccess() {
                        // Only the presenter role opens TeacherActivity. Every other accepted
                        // role, for example TALKER or AUDITOR, opens StudentActivity.
                        Class<?> cls = role == CCInteractSession.PRESENTER ? TeacherActivity.class : StudentActivity.class;
                        Intent intent = new Intent(context, cls);
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from
                        // a Context that is not an Activity, such as the application context.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        // onSuccess is reported only after the classroom Activity has been asked
                        // to start.
                        callBack.onSuccess();
                    }

                    @Override
                    public void onFailed(String err) {
                        callBack.onFailure(err);
                    }
                });
    }

    /**
     * 角色可以是数字（0 讲师，1 互动者，2 旁听者，3 隐身者，4 助教），也可以是英文名称
     *
     * @return CCInteractSession 中的角色值，无法识别时为 -1
     */
    private static int parseRole(String role) {
        if (TextUtils.isEmpty(role)) {
            return -1;
        }
        // A leading minus sign is not a digit, so input like "-1" skips this branch, matches no
        // name in the switch and yields -1.
        if (TextUtils.isDigitsOnly(role)) {
            int value = Integer.parseInt(role);
            // Numbers outside the range PRESENTER to ASSISTANT, inclusive, are rejected with -1
            // instead of being passed to login.
            return value >= CCInteractSession.PRESENTER && value <= CCInteractSession.ASSISTANT ? value : -1;
        }
        // Names are compared after lowercasing, so "Presenter" and "PRESENTER" both map to
        // PRESENTER.
        switch (role.toLowerCase()) {
            case "presenter":
                return CCInteractSession.PRESENTER;
            case "talker":
                return CCInteractSession.TALKER;
            case "auditor":
                return CCInteractSession.AUDITOR;
            case "inspector":
                return CCInteractSession.INSPECTOR;
            case "assistant":
                return CCInteractSession.ASSISTANT;
            default:
                return -1;
        }
    }

    public interface ParseCallBack {
        void onStart();

        void onSuccess();

        void onFailure(String err);
    }

}
