/*
 * Models the extra service items offered for a repair type as a list of titled groups. Each group
 * wraps one item with its goods id, title, price and a server-supplied selected flag. The item's
 * id, title and flag are writable, so the list can be edited locally after parsing.
 */
package com.lorsara.kefu.bean;

import java.util.List;

/**
 * Extra service items of a repair type (order/selRepair).
 */
public class SelrepairBen {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;// 分组名
        private IsSelBean k;

        public String getTitle() {
            return title;
        }

        public IsSelBean getK() {
            return k;
        }
    }

    public static class IsSelBean {
        private String goods_id;
        private String title;
        private String price;
        private int is_sel;// 1 已选

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public int getIs_sel() {
            return is_sel;
        }

        public void setIs_sel(int is_sel) {
            this.is_sel = is_sel;
        }

        /**
         * Only the value 1 counts as selected; 0, 2 or any other number gives false.
         */
        public boolean isSel() {
            return is_sel == 1;
        }
    }
}
