/*
 * Drives a paged list screen on a pull-to-refresh layout. The first time the fragment is shown it
 * starts a refresh, and the refresh layout then calls onRefresh or onLoadMore. Each of those sets
 * the mode and page and then calls the subclass's initUrl. The subclass sends its request using
 * pager and passes getCallBack(), whose success handler replaces or appends the adapter data,
 * toggles the empty view, advances pager and stops the loading animation. The fields state and
 * pager are shared between the listener methods and that callback.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorsara.kefu.R;
import com.lorsara.kefu.model.CallBack;
import com.lorsara.kefu.util.MyProgressDialog;

import java.util.ArrayList;

public abstract class BaseListFragment<T> extends BaseLazyLoadFragment implements OnRefreshLoadMoreListener {


    protected abstract BaseQuickAdapter getListAdapter();

    RefreshLayout refreshLayout;
    public RecyclerView list;
    public BaseQuickAdapter listAdapter;
    TextView empty;
    /**
     * Page number the subclass sends. It is reset to 1 on refresh and advanced only after a page
     * of at least 5 items arrives.
     */
    public int pager = 1;
    /**
     * True for a refresh, false for a load-more. The callback reads it when the response arrives,
     * not when the request was made.
     */
    public boolean state = true;


    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        empty = view.findViewById(R.id.empty);
        list = view.findViewById(com.wanbang.server.R.id.list);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        list.setLayoutManager(getLayoutManager());
        listAdapter = getListAdapter();
        list.setAdapter(listAdapter);
        // Only refresh is switched on here; load-more is set by the callback from the size of each
        // page.
        setEnableRefresh(true);
    }

    @Override
    public void onFragmentFirst() {
        super.onFragmentFirst();
        autoRefresh();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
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
        // Hides the soft keyboard before the refresh animation and request start.
        KeyboardUtils.hideSoftInput(getActivity());
        refreshLayout.autoRefresh();
    }

    public void closeLoding() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        state = false;
        initUrl();
    }

    protected abstract void initUrl();

    public CallBack<ArrayList<T>> getCallBack() {

        return new CallBack<ArrayList<T>>() {
            @Override
            public void onSuccess(ArrayList<T> listData, String remark) {
                // The empty view shows only for an empty refresh; an empty load-more keeps the
                // existing rows visible.
                if (state && listData.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
                // 5 is the full-page threshold, and fewer items means no further page is offered.
                // E.g. a refresh returning 10 items replaces the data, moves pager from 1 to 2 and
                // keeps load-more on; a following load-more returning 3 items appends them, turns
                // load-more off and leaves pager at 2.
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
                // pager is left unchanged on failure, so the next load-more asks for the same page
                // again.
                ToastUtils.showShort(msg);
                closeLoding();
            }
        };
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        state = true;
        pager = 1;
        initUrl();
    }

    public void onRemovePosition(int position) {
        // Removes the row and then rebinds every row.
        listAdapter.remove(position);
        listAdapter.notifyDataSetChanged();
    }


    MyProgressDialog progressDialog;

    public void showDialog() {
        // The dialog is created once, lazily, and reused by later calls; dismiss does nothing
        // before the first showDialog.
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(getActivity());
        }
        progressDialog.show();
    }

    public void dismiss() {
        if (progressDialog != null) progressDialog.dismiss();
    }
}
