package com.talbefen.lessononline.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.order.activity.DemandContentActivity;
import com.talbefen.lessononline.core.order.activity.DemandDetailActivity;
import com.talbefen.lessononline.core.order.activity.ImproveDemandActivity;
import com.talbefen.lessononline.core.order.activity.TeacherListActivity;
import com.talbefen.lessononline.utils.AudioRecordUtil;

import server.Store;

/**
 * The learner manages her demand: supplements it, contacts a bidder, refuses one, chooses the other (whose
 * raised price costs the difference, paid with the pay password); plus closing a demand and a wrong pay password.
 * Seed: 小红's piano demand 801 (budget 100, deposit order 901) with 李老师's bid at the budget.
 */
public class MyDemandTest extends DemandCase {

    private static final String LI = "李老师艺术工作室";
    private static final String WANG = "王老师英语小课堂";

    @Test
    public void managesMyDemandAndChoosesATeacher() throws Exception {
        api("13800000001", "Demand/bid", "demandid", "801", "type", "2", "money", "105"); // 王老师 raises to 105
        Store store = server.store();
        double wangIncome = store.userByPhone("13800000001").income;
        HomeActivity home = home();
        signIn(home, "13900000002", "小红"); // 小红: 20 coins, pay password 123456
        click(home, "@id/my_order");
        Activity orders = next(home);
        clickItem(orders, "钢琴");
        Activity detail;
        synchronized (store) { // the server answers once the early tap is done
            detail = next(orders);
            click(detail, "@id/demand_detail_add_textView"); // before the demand arrives: opens nothing (was a crash)
        }
        assertEquals("无法完善需求", lastToast());
        assertTrue(detail instanceof DemandDetailActivity);
        waitShows(detail, LI, WANG);
        assertEquals("状态：等待教师接单", textOf(detail, R.id.demand_detail_state_textView));

        // supplement the demand, then read it with its supplement
        click(detail, "@id/demand_detail_add_textView");
        Activity improve = next(detail);
        assertTrue(improve instanceof ImproveDemandActivity);
        type(improve, R.id.activity_demand_improve_input_editText, "希望周末上课");
        click(improve, "@id/title_text");
        waitFor(improve::isFinishing);
        assertEquals("需求提交成功", lastToast());
        back(detail);
        click(detail, "@id/demand_detail_intro_textView");
        Activity content = next(detail);
        assertTrue(content instanceof DemandContentActivity);
        waitShows(content, "需求描述：希望周末上课");

        // contact 李老师 by phone
        clickInRow(detail, LI, "@id/item_demand_detail_contact_textView");
        clickItemInDialog("我要打电话咨询");
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());

        // refuse 李老师
        clickInRow(detail, LI, "@id/item_demand_detail_refuse_textView");
        clickInDialog("确定");
        waitFor(() -> !shows(detail, LI));

        // choose 王老师: his raised price costs 5 coins more than the deposit, paid with the pay password
        clickInRow(detail, WANG, "@id/item_demand_detail_choose_textView");
        clickInDialog("确定");
        typeInDialog("@id/dialog_pwd_input_editText", "123456");
        waitFor(() -> textOf(detail, R.id.demand_detail_state_textView).equals("状态：已完成"));
        assertTrue(shows(detail, "已选择"));
        assertEquals("1", store.demands.get("801").teacher);
        assertEquals(1, bidOf("801", "1").status);
        assertEquals(2, bidOf("801", "3").status);
        assertEquals(15, store.userByPhone("13900000002").ykb, 0.001);
        assertEquals(wangIncome + 105, store.userByPhone("13800000001").income, 0.001);

        click(detail, "@id/activity_demand_detail_show_button");
        Activity eliminated = next(detail);
        assertTrue(eliminated instanceof TeacherListActivity);
        waitShows(eliminated, LI);
        assertFalse(shows(eliminated, WANG));
    }

    /** Choosing a bidder whose price is above the budget with a wrong pay password changes nothing. */
    @Test
    public void aWrongPayPasswordChoosesNobody() throws Exception {
        api("13800000001", "Demand/bid", "demandid", "801", "type", "2", "money", "105");
        Activity detail = myDemand();
        clickInRow(detail, WANG, "@id/item_demand_detail_choose_textView");
        clickInDialog("确定");
        typeInDialog("@id/dialog_pwd_input_editText", "654321");
        waitFor(() -> lastToast().equals("支付密码错误"));
        assertEquals(0, server.store().demands.get("801").status);
        assertEquals(20, server.store().userByPhone("13900000002").ykb, 0.001);
        assertEquals("状态：等待教师接单", textOf(detail, R.id.demand_detail_state_textView));
    }

    /** Closing stops the bidding: the waiting bids fail, the deposit returns to the coins, and it can't be closed again. */
    @Test
    public void closingADemandReturnsTheDeposit() throws Exception {
        Activity detail = myDemand();
        click(detail, "@id/demand_detail_close_textView");
        clickInDialog("@id/dialog_demand_close_confirm");
        waitFor(detail::isFinishing);
        Store store = server.store();
        assertEquals(2, store.demands.get("801").status);
        assertEquals(2, bidOf("801", "3").status);
        assertEquals(120, store.userByPhone("13900000002").ykb, 0.001);

        Activity again = open(new Intent(RuntimeEnvironment.getApplication(), DemandDetailActivity.class).putExtra("orderId", "901"));
        waitFor(() -> textOf(again, R.id.demand_detail_state_textView).equals("状态：已失效"));
        click(again, "@id/demand_detail_close_textView");
        assertEquals("无法关闭需求", lastToast());
    }

    /** 小红 logged in, on the detail of her demand 801 with its bidders shown. */
    /** A take cancelled mid-recording stops the recorder; a supplement whose picture can't be uploaded is told and not sent. */
    @Test
    public void aCancelledTakeStopsTheRecorderAndALostPictureSendsNoSupplement() throws Exception {
        Activity detail = myDemand();
        click(detail, "@id/demand_detail_add_textView");
        Activity improve = next(detail);
        click(improve, "@id/activity_demand_improve_voice");
        clickInDialog("开始录音");
        clickInDialog("@id/cancel");
        assertNull(field(AudioRecordUtil.getInstance(), "mMediaRecorder"));

        type(improve, R.id.activity_demand_improve_input_editText, "希望周末上课");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(improve, "@id/activity_demand_improve_image");
        Intent picker = shadowOf(improve).getNextStartedActivity();
        File picture = new File(improve.getCacheDir(), "room.png");
        Files.write(picture.toPath(), new byte[]{7, 8, 9});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        shadowOf(improve).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        clickOffline(improve, "@id/title_text", "上传失败");   // the network drops during the upload
        assertFalse(improve.isFinishing());
        assertTrue(server.store().demands.get("801").supplements.isEmpty());
    }

    private Activity myDemand() throws Exception {
        HomeActivity home = home();
        signIn(home, "13900000002", "小红");
        Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), DemandDetailActivity.class).putExtra("orderId", "901"));
        waitShows(detail, LI);
        return detail;
    }
}
