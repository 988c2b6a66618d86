/*
 * Checks the followed-shops screen opened from the mine tab. The list and the grid show the same
 * shops in the same order, a row opens the shop page with its id in the "sid" extra, and in edit
 * mode a row's delete button removes the follow from the server store.
 */
package com.talbefen.lessononline.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.ShopShowActivity;

/** The shops I follow, as a list or a grid; opening one; unfollowing in edit mode. */
public class AttentionTest extends DiscoverCase {

    @Test
    public void listsAndUnfollowsTheShopsIFollow() throws Exception {
        // Adds a second followed shop, and it is listed before the one followed earlier.
        user(MING).follows.add("1"); // follows 启明教育, then 王老师英语小课堂
        HomeActivity home = start(MING);
        Activity follows = mine(home, "follow_layout");
        View list = follows.findViewById(R.id.listview);
        waitTexts(list, R.id.title, "王老师英语小课堂", "启明教育");
        // A row's name line joins the titles of that shop's lessons with "、".
        assertEquals("零基础英语口语第一课、英语口语30天进阶、英语口语直播答疑", texts(list, R.id.name).get(0));

        // The style button switches to the grid; the second tap returns to the list, so the later
        // clicks act on the list.
        click(follows, "@id/style");
        View grid = follows.findViewById(R.id.listview2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        waitTexts(grid, R.id.name, "王老师英语小课堂", "启明教育");
        click(follows, "@id/style");

        clickItem(list, "启明教育");
        Activity shop = next(follows);
        assertTrue(shop instanceof ShopShowActivity);
        assertEquals("2", shop.getIntent().getStringExtra("sid"));

        // Edit mode relabels the button 完成 and shows a delete button in each row.
        click(follows, "编辑");
        assertEquals("完成", textOf(follows, R.id.edit));
        clickInRow(list, "启明教育", "@id/del");
        waitTexts(list, R.id.title, "王老师英语小课堂");
        assertFalse(user(MING).follows.contains("2"));
    }
}
