/*
 * Drives one seeded user's mine tab through daily sign-in, the learning-task list and the points
 * history, checking both the screens and the user record in the server store. Each test starts
 * from mine(XIAOMING). signIn is the shared first step for tests that need today's sign-in done,
 * and it ends back on the mine tab so the next go starts from there. The balance reads 120 before
 * sign-in, 125 after it and 130 once the sign-in task's reward is claimed.
 */
package com.talbefen.lessononline.points;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.LearnTaskActivity;
import com.talbefen.lessononline.core.mine.activity.MyScoreActivity;
import com.talbefen.lessononline.core.mine.activity.SignInActivity;

import server.Store;

/** The daily sign-in, learning tasks and their rewards, the points history; from the mine tab. */
public class PointsTest extends PointsCase {

    private static final String XIAOMING = "13900000001";

    /** Signs in from the mine tab and comes back to it. */
    private void signIn(HomeActivity home) throws Exception {
        Activity sign = go(home, "签到");
        click(sign, "@id/sign_in_button");
        // Leaving only after the label reads 已签到 keeps the next step from starting before the
        // sign-in has answered.
        waitFor(() -> textOf(sign, R.id.sign_in).equals("已签到"));
        click(sign, "@id/iv_common_left");
        back(home);
    }

    @Test
    public void signsInForTheDayAndEarnsPoints() throws Exception {
        HomeActivity home = mine(XIAOMING);
        Activity sign = go(home, "签到");
        assertEquals(SignInActivity.class, sign.getClass());
        // The seeded balance is 120, and one sign-in adds 5, giving the 125 checked on the screen
        // and in the store below.
        assertEquals("120", textOf(sign, R.id.score));

        click(sign, "@id/sign_in_button");
        waitFor(() -> textOf(sign, R.id.sign_in).equals("已签到"));
        assertEquals("连续签到1天", textOf(sign, R.id.sign_days));
        assertEquals("125", textOf(sign, R.id.score));
        Store.User xiaoming = user(XIAOMING);
        assertEquals(125, xiaoming.integral);
        // signedOn is compared with Store.date(0), the store's date for an offset of zero days.
        assertEquals(Store.date(0), xiaoming.signedOn);
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        HomeActivity home = mine(XIAOMING);
        signIn(home);
        Activity sign = go(home, "签到");
        click(sign, "@id/sign_in_button");
        waitToast("今日已签到");
        // The refusal must leave the balance at 125, the value after the one accepted sign-in.
        assertEquals(125, user(XIAOMING).integral);
    }

    private ListView tasks(HomeActivity home) throws Exception {
        Activity tasks = go(home, "任务");
        assertEquals(LearnTaskActivity.class, tasks.getClass());
        ListView list = tasks.findViewById(R.id.listview);
        // The list is filled later, so the adapter being set is the sign that rows can be read.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Looks up a view by id inside one list row; the tests use it for titles, rewards, names,
     * prices and the claim button.
     */
    private static TextView cell(ListView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    @Test
    public void claimsTheRewardOfATaskDoneToday() throws Exception {
        HomeActivity home = mine(XIAOMING);
        signIn(home);
        ListView list = tasks(home);
        // Four tasks are listed. Row 0 is the daily sign-in task worth +5, and it is the one that
        // signIn completes.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("完成每日签到", cell(list, 0, R.id.title).getText().toString());
        assertEquals("+5", cell(list, 0, R.id.reward).getText().toString());

        cell(list, 0, R.id.get).performClick();
        waitToast("领取成功");
        // 125 after sign-in plus the task's 5 gives 130.
        assertEquals(130, user(XIAOMING).integral);
    }

    @Test
    public void onlyATaskDoneTodayPaysAndOnlyOnce() throws Exception {
        HomeActivity home = mine(XIAOMING);
        signIn(home);
        ListView list = tasks(home);
        cell(list, 1, R.id.get).performClick(); // 观看一节课程: nothing watched today
        assertEquals("任务未完成，不可领取", lastToast());
        cell(list, 0, R.id.get).performClick();
        waitToast("领取成功");

        // A second claim of the same task is refused and the balance stays at 130, so the reward
        // is paid at most once.
        cell(list, 0, R.id.get).performClick();
        waitToast("奖励已领取");
        assertEquals(130, user(XIAOMING).integral);
    }

    @Test
    public void listsThePointsHistory() throws Exception {
        HomeActivity home = mine(XIAOMING);
        signIn(home);
        Activity score = go(home, "@id/score_layout");
        assertEquals(MyScoreActivity.class, score.getClass());
        assertEquals("125", textOf(score, R.id.score));
        ListView list = score.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // Only the sign-in entry appears because this test claims no task reward, which is also
        // why the balance reads 125 rather than 130.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("每日签到", cell(list, 0, R.id.name).getText().toString());
        assertEquals("+5", cell(list, 0, R.id.price).getText().toString());
    }
}
