/*
 * Tests the delivery address screens against the in-process store. addresses walks from the mine
 * tab through settings into the list and waits until its adapter holds the expected row count,
 * fill and save drive the add/edit form, and cell reads a text view from a row built through the
 * adapter. Checks run both on the list's texts and on the Address records the store keeps for that
 * user.
 */
package com.talbefen.lessononline.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.UsualAddressActivity;

import server.Store;

/** Delivery addresses, from the settings: add with the province/city/district picker, default, edit, delete. */
public class AddressTest extends PointsCase {

    /** The address list opened from the mine tab's settings, once loaded with this many rows. */
    private Activity addresses(String phone, int rows) throws Exception {
        HomeActivity home = mine(phone);
        Activity settings = go(home, "@id/settings_pic");
        Activity list = go(settings, "地址管理");
        // The exact class is compared, so a subclass or another screen reached by 地址管理 fails here.
        assertEquals(UsualAddressActivity.class, list.getClass());
        waitRows(list, rows);
        return list;
    }

    private static ListView rows(Activity list) {
        return list.findViewById(R.id.listview);
    }

    private static void waitRows(Activity list, int rows) throws Exception {
        // The adapter is null until the first reply arrives, so it is checked before counting; a
        // wait for 0 rows therefore means loaded and empty, not still loading.
        waitFor(() -> rows(list).getAdapter() != null && rows(list).getAdapter().getCount() == rows);
    }

    private static String cell(Activity list, int position, int id) {
        // The row is built through the adapter rather than found among laid-out children, so it
        // works for any position, on screen or not.
        return ((TextView) row(rows(list), position).findViewById(id)).getText().toString();
    }

    private List<Store.Address> stored(String phone) {
        String id = user(phone).id;
        // Keeps the user's addresses in store order, so index 0 is the first one added and index 1
        // the second.
        return server.store().addresses.stream().filter(a -> a.user.equals(id)).collect(Collectors.toList());
    }

    /** Fills the add/edit form; picks the province, city and district in the picker by their places. */
    private void fill(Activity form, String name, String detail, int province, int city, int district) throws Exception {
        type(form, R.id.name, name);
        type(form, R.id.phone, "13900000002");
        type(form, R.id.address_content, detail);
        click(form, "@id/province");
        // The picker shows three lists, each filled from the choice in the one before; the
        // arguments are positions, e.g. 18, 2, 2 pick 广东, 深圳 and 南山区 as the test below asserts.
        tapItem((ListView) dialog().findViewById(R.id.first_types), province);
        tapItem((ListView) dialog().findViewById(R.id.second_types), city);
        tapItem((ListView) dialog().findViewById(R.id.third_types), district);
    }

    private void save(Activity form, Activity list) throws Exception {
        // Clearing earlier toasts means lastToast can only match the one raised by this save.
        ShadowToast.reset();
        click(form, "@id/save");
        waitFor(() -> form.isFinishing() && lastToast().equals("保存成功"));
        // Returns to the list; callers then wait for the row count they expect after the save.
        back(list);
    }

    @Test
    public void addsAddressesAndChoosesTheDefault() throws Exception {
        Activity list = addresses("13900000002", 0);

        Activity form = go(list, "新增地址");
        fill(form, "小红", "深南大道1000号", 18, 2, 2);
        assertEquals("广东", textOf(form, R.id.province));
        assertEquals("深圳", textOf(form, R.id.city));
        assertEquals("南山区", textOf(form, R.id.district));
        save(form, list);
        waitRows(list, 1);
        assertEquals("深南大道1000号", cell(list, 0, R.id.address));
        // The first address a user adds is marked as the default without any extra step.
        assertEquals("默认地址", cell(list, 0, R.id.address_name_setting));

        form = go(list, "新增地址");
        fill(form, "小红妈妈", "长安街1号院3号楼", 0, 0, 1);
        save(form, list);
        waitRows(list, 2);
        assertEquals("设为默认", cell(list, 1, R.id.address_name_setting));

        // Tapping address_usual on the second row makes it the default; the first row must then
        // lose the mark, and the store must agree.
        row(rows(list), 1).findViewById(R.id.address_usual).performClick();
        waitFor(() -> cell(list, 1, R.id.address_name_setting).equals("默认地址"));
        assertEquals("设为默认", cell(list, 0, R.id.address_name_setting));
        List<Store.Address> stored = stored("13900000002");
        // The store keeps province, area and street apart; joined they give the second pick's
        // places (0, 0, 1) followed by the typed detail.
        assertEquals("北京西城区长安街1号院3号楼", stored.get(1).province + stored.get(1).area + stored.get(1).address);
        assertTrue(stored.get(1).isDefault);
    }

    @Test
    public void editsAndDeletesAnAddress() throws Exception {
        Activity list = addresses("13900000001", 1); // 北京市 北京市 海淀区 中关村大街1号院2号楼

        row(rows(list), 0).findViewById(R.id.edit).performClick();
        Activity form = next(list);
        // Editing opens the same form, titled 修改地址 and filled from the stored address, so only the
        // detail is retyped.
        assertEquals("修改地址", textOf(form, R.id.main_title));
        assertEquals("中关村大街1号院2号楼", textOf(form, R.id.address_content));
        assertEquals("海淀区", textOf(form, R.id.district));
        type(form, R.id.address_content, "中关村大街27号");
        save(form, list);
        waitFor(() -> cell(list, 0, R.id.address).equals("中关村大街27号"));
        assertEquals("中关村大街27号", stored("13900000001").get(0).address);

        row(rows(list), 0).findViewById(R.id.delete).performClick();
        clickInDialog("确定");
        waitRows(list, 0);
        // Deleting after the confirm dialog removes the record from the store as well as the row.
        assertTrue(stored("13900000001").isEmpty());
    }
}
