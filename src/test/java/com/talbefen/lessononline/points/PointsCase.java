package com.talbefen.lessononline.points;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;

import server.Store;

/** Helpers of the points, mall, address and VIP tests: a logged-in mine tab, list rows. */
abstract class PointsCase extends AppCase {

    /** From the launcher, logged in with the seed password, to the mine tab showing the user's profile. */
    protected HomeActivity mine(String phone) throws Exception {
        HomeActivity home = home();
        login(home, phone, "123456");
        Store.User u = user(phone);
        waitFor(() -> textOf(home, R.id.user_name).equals(u.name));
        // Starts left over from the way here (the home screen's permission request) are not the next screen.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        return home;
    }

    /** Clicks an entry and returns the screen it opens. */
    protected Activity go(Activity from, String step) throws Exception {
        click(from, step);
        return next(from);
    }

    /** The row view of an adapter view at this position (laid out at once). */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps an item of a list or grid as a user would. */
    protected static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
    }
}
