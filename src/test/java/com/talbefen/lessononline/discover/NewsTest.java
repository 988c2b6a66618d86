/*
 * Drives the news flow end to end: it opens home as MING, reads the news tab's list, opens one
 * item's detail and its web body, opens the share dialog, then reaches the same list again through
 * the hot tab's banner. Each step waits on views that replies fill in, rather than asserting at
 * once.
 */
package com.talbefen.lessononline.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.AdvisoryActivity;
import com.talbefen.lessononline.core.home.activity.AdvisoryDetailActivity;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.home.fragment.AdvisoryFragment;
import com.talbefen.lessononline.core.home.fragment.HotsFragment;
import com.talbefen.lessononline.view.ShareDialog;

/** Education news, listed on the news tab and the news screen, read in detail and shared. */
public class NewsTest extends DiscoverCase {

    @Test
    public void readsTheNews() throws Exception {
        HomeActivity home = start(MING);
        click(home, "@id/tv_home_tab_advisory");
        View news = fragmentOf(home, AdvisoryFragment.class).getView();
        waitTexts(news, R.id.title, "暑期学习规划指南", "雅思考试新变化", "零基础学钢琴要多久");
        // Index 1 is the second item's summary, so this checks that titles and summaries stay
        // paired in list order.
        assertEquals("机考比例提高，备考要点一览", texts(news, R.id.content).get(1));

        clickIn(news, "雅思考试新变化");
        Activity detail = next(home);
        assertTrue(detail instanceof AdvisoryDetailActivity);
        assertEquals("雅思考试新变化", textOf(detail, R.id.tv_advisory_detail_title));
        WebView body = detail.findViewById(R.id.webview);
        // The body arrives through loadDataWithBaseURL only after a reply, so the shadow's last
        // call stays null until then; reading data before this wait would throw.
        waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("机考场次增加"));
        click(detail, "@id/iv_common_right"); // share: the detail's link came back
        assertTrue(dialog() instanceof ShareDialog);

        // the news banner opens the news screen with the same list
        click(home, "@id/tv_home_tab_hots");
        clickBanner(fragmentOf(home, HotsFragment.class).getView().findViewById(R.id.banner), 1);
        Activity list = next(home);
        assertTrue(list instanceof AdvisoryActivity);
        waitFor(() -> texts(list.getWindow().getDecorView(), R.id.title).size() == 3);
    }
}
