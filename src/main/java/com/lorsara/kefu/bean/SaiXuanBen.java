/*
 * Groups a title with a list of TextBen options, each carrying its subtitle text and a selection
 * flag that callers flip with setSelect.
 */
package com.lorsara.kefu.bean;

import java.util.List;

public class SaiXuanBen {

    private String title;
    private List<TextBen> listData;

    /**
     * The list is stored as passed, so later changes the caller makes to it show through
     * getListData.
     */
    public SaiXuanBen(String title, List<TextBen> listData) {
        this.title = title;
        this.listData = listData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TextBen> getListData() {
        return listData;
    }

    public void setListData(List<TextBen> listData) {
        this.listData = listData;
    }

    /**
     * TextBen's constructor takes the subtitle first and the flag second, the reverse of the field
     * order.
     */
    public static class TextBen {

        boolean isSelect;
        String subtitle;

        public TextBen(String subtitle,boolean isSelect) {
            this.isSelect = isSelect;
            this.subtitle = subtitle;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }
}
