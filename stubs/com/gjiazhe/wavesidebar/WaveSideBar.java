// Stand-in for com.gjiazhe.wavesidebar.WaveSideBar (WaveSideBar library): a vertical index bar of the
// letters A to Z; touching or dragging over it reports the letter under the finger (once per change).
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class WaveSideBar extends View {
    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private static final String[] INDEX = new String[26];

    static {
        for (int i = 0; i < 26; i++) INDEX[i] = String.valueOf((char) ('A' + i));
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener listener;
    private int current = -1;

    /**
     * The attrs go on to View, but none of the library's own layout attributes (text colour, size,
     * position and the like) are read: the letters are always gray at 12sp.
     */
    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < INDEX.length; i++) {
            paint.setFakeBoldText(i == current);
            canvas.drawText(INDEX[i], x, getPaddingTop() + itemHeight * (i + 0.5f) - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEX.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = -1;
        } else {
            int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
            index = Math.max(0, Math.min(INDEX.length - 1, index));
            if (index != current) {
                current = index;
                if (listener != null) listener.onSelectIndexItem(INDEX[index]);
            }
        }
        invalidate();
        return true;
    }
}
