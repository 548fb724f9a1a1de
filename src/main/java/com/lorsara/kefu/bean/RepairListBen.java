/*
 * The quote payload that WeiXiuBaoJiaActivity reads: one CateListBean per repair type, each with
 * its items. Gson serializes the same beans back when the quote is confirmed, so the field names
 * are the JSON keys in both directions.
 */
package com.lorsara.kefu.bean;

import java.util.List;

/**
 * The quote of an order (order/repairList): chosen items grouped by repair type.
 */
public class RepairListBen {
    private List<CateListBean> cate_list;

    public List<CateListBean> getCate_list() {
        return cate_list;
    }

    /**
     * money is the type's total as sent. setMoney changes it locally, and because
     * WeiXiuBaoJiaActivity's total sums this field, such a change alters the total shown and the
     * amount sent.
     */
    public static class CateListBean {
        private int catid;
        private String catname;
        private double money;// 本类合计
        private List<CateInfoBean> cate_info;

        public int getCatid() {
            return catid;
        }

        public String getCatname() {
            return catname;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public List<CateInfoBean> getCate_info() {
            return cate_info;
        }

        /**
         * One quoted item. Nothing here multiplies price by qty, so the only amount for the item
         * is the one included in its type's money.
         */
        public static class CateInfoBean {
            private int order_goods_id;
            private String title;
            private double price;
            private int qty;

            public int getOrder_goods_id() {
                return order_goods_id;
            }

            public String getTitle() {
                return title;
            }

            public double getPrice() {
                return price;
            }

            public int getQty() {
                return qty;
            }
        }
    }
}
