package com.talbefen.lessononline.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.order.activity.MyOrdersActivity;
import com.talbefen.lessononline.core.order.activity.OrderConfirmActivity;
import com.talbefen.lessononline.core.order.activity.OrderDetailActivity;
import com.talbefen.lessononline.core.order.activity.ReportActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.Store;

/** The order list and its tabs, an order's detail, paying an unpaid order, complaining about a paid one. */
@Config(qualifiers = "h1600dp") // a screen tall enough for the list to lay out every order row
public class OrdersTest extends OrderCase {

    @Test
    public void listsOrdersByTab() throws Exception {
        Store.Order unpaid = unpaidOrder(MING, "2"); // 英语口语30天进阶; 小明 also paid a demand's deposit (seed)
        String demand = "准备出国旅游，希望练习机场和酒店场景口语";
        HomeActivity home = start(MING);
        Activity orders = mine(home, "my_order");
        assertTrue(orders instanceof MyOrdersActivity);

        View all = page(orders, 0);
        findIn(all, "英语口语30天进阶");
        assertTrue(showsIn(all, "订单号：" + unpaid.orderNum));
        assertTrue(showsIn(all, "待支付"));
        assertTrue(showsIn(all, demand));

        click(orders, "待付款");
        View toPay = page(orders, 1);
        findIn(toPay, "英语口语30天进阶");
        assertFalse(showsIn(toPay, demand));
        click(orders, "已完成");
        View done = page(orders, 2);
        findIn(done, demand);
        assertFalse(showsIn(done, "英语口语30天进阶"));
        click(orders, "定金");
        View deposits = page(orders, 5);
        findIn(deposits, demand);
        assertFalse(showsIn(deposits, "英语口语30天进阶"));
    }

    @Test
    public void showsAnOrderDetail() throws Exception {
        Store.Order order = paidOrder(HONG, "13"); // Excel办公技巧, 19
        HomeActivity home = start(HONG);
        Activity orders = mine(home, "my_order");
        clickItem(page(orders, 0), "Excel办公技巧");
        Activity detail;
        synchronized (server.store()) { // the server answers once the early tap is done
            detail = next(orders);
            click(detail, "@id/head_order_detail_course_layout"); // before the order arrives: opens nothing (was a crash)
        }
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        assertTrue(detail instanceof OrderDetailActivity);
        waitFor(() -> shows(detail, "订单编号：" + order.orderNum));
        assertTrue(shows(detail, "￥19.00"));
        assertTrue(shows(detail, "函数与数据透视表"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_order_detail_complete_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_order_detail_payment_layout).getVisibility());

        click(detail, "@id/head_order_detail_course_layout");
        Activity play = next(detail);
        assertTrue(play instanceof MediaPlayActivity);
        assertEquals("13", play.getIntent().getStringExtra("pid"));
    }

    @Test
    public void paysAnUnpaidOrder() throws Exception {
        Store.Order order = unpaidOrder(HONG, "13"); // 19 of 小红's 20 coins
        HomeActivity home = start(HONG);
        Activity orders = mine(home, "my_order");
        clickInRow(page(orders, 0), "Excel办公技巧", "@id/item_order_pay_textView");
        Activity confirm;
        synchronized (server.store()) { // the server answers once the early tap is done
            confirm = next(orders);
            click(confirm, "@id/include_pay_confirm_textView"); // before the order arrives: asks nothing (was a crash)
        }
        assertTrue(confirm instanceof OrderConfirmActivity);
        waitFor(() -> shows(confirm, "余额：20.00"));
        assertTrue(shows(confirm, "订单名称：Excel办公技巧"));
        assertTrue(shows(confirm, "实付款：￥19.00"));

        click(confirm, "@id/include_pay_confirm_textView");
        typeInDialog("@id/dialog_pwd_input_editText", PASS);
        waitFor(confirm::isFinishing);
        assertEquals(1, order.status);
        assertEquals(1, user(HONG).ykb, 0.001);
        back(orders);
        findIn(page(orders, 0), "已支付");
    }

    @Test
    public void complainsAboutAPaidOrder() throws Exception {
        Store.Order order = paidOrder(HONG, "13");
        HomeActivity home = start(HONG);
        Activity orders = mine(home, "my_order");
        Activity report = fillReport(orders);

        click(report, "@id/activity_report_commit_button");
        waitFor(report::isFinishing);
        assertEquals("举报提交成功", lastToast());
        assertEquals("1", order.report);
        assertEquals("老师一直在念课件", order.complaint.getString("text"));
        assertEquals(HONG, order.complaint.getString("contact"));
        // the screenshot went to object storage (the COS stand-in keeps it under files/cos/<bucket>/<key>)
        assertTrue(new File(report.getFilesDir(), "cos/wyk-img/user/shot.png").isFile());
        assertEquals("/user/shot.png", order.complaint.getString("img"));
        back(orders);
        findIn(page(orders, 0), "已投诉");
    }

    /** A screenshot that can't be uploaded is told; the report stays open and nothing is sent. */
    @Test
    public void aScreenshotLostOnTheWaySendsNoComplaint() throws Exception {
        Store.Order order = paidOrder(HONG, "13");
        Activity report = fillReport(mine(start(HONG), "my_order"));
        clickOffline(report, "@id/activity_report_commit_button", "截图上传失败");   // the network drops during the upload
        assertFalse(report.isFinishing());
        assertNull(order.complaint);
    }

    /** Complains about the order of Excel办公技巧: type, text, a screenshot from the gallery and the phone. */
    private Activity fillReport(Activity orders) throws Exception {
        clickInRow(page(orders, 0), "Excel办公技巧", "@id/item_order_complain_textView");
        Activity report = next(orders);
        assertTrue(report instanceof ReportActivity);
        clickWhenShown(report, "教学质量差");
        type(report, R.id.activity_report_content_editText, "老师一直在念课件");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(report, "@id/activity_report_imageView");
        Intent picker = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File shot = new File(report.getCacheDir(), "shot.png");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(shot.getPath());
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        type(report, R.id.activity_report_phone_editText, HONG);
        return report;
    }

    /** The list of the order tab at this position (全部, 待付款, 已完成, 已取消, ...). */
    static View page(Activity orders, int position) {
        ViewPager pager = orders.findViewById(R.id.vp_my_orders);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** A paid order of the lesson (Order/index, Order/suborder, Order/payment as the app makes them). */
    private Store.Order paidOrder(String phone, String pid) throws Exception {
        Store.Order order = unpaidOrder(phone, pid);
        post("Order/payment", "token", server.store().issueToken(user(phone)), "order_id", order.id, "paypass", PASS);
        return order;
    }
}
