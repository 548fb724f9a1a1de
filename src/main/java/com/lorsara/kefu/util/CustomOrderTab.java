/*
 * A horizontally scrolling tab row built on a RecyclerView, where each tab shows a name and, when
 * non-zero, a count badge. It starts with five placeholder tabs. setAdapterData replaces them with
 * real TotalNumBen items and a new adapter whose taps also move the linked ViewPager. Taps and
 * page changes follow the same steps: clear every item's select flag, set the new one, redraw the
 * old and new rows, store the index in position, then scroll the row to it.
 */
package com.lorsara.kefu.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorsara.kefu.R;
import com.lorsara.kefu.bean.TotalNumBen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomOrderTab extends LinearLayout {


    RecyclerView recycler;
    ViewPager viewPager;
    /**
     * Starts empty, and the placeholder adapter does not use it; it holds items only after
     * setAdapterData.
     */
    public ArrayList<TotalNumBen> mData = new ArrayList<>();
    TabAdapter adapter;
    LinearLayoutManager linearLayoutManager;


    public CustomOrderTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomOrderTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.item_order_tab1_layout, this);

        recycler = inflate.findViewById(R.id.recycler);


        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(linearLayoutManager);

        // Placeholder tabs with zero counts, "全部" preselected. Their click handler only updates
        // position and scrolls, and it never touches the pager.
        adapter = new TabAdapter(Arrays.asList(new TotalNumBen("全部", 0, true),
                new TotalNumBen("待报单", 0),
                new TotalNumBen("待派单", 0),
                new TotalNumBen("已派单", 0),
                new TotalNumBen("跟进单", 0)), j -> {
            if (position == j) return;
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setSelect(false);
            }

            if (mData.size() > j) {
                mData.get(j).setSelect(true);
            }

            // Only the old and new rows are redrawn, not the whole list.
            adapter.notifyItemChanged(position);
            adapter.notifyItemChanged(j);
            position = j;
            linearLayoutManager.scrollToPosition(j);
        });
        recycler.setAdapter(adapter);

    }

    /**
     * data must hold at least one item, because mData.get(position) is read. The list is copied,
     * but the TotalNumBen objects are shared, so setSelect changes the caller's items too.
     */
    public void setAdapterData(ArrayList<TotalNumBen> data) {
        mData = new ArrayList<>();
        mData.addAll(data);
        // Keeps the selection if it still fits. For example, position 4 with three new items
        // resets to 0.
        if (position >= data.size()) position = 0;
        mData.get(position).setSelect(true);
        adapter = new TabAdapter(mData, j -> {
            if (position == j) return;
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setSelect(false);
            }
            if (mData.size() > j) {
                mData.get(j).setSelect(true);
            }
            adapter.notifyItemChanged(position);
            adapter.notifyItemChanged(j);
            position = j;
            // setupWithViewPager must have been called before a tap reaches here. Since position
            // is already updated, the resulting onPageSelected returns early.
            viewPager.setCurrentItem(j);
            linearLayoutManager.scrollToPosition(j);
        });
        recycler.setAdapter(adapter);
    }


    public interface OnClick {
        void onClick(int j);

    }

    class TabAdapter extends BaseQuickAdapter<TotalNumBen, BaseViewHolder> {
        OnClick click;

        public TabAdapter(List<TotalNumBen> data, OnClick click) {
            super(R.layout.item_title_tab_layout, data);
            this.click = click;
        }

        /**
         * The badge text is set only for non-zero counts, and it is hidden when the count is 0 or
         * on the first row.
         */
        @Override
        protected void convert(BaseViewHolder helper, TotalNumBen item) {
            helper.setText(R.id.ItemTitle, item.getName());
            if (item.getNum() != 0) {
                helper.setText(com.wanbang.server.R.id.number, "" + item.getNum());
            }
            helper.setGone(com.wanbang.server.R.id.number, item.getNum() == 0 || helper.getAdapterPosition() == 0);

            helper.getView(R.id.layout).setSelected(item.isSelect());
            // The position is read at click time, so it stays correct if rows move after binding.
            helper.getView(R.id.layout).setOnClickListener(view -> click.onClick(helper.getAdapterPosition()));

        }


    }

    /**
     * The selected tab index, shared by the tap handlers and the page listener.
     */
    int position = 0;

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the tap handler, but leaves the pager alone because the pager is the
                // source of this change.
                if (CustomOrderTab.this.position == position) return;
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setSelect(false);
                }

                if (mData.size() > position) {
                    mData.get(position).setSelect(true);
                }

                adapter.notifyItemChanged(CustomOrderTab.this.position);
                adapter.notifyItemChanged(position);
                CustomOrderTab.this.position = position;
                linearLayoutManager.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
