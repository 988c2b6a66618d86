/*
 * Opens a teacher's shop from the famous tab as HONG and checks its header, both list tabs, a
 * follow and unfollow round trip against the server's store, and the share dialog. A second test
 * holds the shop-details request on a latch and leaves the activity. It then releases the reply,
 * to show that a reply reaching a destroyed activity is ignored.
 */
package com.talbefen.lessononline.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.home.fragment.FamousFragment;
import com.talbefen.lessononline.core.mine.activity.ShopShowActivity;
import com.talbefen.lessononline.core.mine.fragment.ShopShowLivingFragment;
import com.talbefen.lessononline.core.mine.fragment.ShopShowVideoFragment;
import com.talbefen.lessononline.view.ShareDialog;

/** A teacher's shop (ShopShowActivity): its video and live tabs, follow and unfollow, share. */
public class ShopTest extends DiscoverCase {

    @Test
    public void visitsAShopFollowsItAndSharesIt() throws Exception {
        // Added before start, so the live tab lists it alongside the store's existing live.
        addLive("l1", "英语口语直播小班", 2);
        HomeActivity home = start(HONG);
        click(home, "@id/tv_home_tab_famous");
        clickIn(fragmentOf(home, FamousFragment.class).getView(), "王老师英语小课堂");
        ShopShowActivity shop = (ShopShowActivity) next(home);
        waitFor(() -> textOf(shop, R.id.shop_name).equals("王老师英语小课堂"));
        assertEquals("人气 321", textOf(shop, R.id.shop_famous)); // the visit counts
        assertEquals("轻松开口说英语", textOf(shop, R.id.org_sign));

        waitTexts(fragmentOf(shop, ShopShowVideoFragment.class).getView(), R.id.tv_shop_title,
                "零基础英语口语第一课", "英语口语30天进阶");
        click(shop, "@id/tab2");
        // Tab2 must move the pager to index 1, the page holding the live fragment.
        assertEquals(1, ((ViewPager) shop.findViewById(R.id.vp_shop)).getCurrentItem());
        waitTexts(fragmentOf(shop, ShopShowLivingFragment.class).getView(), R.id.tv_shop_title,
                "英语口语直播答疑", "英语口语直播小班");

        assertEquals("+ 关注", textOf(shop, R.id.attention));
        click(shop, "@id/attention");
        waitFor(() -> textOf(shop, R.id.attention).equals("已关注"));
        // The follow is checked on the server's record of the user under shop id "1", not only on
        // the button text.
        assertTrue(user(HONG).follows.contains("1"));
        click(shop, "@id/attention");
        waitFor(() -> textOf(shop, R.id.attention).equals("+ 关注"));
        assertFalse(user(HONG).follows.contains("1"));

        click(shop, "@id/iv_share");
        assertTrue(dialog() instanceof ShareDialog);
    }

    /** Leaving a shop before it has loaded: the late reply is dropped (was a crash). */
    @Test
    public void leavingAShopBeforeItArrivesIsQuiet() throws Exception {
        HomeActivity home = start(HONG);
        click(home, "@id/tv_home_tab_famous");
        // The latch is taken before the click, so the details request is already held when the
        // shop asks for it.
        CountDownLatch slow = hold("Shop/details");
        clickIn(fragmentOf(home, FamousFragment.class).getView(), "王老师英语小课堂");
        Activity shop = next(home);
        leave(shop);
        // Released only after leave, so the reply lands on an activity that is already finishing.
        slow.countDown();
        settle();
        assertTrue(shop.isDestroyed());
    }
}
