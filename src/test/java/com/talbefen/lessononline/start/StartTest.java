/*
 * Starts the app as a launcher would and checks where the splash leads: to the first-run guide,
 * straight home when the stored flags mark a later run, and on past a no-network toast that does
 * not stop the flow. The flags are kept in SPUtilsNoClear under isFirst and APP_VERSION_CODE.
 */
package com.talbefen.lessononline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.home.fragment.HomeFragment;
import com.talbefen.lessononline.core.mine.fragment.MineFragment;
import com.talbefen.lessononline.utils.SPUtilsNoClear;
import com.talbefen.lessononline.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import start.StartApp;

/** The app starts from its launcher, through the splash, to the first-run guide or the home screen. */
public class StartTest extends AppCase {

    @Test
    public void firstRunShowsTheGuideThenHome() throws Exception {
        assertTrue(startApp() instanceof WelcomeActivity);
        HomeActivity home = home();
        ViewPager pages = home.findViewById(R.id.vp_home);
        // Home holds two pages, and tapping ll_home_mine moves to page 1, the mine tab.
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(fragment(home, HomeFragment.class).isAdded());
        click(home, "@id/ll_home_mine");
        assertEquals(1, pages.getCurrentItem());
        assertTrue(fragment(home, MineFragment.class).isAdded());
        // isFirst must be stored as false after the guide, since a missing value would read true
        // through the default.
        assertFalse(SPUtilsNoClear.getBoolean(home, "isFirst", true));
    }

    @Test
    public void laterRunGoesStraightHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With a stored version code and isFirst set to false, the splash skips the guide and
        // opens HomeActivity.
        SPUtilsNoClear.putLong(app, "APP_VERSION_CODE", 1);
        SPUtilsNoClear.putBoolean(app, "isFirst", false);
        assertTrue(startApp() instanceof HomeActivity);
    }

    @Test
    public void withoutNetworkTheSplashSaysSoAndGoesOn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash shows 暂无网络连接.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity first = StartApp.launch();
        idle();
        assertEquals("暂无网络连接", lastToast());
        // The splash still moves on, here to the guide because nothing marks a later run.
        assertTrue(next(first) instanceof WelcomeActivity);
    }
}
