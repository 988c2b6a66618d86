package com.talbefen.lessononline.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.MessageDetailActivity;
import com.talbefen.lessononline.core.mine.activity.MessageListActivity;
import com.talbefen.lessononline.core.mine.activity.MessageTypeActivity;
import com.talbefen.lessononline.core.order.activity.OrderDetailActivity;

/** The message centre (a push notification opens it): categories with unread badges, a category's messages, one message. */
public class MessageCentreTest extends MessageCase {

    @Test
    public void opensACategoryAndItsMessage() throws Exception {
        HomeActivity home = start(MING);
        Activity types = tapPush(home, "有老师投标了您的需求", "王老师英语小课堂投标了您的需求");
        assertTrue(types instanceof MessageTypeActivity);
        assertTrue(badged(types, "需求消息"));
        assertTrue(badged(types, "系统通知"));
        assertFalse(badged(types, "订单消息"));

        click(types, "需求消息");
        Activity list = next(types);
        assertTrue(list instanceof MessageListActivity);
        findIn(list.getWindow().getDecorView(), "王老师英语小课堂以¥180.00投标了您的需求（英语口语）。");
        click(list, "有老师投标了您的需求");
        Activity order = next(list); // the message is about order 902
        assertTrue(order instanceof OrderDetailActivity);
        waitFor(() -> shows(order, "订单编号：20240611210000902"));
        assertTrue(shows(order, "英语口语"));
        assertTrue(shows(order, "准备出国旅游，希望练习机场和酒店场景口语"));

        // read now: the next visit shows no badge on that category, the unread one keeps its badge
        Activity again = tapPush(order, "有老师投标了您的需求", "王老师英语小课堂投标了您的需求");
        assertFalse(badged(again, "需求消息"));
        assertTrue(badged(again, "系统通知"));

        // a system notice opens its own detail, not an order
        click(again, "系统通知");
        Activity notices = next(again);
        clickWhenShown(notices, "欢迎加入约课在线");
        Activity notice = next(notices);
        assertTrue(notice instanceof MessageDetailActivity);
        waitFor(() -> shows(notice, "好课随时学，名师在线教。完成学习任务可领取积分。"));
    }
}
