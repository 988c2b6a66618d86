package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

/** Job 53: a shop without live rights applies for them with enough approved videos; the review is pending. */
public class LiveApplyTest extends TeacherCase {

    @Test
    public void organizationWithFiveApprovedVideosAppliesForLiveRights() throws Exception {
        Activity shop = myShop(QIMING);
        Activity apply = entry(shop, "直播");
        waitFor(() -> shows(apply, "(5/5)"));
        click(apply, "@id/activity_live_apply_checkbox");
        click(apply, "@id/activity_live_apply_next_button");

        Activity result = next(apply);
        waitFor(() -> shows(result, "认证资格审核中..."));
        assertEquals(1, user(QIMING).liveApply);
    }
}
