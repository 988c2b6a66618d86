/*
 * Tests the score mall screens against the in-process store. mall logs in, opens the mall from the
 * mine tab and waits until its points text equals the user's integral; good taps a hot item and
 * waits for its detail and, when the user has a default address, for the address check. Tests then
 * exchange goods and compare the store's integral, stock and exchange records with what the
 * screens show. Two tests hold a request with a latch, leave the screen, then release it, to show
 * the late reply is taken without failing.
 */
package com.talbefen.lessononline.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.course.activity.GoodDetailActivity;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mall.activity.ExchangeListActivity;
import com.talbefen.lessononline.core.mall.activity.ExchangeYkbActivity;
import com.talbefen.lessononline.core.mall.activity.MallTypeActivity;
import com.talbefen.lessononline.core.mall.activity.ScoreMallActivity;
import com.talbefen.lessononline.core.mine.activity.UsualAddressActivity;

import server.Store;

/** The score mall and its categories, exchanging a good, the exchange records, points to 约课币. */
public class MallTest extends PointsCase {

    /**
     * The seeded user most tests run as: 120 points and a default address in Beijing, as the
     * exchange and shortage tests assert.
     */
    private static final String XIAOMING = "13900000001";

    /** The score mall opened from the mine tab, once it shows the user's points. */
    private Activity mall(String phone) throws Exception {
        HomeActivity home = mine(phone);
        Activity mall = go(home, "积分商城");
        assertEquals(ScoreMallActivity.class, mall.getClass());
        // The integral is compared as its decimal text, e.g. 120 becomes "120", so the wait ends
        // only once the mall has loaded this user's points.
        String points = String.valueOf(user(phone).integral);
        waitFor(() -> textOf(mall, R.id.score_tv).equals(points));
        return mall;
    }

    /** Leaving the mall before it has loaded: the late reply is dropped (was a crash). */
    @Test
    public void leavingBeforeTheMallArrivesIsQuiet() throws Exception {
        HomeActivity home = mine(XIAOMING);
        // hold blocks replies to Jifen/index until the latch is counted down, which lets the
        // screen be left while the request is still open.
        CountDownLatch slow = hold("Jifen/index");
        Activity mall = go(home, "积分商城");
        leave(mall);
        slow.countDown();
        // hotData is read by reflection; it filling up shows the held reply was processed after
        // the screen was left, and settle lets any follow-up work run before the destroyed check.
        List<?> hot = (List<?>) field(mall, "hotData");
        waitFor(() -> !hot.isEmpty());
        settle();
        assertTrue(mall.isDestroyed());
    }

    /** The detail of the hot good at this place, once its data and the default-address check (Jifen/seladdress) are in. */
    private Activity good(Activity mall, int place, String name) throws Exception {
        tapItem(mall.findViewById(R.id.gview), place);
        Activity good = next(mall);
        assertEquals(GoodDetailActivity.class, good.getClass());
        waitFor(() -> textOf(good, R.id.name).equals(name));
        // The store user is found by the app's current token, so the check follows whoever is
        // logged in.
        Store.User me = server.store().userByToken(MyApplication.getUserInfo().token);
        // Only a user with a default address gets hasAddress set to 1 by the seladdress check; for
        // anyone else waiting on it would never end, so the wait is skipped.
        if (server.store().addresses.stream().anyMatch(a -> a.user.equals(me.id) && a.isDefault)) {
            Field hasAddress = GoodDetailActivity.class.getDeclaredField("hasAddress");
            hasAddress.setAccessible(true);
            waitFor(() -> {
                try {
                    return hasAddress.getInt(good) == 1;
                } catch (IllegalAccessException e) {
                    // Wrapping the checked exception lets the reflective read sit inside the
                    // waitFor lambda.
                    throw new AssertionError(e);
                }
            });
        }
        return good;
    }

    @Test
    public void browsesTheMallAndItsCategories() throws Exception {
        Activity mall = mall(XIAOMING);
        GridView hot = mall.findViewById(R.id.gview);
        // The mall shows four goods both in the hot grid and in the prize zone.
        assertEquals(4, hot.getAdapter().getCount());
        GridView prizes = mall.findViewById(R.id.duijiang_gview);
        assertEquals(4, prizes.getAdapter().getCount());
        // the prize zone leads with the dearest good, the hot grid with the most exchanged one
        assertEquals("4", ((Map<?, ?>) prizes.getAdapter().getItem(0)).get("good_id"));
        assertEquals("1", ((Map<?, ?>) hot.getAdapter().getItem(0)).get("good_id"));

        Activity types = go(mall, "@id/iv_common_right");
        assertEquals(MallTypeActivity.class, types.getClass());
        ListView cates = types.findViewById(R.id.listView);
        GridView goods = types.findViewById(R.id.gridview);
        // The category screen first loads one category's goods, a single item, before the category
        // list and that item are checked.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        assertEquals(3, cates.getAdapter().getCount());
        assertEquals("蓝牙耳机", ((TextView) row(goods, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("积分:1500", ((TextView) row(goods, 0).findViewById(R.id.integral)).getText().toString());

        // Tapping the first category reloads the grid with its own goods, two of them, led by
        // 定制笔记本.
        tapItem(cates, 0);
        waitFor(() -> goods.getAdapter().getCount() == 2);
        assertEquals("定制笔记本", ((TextView) row(goods, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void exchangesAGoodForPoints() throws Exception {
        Activity mall = mall(XIAOMING);
        Activity good = good(mall, 1, "中性笔套装");
        // The good costs 80 points with 100 in stock, which the store values below follow from.
        assertEquals("80", textOf(good, R.id.score));
        assertEquals("100", textOf(good, R.id.count));

        click(good, "@id/exchange");
        waitFor(good::isFinishing);
        assertEquals("兑换成功", lastToast());
        Store store = server.store();
        // 120 points minus 80 leaves 40, and the stock of good "2" drops from 100 to 99.
        assertEquals(40, user(XIAOMING).integral);
        assertEquals(99, (int) store.stock.get("2"));
        assertEquals(1, store.exchanges.size());
        // The exchange stores the default address as one joined string; only its start is
        // compared, since more may follow it.
        assertTrue(store.exchanges.get(0).address.startsWith("北京市北京市海淀区中关村大街1号院2号楼"));
    }

    @Test
    public void tooFewPointsExchangeNothing() throws Exception {
        Activity mall = mall(XIAOMING);
        Activity good = good(mall, 0, "定制笔记本"); // 200 points, 小明 has 120

        click(good, "@id/exchange");
        // A 200-point good against 120 points is refused: points, the stock of 50 and the exchange
        // list all stay as they were.
        waitToast("积分不足");
        assertEquals(120, user(XIAOMING).integral);
        assertEquals(50, (int) server.store().stock.get("1"));
        assertTrue(server.store().exchanges.isEmpty());
    }

    @Test
    public void withoutADefaultAddressTheUserIsSentToSetOne() throws Exception {
        Activity mall = mall("13900000002"); // 小红 has no address
        Activity good = good(mall, 1, "中性笔套装");

        click(good, "@id/exchange");
        // With no default address the exchange offers to set one and opens the address list; the
        // points stay at 30, so nothing was spent.
        clickInDialog("去设置");
        assertEquals(UsualAddressActivity.class, next(good).getClass());
        assertEquals(30, user("13900000002").integral);
    }

    @Test
    public void listsTheExchangeRecords() throws Exception {
        Activity mall = mall(XIAOMING);
        Activity good = good(mall, 1, "中性笔套装");
        click(good, "@id/exchange");
        waitFor(good::isFinishing);
        back(mall);

        Activity records = go(mall, "@id/exchange_layout");
        assertEquals(ExchangeListActivity.class, records.getClass());
        RecyclerView list = records.findViewById(R.id.common_recyclerview);
        // The adapter is null until the records arrive, so it is checked before the exchanged good
        // is looked for.
        waitFor(() -> list.getAdapter() != null && shows(records, "中性笔套装"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The screen shows the points to convert; the code has no conversion request behind its button. */
    @Test
    public void opensPointsTo约课币WithThePoints() throws Exception {
        Activity mall = mall(XIAOMING);
        Activity ykb = go(mall, "@id/ykb");
        assertEquals(ExchangeYkbActivity.class, ykb.getClass());
        // The conversion screen shows the user's 120 points as plain text.
        assertEquals("120", textOf(ykb, R.id.integral));
    }

    /** Leaving a good before its detail has loaded: the late reply is dropped (was a crash). */
    @Test
    public void leavingAGoodBeforeItArrivesIsQuiet() throws Exception {
        Activity mall = mall(XIAOMING);
        // Holds the good detail reply so the detail screen can be left before it arrives.
        CountDownLatch slow = hold("Jifen/good");
        tapItem(mall.findViewById(R.id.gview), 0);
        Activity good = next(mall);
        leave(good);
        slow.countDown();
        // There is no field to poll here, so the wait watches the lesson log tag for the line
        // marking the Jifen/good result, then settle lets the reply finish being handled.
        waitFor(() -> ShadowLog.getLogsForTag("lesson").stream().anyMatch(l -> l.msg.startsWith("Jifen/good result")));
        settle();
        assertTrue(good.isDestroyed());
    }
}
