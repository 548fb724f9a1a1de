// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.x): a container
// around a list (its first child, or the first RecyclerView inside it) that starts a refresh on a pull
// down at the top and a load-more on a pull up at the end or when the list is scrolled to its end.
// autoRefresh/autoLoadMore call the listener at once when enabled and idle; finish* end the state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private final ProgressBar indicator;
    private final int touchSlop;
    private final int trigger;
    private View content;
    private View scrollable;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        scrollable = findRecyclerView(content);
        if (scrollable == null) scrollable = content;
        else ((RecyclerView) scrollable).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1)) autoLoadMore();
            }
        });
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        addView(indicator, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL));
    }

    private static View findRecyclerView(View v) {
        if (v instanceof RecyclerView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findRecyclerView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void autoRefresh() {
        if (!enableRefresh || refreshing || loading) return;
        refreshing = true;
        showIndicator(Gravity.TOP);
        if (listener != null) listener.onRefresh(this);
    }

    @Override
    public void autoLoadMore() {
        if (!enableLoadMore || refreshing || loading) return;
        loading = true;
        showIndicator(Gravity.BOTTOM);
        if (listener != null) listener.onLoadMore(this);
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        if (!loading) indicator.setVisibility(GONE);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        if (!refreshing) indicator.setVisibility(GONE);
    }

    private void showIndicator(int verticalGravity) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = verticalGravity | Gravity.CENTER_HORIZONTAL;
        indicator.setVisibility(VISIBLE);
        indicator.requestLayout();
    }

    /** How far the content follows a pull of dy: half of it, in an enabled direction the list can't scroll. */
    private float pull(float dy) {
        if (content == null || refreshing || loading) return 0;
        if (dy > 0 && enableRefresh && !scrollable.canScrollVertically(-1)) return dy / 2;
        if (dy < 0 && enableLoadMore && !scrollable.canScrollVertically(1)) return dy / 2;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(pull(e.getY() - downY)) * 2 > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (content == null) return false;
        float offset = pull(e.getY() - downY);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            content.setTranslationY(offset);
        } else {
            content.setTranslationY(0);
            if (action == MotionEvent.ACTION_UP && offset > trigger) autoRefresh();
            else if (action == MotionEvent.ACTION_UP && -offset > trigger) autoLoadMore();
        }
        return true;
    }
}
