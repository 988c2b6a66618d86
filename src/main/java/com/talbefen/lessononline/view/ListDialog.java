/*
 * Abstract dialog that shows a list of T in a ListView with a title and a close icon; subclasses
 * supply convertItemView to bind each row. Builder-style setters store gravity, title, height
 * mode, close-icon visibility, cancelability and listeners in fields that onCreate reads, so they
 * take effect only if called before the dialog is first shown. The data list is shared with the
 * adapter, so setData and addData change what it displays and refresh it once it exists.
 */
package com.talbefen.lessononline.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.CommonAdapter;
import com.talbefen.lessononline.base.CommonViewHolder;
import com.talbefen.lessononline.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDialog<T> extends Dialog implements View.OnClickListener {

    private ListView listView;
    private CommonAdapter<T> adapter;
    /**
     * Backing list handed to the adapter; a non-null list from the constructor is used directly,
     * not copied.
     */
    private List<T> data;
    private int itemLayout;
    private int gravity;

    private ImageView cancelImageView;
    private TextView titleTextView;
    private CommonAdapter.OnItemChildClickListener itemChildClickListener;
    private AdapterView.OnItemClickListener itemClickListener;

    private int visibility;
    private String title;
    private boolean isWrapContent;
    private boolean cancelable;

    public ListDialog(@NonNull Context context, List<T> data, int itemLayout) {
        super(context, R.style.NormalDialog);
        this.itemLayout = itemLayout;
        if (data == null)
            this.data = new ArrayList<>();
        else
            this.data = data;
        // Defaults are centered, the 提示 title, a visible close icon, and not cancelable, since the
        // cancelable field starts false.
        gravity = Gravity.CENTER;
        title = "提示";
        visibility = View.VISIBLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        getWindow().setGravity(gravity);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        listView = (ListView) findViewById(R.id.dialog_list_listView);
        // Height is either sized to the content or fixed at half the display height from
        // ScreenUtil, e.g. 960 for a 1920-pixel display.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                isWrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ScreenUtil.getDisplayHeight() / 2);
        listView.setLayoutParams(params);
        // The anonymous adapter forwards row binding to the subclass's convertItemView.
        adapter = new CommonAdapter<T>(getContext(), data, itemLayout) {
            @Override
            public void convert(CommonViewHolder holder, T t) {
                ListDialog.this.convertItemView(holder, t);
            }
        };
        listView.setAdapter(adapter);
        if (itemChildClickListener != null) {
            adapter.setOnItemChildClickListener(itemChildClickListener);
        }
        listView.setOnItemClickListener(itemClickListener);

        cancelImageView = (ImageView) findViewById(R.id.dialog_list_cancel);
        cancelImageView.setVisibility(visibility);
        cancelImageView.setOnClickListener(this);

        titleTextView = (TextView) findViewById(R.id.dialog_list_tile_textView);
        titleTextView.setText(title);

        // Applied in onCreate, so it overrides any setCancelable call made before then.
        setCancelable(cancelable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_list_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // Refreshes on each show, since the data may have changed while the dialog was hidden.
        super.show();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public abstract void convertItemView(CommonViewHolder holder, T t);

    public ListDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ListDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ListDialog setWrapContent(boolean wrapContent) {
        isWrapContent = wrapContent;
        return this;
    }

    public ListDialog setCancelVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    public ListDialog setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ListDialog setData(List<T> data) {
        if (data != null) {
            // The input is copied before clearing, so passing this dialog's own list still works
            // instead of emptying it and then adding nothing.
            List<T> newData = new ArrayList<>(data);
            this.data.clear();
            addData(newData);
        }
        return this;
    }

    public ListDialog addData(List<T> data) {
        if (data != null) {
            this.data.addAll(data);
            // Before onCreate the adapter is null; the new items are picked up when it is created.
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        return this;
    }

    public ListDialog setItemChildClickListener(CommonAdapter.OnItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
        return this;
    }

    public ListDialog setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
}
