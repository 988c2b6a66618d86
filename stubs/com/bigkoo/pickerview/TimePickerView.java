// Stand-in for Android-PickerView (not served on Maven Central): a date and time picker dialog (android DatePicker + TimePicker) that hands the chosen java.util.Date to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private final Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    /** The date and time the picker starts at. */
    public void setDate(Calendar calendar) {
        if (calendar != null) {
            date.setTimeInMillis(calendar.getTimeInMillis());
        }
    }

    public void show() {
        final Context context = builder.context;
        final DatePicker datePicker = new DatePicker(context);
        if (builder.startYear > 0 && builder.endYear >= builder.startYear) {
            Calendar min = Calendar.getInstance();
            min.clear();
            min.set(builder.startYear, Calendar.JANUARY, 1);
            Calendar max = Calendar.getInstance();
            max.clear();
            max.set(builder.endYear, Calendar.DECEMBER, 31, 23, 59, 59);
            datePicker.setMinDate(min.getTimeInMillis());
            datePicker.setMaxDate(max.getTimeInMillis());
        }
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(date.get(Calendar.MINUTE));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(scroll)
                .setPositiveButton(builder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        date.setTimeInMillis(picked.getTimeInMillis());
                        if (builder.listener != null) {
                            builder.listener.onTimeSelect(picked.getTime(), null);
                        }
                    }
                })
                .setNegativeButton(builder.cancelText, null)
                .create();
        dialog.show();
        Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (submit != null && builder.submitColor != 0) {
            submit.setTextColor(builder.submitColor);
        }
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (cancel != null && builder.cancelColor != 0) {
            cancel.setTextColor(builder.cancelColor);
        }
    }

    /**
     * Collects the picker's settings. Wheel-only look settings (centre/outer text colour, text size, divider,
     * labels, line spacing) are accepted and have no effect on the android pickers.
     */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String submitText = "OK";
        private String cancelText = "Cancel";
        private int submitColor;
        private int cancelColor;
        private int startYear;
        private int endYear;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) {
            this.submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setTextColorOut(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        /** Limits the years that can be picked, both ends included. */
        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
