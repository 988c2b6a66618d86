package com.talbefen.lessononline.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbefen.lessononline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单：在锚点 View 下方弹出一列文字项（R.layout.pop_menu），点击项回调 OnItemClickListener
 */
public class PopMenu {

    private final Context context;
    private final List<Item> items = new ArrayList<>();
    private final PopupWindow popupWindow;
    private final ListView listView;
    private final PopAdapter adapter = new PopAdapter();

    public PopMenu(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_menu, null);
        listView = (ListView) view.findViewById(R.id.pop_menu_listView);
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void addItem(Item item) {
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * position 为被点击项在 addItem 顺序中的下标
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * 在 anchor 下方弹出，宽度与 anchor 相同（至少 120dp）
     */
    public void showAsDropDown(View anchor) {
        int minWidth = (int) (120 * context.getResources().getDisplayMetrics().density);
        popupWindow.setWidth(Math.max(anchor.getWidth(), minWidth));
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 菜单项
     */
    public static class Item {
        public String text;

        public Item(String text) {
            this.text = text;
        }
    }

    private class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pop_menu_item, parent, false);
            }
            ((TextView) convertView).setText(items.get(position).text);
            return convertView;
        }
    }

}
