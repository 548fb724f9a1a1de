/*
 * A five-tab bar that keeps one tab selected and, once linked, stays in step with a ViewPager in
 * both directions. Tapping a tab moves the pager, and swiping the pager moves the highlight. The
 * shared position field is the single record of the selected tab, and both listeners update it
 * before acting.
 */
package com.lorsara.kefu.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.lorsara.kefu.R;

import java.util.ArrayList;
import java.util.List;

public class CustomHomeTab extends LinearLayout {

    /**
     * Indexes 0 to 4 match tab1 to tab5 and match the pager page numbers.
     */
    private List<View> viewList = new ArrayList<>();
    ViewPager viewPager;

    public CustomHomeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomHomeTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout directly to this LinearLayout.
        View inflate = inflater.inflate(R.layout.item_home_tab1_layout, this);

        View tab1, tab2, tab3, tab4, tab5;
        tab1 = inflate.findViewById(R.id.tab1);
        tab2 = inflate.findViewById(R.id.tab2);
        tab3 = inflate.findViewById(R.id.tab3);
        tab4 = inflate.findViewById(R.id.tab4);
        tab5 = inflate.findViewById(R.id.tab5);

        viewList.add(tab1);
        viewList.add(tab2);
        viewList.add(tab3);
        viewList.add(tab4);
        viewList.add(tab5);


        // Matches the initial value of position, which is 0.
        viewList.get(0).setSelected(true);


        // Each tab gets its own listener instance; the index is worked out from the view id when
        // it is clicked.
        tab1.setOnClickListener(getOnClick());
        tab2.setOnClickListener(getOnClick());
        tab3.setOnClickListener(getOnClick());
        tab4.setOnClickListener(getOnClick());
        tab5.setOnClickListener(getOnClick());

    }


    /**
     * The currently selected tab index, read and written by both the click listener and the page
     * listener.
     */
    int position = 0;

    /**
     * Until this is called, taps only change the highlight and no pager moves.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Ignores the page that is already selected, including the callback fired by
                // setCurrentItem after a tap.
                if (position == CustomHomeTab.this.position) return;

                viewList.get(CustomHomeTab.this.position).setSelected(false);
                viewList.get(position).setSelected(true);
                CustomHomeTab.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private View.OnClickListener getOnClick() {
        return v -> {
            // An id outside the five tabs falls back to index 0.
            int index = 0;
            switch (v.getId()) {
                case R.id.tab1:
                    index = 0;
                    break;
                case R.id.tab2:
                    index = 1;
                    break;
                case R.id.tab3:
                    index = 2;
                    break;
                case R.id.tab4:
                    index = 3;
                    break;
                case R.id.tab5:
                    index = 4;
                    break;
            }
            if (index == position) return;
            viewList.get(position).setSelected(false);
            viewList.get(index).setSelected(true);


            // Updated before setCurrentItem so the onPageSelected that call triggers sees no
            // change and returns early.
            position = index;

            if (viewPager != null) {
                viewPager.setCurrentItem(position);
            }
        };
    }

}
