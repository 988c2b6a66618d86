/*
 * Non-cancelable prompt dialog with a title, a message and a row of buttons built at creation time
 * from the Event list. Callers chain setTitle, setContent and the add methods before show, because
 * onCreate turns each Event into an equal-width TextView with one-pixel grey dividers between
 * them. A button dismisses the dialog only when its listener is the dialog itself, as with
 * addCancel and the no-argument addOk; other listeners get the click and nothing more.
 */
package com.talbefen.lessononline.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbefen.lessononline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示Dialog
 */

public class NormalDialog extends Dialog implements View.OnClickListener {
    private TextView titleTextView, contentTextView;
    private LinearLayout linearLayout;
    private List<Event> events;
    private String title;
    private String content;

    public NormalDialog(Context context) {
        super(context, R.style.NormalDialog);
        setCancelable(false);
        events = new ArrayList<>();
        // The title defaults to the hint string resource; content stays null unless set.
        title = getContext().getString(R.string.hint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);

        titleTextView = (TextView) findViewById(R.id.dialog_title_textView);
        contentTextView = (TextView) findViewById(R.id.dialog_content_textView);
        titleTextView.setText(title);
        contentTextView.setText(content);

        linearLayout = (LinearLayout) findViewById(R.id.dialog_linearLayout);
        // Zero width with weight 1 splits the row evenly, e.g. three buttons each take a third;
        // one params object is shared by all buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

        for (int i = 0; i < events.size(); i++) {
            // A divider goes before every button but the first, so n buttons get n - 1 dividers.
            if (i != 0) {
                View view = new View(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setBackgroundColor(Color.parseColor("#b5b5b5"));
                linearLayout.addView(view);
            }
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(layoutParams);
            Event event = events.get(i);
            textView.setText(event.name);
            textView.setOnClickListener(event.onClickListener);
            // 12 dp of padding converted to pixels, e.g. 36 px at density 3.0.
            textView.setPadding(Math.round(12 * getContext().getResources().getDisplayMetrics().density),
                    Math.round(12 * getContext().getResources().getDisplayMetrics().density),
                    Math.round(12 * getContext().getResources().getDisplayMetrics().density),
                    Math.round(12 * getContext().getResources().getDisplayMetrics().density));
            // A button whose name equals 取消 gets the plain text color and ignores any color
            // passed; otherwise a nonzero color resource wins over colorPrimary.
            if (event.name.equals("取消")) {
                textView.setTextColor(getContext().getResources().getColor(R.color.text_color));
            } else {
                if (event.color != 0) {
                    textView.setTextColor(getContext().getResources().getColor(event.color));
                } else {
                    textView.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                }
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(17);
            linearLayout.addView(textView);
        }

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Default listener for addCancel and the no-argument addOk; it only dismisses.
        dismiss();
    }

    public NormalDialog addButton(String name, View.OnClickListener onClickListener) {
        Event event = new Event();
        event.name = name;
        event.onClickListener = onClickListener;
        this.events.add(event);
        return this;
    }

    @SuppressWarnings({"unused", "SameParameterValue"})
    public NormalDialog addButton(String name, int color, View.OnClickListener onClickListener) {
        Event event = new Event();
        event.name = name;
        event.color = color;
        event.onClickListener = onClickListener;
        this.events.add(event);
        return this;
    }

    @SuppressWarnings("unused")
    public NormalDialog addOk() {
        addOk(this);
        return this;
    }

    public NormalDialog addOk(View.OnClickListener onClickListener) {
        Event event = new Event();
        event.name = getContext().getString(R.string.determine);
        event.onClickListener = onClickListener;
        this.events.add(event);
        return this;
    }

    @SuppressWarnings({"UnusedReturnValue", "unused"})
    public NormalDialog addCancel() {
        Event event = new Event();
        event.name = getContext().getString(R.string.cancel);
        event.onClickListener = this;
        this.events.add(event);
        return this;
    }

    public NormalDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * color holds a color resource id, and zero means the default primary color.
     */
    class Event {
        public String name;
        public int color;
        public View.OnClickListener onClickListener;
    }
}
