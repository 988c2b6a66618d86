/*
 * Drives the comments tab of a lesson's play screen through the UI helpers and checks both the
 * screen and the server's in-memory store. Both tests start from commentsOfPython, which logs in,
 * opens Python编程入门 from the home list and returns the tab's container as the root for later
 * lookups. One test submits a four-star comment, then checks the stored record and that the rate
 * button goes away. The other checks the two refusal toasts and that the store gains no comment.
 */
package com.talbefen.lessononline.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.home.fragment.HotsFragment;
import com.talbefen.lessononline.core.play.MediaPlayActivity;

import server.Store;

/** Rating and commenting a lesson (CommentListFragment, CommentPopup); comments wait for review. */
public class CommentTest extends DiscoverCase {

    @Test
    public void ratesAndCommentsALesson() throws Exception {
        // The seeded data already holds one comment on this lesson, by 小明, so the header shows its
        // grade and a count of one.
        View comments = commentsOfPython(HONG);
        waitTexts(comments, R.id.item_comment_name, "小明");
        assertEquals("4.5分", texts(comments, R.id.head_comment_grade_textView).get(0));
        assertEquals("1人评价", texts(comments, R.id.head_comment_num_textView).get(0));

        // The rate button opens a PopupWindow rather than a dialog, which is why popup() searches
        // the window roots for it.
        clickIn(comments, "我要评价");
        View popup = popup();
        ((RatingBar) popup.findViewById(R.id.popup_comment_ratingBar)).setRating(4);
        // Setting the stars updates the tip at once, so the tip for a rating of 4 can be read
        // without waiting.
        assertEquals("课程还不错，比较满意，好评!", ((TextView) popup.findViewById(R.id.popup_comment_tip_textView)).getText().toString());
        ((TextView) popup.findViewById(R.id.popup_comment_input_editText)).setText("例子很实用");
        clickIn(popup, "@id/popup_comment_confirm_button");

        waitToast("评论成功，等待审核。");
        // The new comment is the last one appended to the store's list; waiting for the toast
        // first makes sure the reply has arrived.
        Store.Comment mine = server.store().comments.get(server.store().comments.size() - 1);
        assertEquals(user(HONG).id, mine.user);
        assertEquals("5", mine.pid);
        // star is stored as a string, so it is parsed and compared as a number with zero
        // tolerance.
        assertEquals(4, Double.parseDouble(mine.star), 0);
        assertEquals("例子很实用", mine.text);
        assertFalse(mine.approved);
        // listed once approved; meanwhile one may not comment again
        waitFor(() -> !showsIn(comments, "我要评价"));
        // Still one name: the unapproved comment is not listed, although the rate button has
        // already gone.
        assertEquals(1, texts(comments, R.id.item_comment_name).size());
    }

    /** The popup sends nothing without stars, or without text. */
    @Test
    public void aCommentNeedsStarsAndText() throws Exception {
        View comments = commentsOfPython(HONG);
        // The count is taken before the popup opens, so any comment sent by either confirm would
        // show as growth.
        int before = server.store().comments.size();
        clickIn(comments, "我要评价");
        View popup = popup();
        ((TextView) popup.findViewById(R.id.popup_comment_input_editText)).setText("还行");
        clickIn(popup, "@id/popup_comment_confirm_button");
        // The first confirm has text but no stars, so it is refused for the rating.
        assertEquals("请对课程打分", lastToast());
        ((RatingBar) popup.findViewById(R.id.popup_comment_ratingBar)).setRating(3);
        ((TextView) popup.findViewById(R.id.popup_comment_input_editText)).setText("");
        clickIn(popup, "@id/popup_comment_confirm_button");
        // The second has stars but empty text, so it is refused for the text.
        assertEquals("请填写评论", lastToast());
        assertTrue(popup.isAttachedToWindow());
        // settle gives any request that was sent time to land before the counts are compared.
        settle();
        assertEquals(before, server.store().comments.size());
    }

    /** Logged in, from the home page's videos to Python编程入门 (小明 commented on it) and its comments tab. */
    private View commentsOfPython(String phone) throws Exception {
        HomeActivity home = start(phone);
        // The lesson is clicked inside HotsFragment's endless list; the tall screen from
        // DiscoverCase keeps its row laid out.
        clickIn(fragmentOf(home, HotsFragment.class).getView().findViewById(R.id.sdrv_hot_fragment_more), "Python编程入门");
        MediaPlayActivity play = (MediaPlayActivity) next(home);
        // tv_tab3 selects the comments tab, and fl_tab3 is the container whose view is returned.
        click(play, "@id/tv_tab3");
        return play.findViewById(R.id.fl_tab3);
    }
}
