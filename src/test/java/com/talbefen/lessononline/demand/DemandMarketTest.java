package com.talbefen.lessononline.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.demand.activity.DemandListActivity;
import com.talbefen.lessononline.core.demand.activity.MarkRecordActivity;
import com.talbefen.lessononline.core.demand.activity.SupplementActivity;
import com.talbefen.lessononline.core.home.activity.HomeActivity;

import server.Store;

/**
 * A verified teacher opens the demand market from his shop, reads a demand, bids at its budget, raises his
 * price, sees who else bid, and finds the bid in his bid records. Seed: 小明's spoken-English demand 802 (budget 150),
 * on which 王老师 already bid 180.
 */
public class DemandMarketTest extends DemandCase {

    /** The text of a view in 小明's row. */
    private String textIn(Activity market, String id) {
        try {
            return ((TextView) inRow(market, "小明", id)).getText().toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void bidsOnADemandAndRaisesThePrice() throws Exception {
        HomeActivity home = home();
        signIn(home, "13800000003", "李老师"); // verified teacher
        waitShows(home, "已认证");
        click(home, "@id/my_store");
        Activity shop = next(home);
        GridView grid = shop.findViewById(R.id.gview);
        waitFor(() -> grid.getCount() == 7);
        grid.setSelection(6); // scrolls the shop's grid to its last entry
        idle();
        clickItem(shop, "需求列表");
        Activity market = next(shop);
        assertTrue(market instanceof DemandListActivity);
        waitShows(market, "小明", "1人已投");

        clickInRow(market, "小明", "@id/supplement");
        Activity supplement = next(market);
        assertTrue(supplement instanceof SupplementActivity);
        waitShows(supplement, "需求描述：准备出国旅游，希望练习机场和酒店场景口语");

        clickInRow(market, "小明", "@id/bid");
        clickInDialog("确定");
        waitFor(() -> textIn(market, "@id/bid").equals("已投"));
        assertEquals("投标成功", lastToast());
        Store.Bid bid = bidOf("802", "3");
        assertEquals(150, bid.money, 0.001);

        clickInRow(market, "小明", "@id/plus");
        typeInDialog("@id/dialog_demand_input_editText", "200");
        clickInDialog("@id/dialog_demand_confirm_textView");
        waitFor(() -> textIn(market, "@id/plus").equals("已加"));
        assertEquals("加价成功", lastToast());
        assertEquals(200, bid.money, 0.001);
        assertTrue(bid.raised);

        clickInRow(market, "小明", "@id/count");
        waitFor(() -> dialogShows("李老师艺术工作室") && dialogShows("王老师英语小课堂"));

        click(market, "@id/mark_record");
        Activity records = next(market);
        assertTrue(records instanceof MarkRecordActivity);
        waitShows(records, "200.00", "待确定");
    }
}
