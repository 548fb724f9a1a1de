// Stand-in for com.codbking.widget.DatePickDialog (codbking DatePicker library): a bottom dialog with a
// title, the picked date shown in the message format, NumberPickers (tags "year", "month", "day", "hour",
// "minute") for the fields of the DateType, starting at now, and 取消 / 确定 buttons; 确定 hands the
// picked Date to the OnSureLisener.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {
    private int yearLimit = 10;
    private CharSequence title;
    private DateType type = DateType.TYPE_ALL;
    private String messageFormat = "yyyy-MM-dd HH:mm";
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private final Calendar start = Calendar.getInstance();
    private TextView titleView;
    private TextView messageView;
    private NumberPicker year, month, day, hour, minute;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    /**
     * Unlike Dialog.setTitle, this sets no window title, since onCreate removes it. The text is
     * kept for the dialog's own title bar, which exists only after onCreate, so a title set
     * earlier shows once the dialog is built.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) titleView.setText(title);
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context c = getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(c, "取消");
        cancel.setOnClickListener(v -> dismiss());
        titleView = new TextView(c);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        TextView sure = button(c, "确定");
        sure.setOnClickListener(v -> {
            if (onSureLisener != null) onSureLisener.onSure(getDate());
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        messageView = new TextView(c);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);

        LinearLayout wheels = new LinearLayout(c);
        boolean date = type != DateType.TYPE_HM, time = type != DateType.TYPE_YMD;
        int y = start.get(Calendar.YEAR);
        if (date) {
            year = picker(wheels, "year", y - yearLimit, y + yearLimit, y);
            month = picker(wheels, "month", 1, 12, start.get(Calendar.MONTH) + 1);
            day = picker(wheels, "day", 1, start.getActualMaximum(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH));
        }
        if (time) {
            hour = picker(wheels, "hour", 0, 23, start.get(Calendar.HOUR_OF_DAY));
            minute = picker(wheels, "minute", 0, 59, start.get(Calendar.MINUTE));
        }
        root.addView(wheels);
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showMessage();
    }

    private static TextView button(Context c, String text) {
        TextView b = new TextView(c);
        b.setText(text);
        b.setTextColor(Color.BLUE);
        b.setPadding(24, 24, 24, 24);
        return b;
    }

    private NumberPicker picker(LinearLayout parent, String tag, int min, int max, int value) {
        NumberPicker p = new NumberPicker(getContext());
        p.setTag(tag);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        p.setFormatter(v -> String.format(Locale.US, "%02d", v));
        p.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (picker != day && day != null) {
                Calendar cal = Calendar.getInstance();
                cal.clear();
                cal.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            showMessage();
            if (onChangeLisener != null) onChangeLisener.onChanged(getDate());
        });
        parent.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private void showMessage() {
        messageView.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(getDate()));
    }

    /** The picked date; fields the type does not pick keep the time the dialog was made. */
    private Date getDate() {
        Calendar cal = (Calendar) start.clone();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (year != null) {
            cal.set(year.getValue(), month.getValue() - 1, 1);
            cal.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (hour != null) {
            cal.set(Calendar.HOUR_OF_DAY, hour.getValue());
            cal.set(Calendar.MINUTE, minute.getValue());
        }
        return cal.getTime();
    }
}
