package com.talbefen.lessononline.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.support.v7.widget.RecyclerView;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.service.UmengNotificationService;

/** Helpers of the message and chat tests: the push that opens the message centre, its badges, the chat box. */
abstract class MessageCase extends AppCase {

    /** 小明 (user 5): unread seed messages (系统通知, 需求消息 about order 902) and a chat line from 王老师. */
    static final String MING = "13900000001";

    /** A push arrives (the push SDK hands its JSON to the app's service), and the user taps its notification. */
    protected Activity tapPush(Activity current, String title, String text) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, UmengNotificationService.class)
                .putExtra("body", "{\"body\":{\"title\":\"" + title + "\",\"text\":\"" + text + "\"}}");
        Robolectric.buildIntentService(UmengNotificationService.class, push).create().handleIntent();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        Notification notification = shown.get(shown.size() - 1);
        notification.contentIntent.send();
        return next(current);
    }

    /** Scrolls the screen's list (a RecyclerView) until a row shows this text, as a user scrolls to it. */
    protected void reveal(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        waitFor(() -> {
            RecyclerView list = recycler(root);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = recycler(root);
        for (int i = 0; i < list.getAdapter().getItemCount() && !shows(activity, text); i++) {
            list.scrollToPosition(i);
            waitFor(() -> true);
        }
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the row of the message centre titled so shows its unread badge. */
    protected boolean badged(Activity types, String title) throws Exception {
        reveal(types, title);
        View row = findIn(types.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return badgeIn(row);
    }

    private static boolean badgeIn(View view) {
        if (view instanceof com.talbefen.lessononline.view.BadgeView) return view.getVisibility() == View.VISIBLE;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (badgeIn(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Types into the chat screen's message box and taps 发送. */
    protected void send(Activity chat, String text) {
        input(chat.getWindow().getDecorView()).setText(text);
        click(chat, "发送");
    }

    protected static EditText input(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
