/*
 * Drives a paged list inside a SmartRefreshLayout. Pull-to-refresh sets state true and pager 1,
 * load-more sets state false, and both then call initUrl. The subclass implements initUrl to
 * request page pager with getCallBack(). That callback replaces or appends rows according to
 * state, and shows the empty view only for an empty first page. It advances pager when a page
 * looks full. initUrl must read pager and state at call time, because both change between
 * requests.
 */
package com.lorsara.kefu.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorsara.kefu.R;
import com.lorsara.kefu.model.CallBack;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * BaseListFragment's paged list on an activity: refreshLayout, list and empty in the layout,
 * initUrl on every refresh and load-more, getCallBack() applying one page.
 */
public abstract class BaseListActivity<T> extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * Called once in initViews, and the result is kept in listAdapter.
     */
    protected abstract BaseQuickAdapter getListAdapter();

    protected abstract void initUrl();

    RefreshLayout refreshLayout;
    public RecyclerView list;
    public BaseQuickAdapter listAdapter;
    TextView empty;
    /**
     * Next page to request. It starts at 1 and goes back to 1 on every refresh.
     */
    public int pager = 1;
    /**
     * True while the pending request is a refresh, whose rows replace the list, and false for
     * load-more, whose rows are appended.
     */
    public boolean state = true;

    @Override
    public void initViews() {
        super.initViews();
        refreshLayout = findViewById(R.id.refreshLayout);
        empty = findViewById(R.id.empty);
        list = findViewById(R.id.list);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = getListAdapter();
        list.setAdapter(listAdapter);
        // Refresh is switched on here, while load-more keeps the layout's setting until the first
        // page arrives.
        setEnableRefresh(true);
    }

    public void autoLoadMore() {
        refreshLayout.autoLoadMore();
    }

    public void setEnableLoadMore(boolean isEnable) {
        refreshLayout.setEnableLoadMore(isEnable);
    }

    public void setEnableRefresh(boolean isEnable) {
        refreshLayout.setEnableRefresh(isEnable);
    }

    public void autoRefresh() {
        // The soft keyboard is hidden before the refresh starts.
        KeyboardUtils.hideSoftInput(this);
        refreshLayout.autoRefresh();
    }

    public void closeLoding() {
        // Both are finished because the callback does not track which of the two is running.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        state = true;
        pager = 1;
        initUrl();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        state = false;
        initUrl();
    }

    public CallBack<ArrayList<T>> getCallBack() {
        return new CallBack<ArrayList<T>>() {
            @Override
            public void onSuccess(ArrayList<T> listData, String remark) {
                // The empty view appears only when a refresh returns nothing. An empty load-more
                // keeps the rows already shown.
                boolean none = state && listData.size() == 0;
                empty.setVisibility(none ? View.VISIBLE : View.GONE);
                list.setVisibility(none ? View.GONE : View.VISIBLE);
                // A page of 5 or more rows may be followed by another, so load-more stays on. A
                // page of 4 or fewer turns it off. For example, pages of 10, 10 and 3 move pager
                // from 1 to 2 to 3, where it stays with load-more off.
                setEnableLoadMore(listData.size() >= 5);
                if (state) {
                    listAdapter.setNewData(listData);
                } else {
                    listAdapter.addData(listData);
                }
                if (listData.size() >= 5) {
                    pager++;
                }
                closeLoding();
            }

            @Override
            public void onFailure(String msg) {
                // On failure pager and the rows stay unchanged, so the next attempt asks for the
                // same page again.
                ToastUtils.showShort(msg);
                closeLoding();
            }
        };
    }
}
