/*
 * Read-only beans for the home list, filled by Gson: a user's head picture, nickname and area,
 * plus the nested order entry with its position. The position arrives as strings, and getLat1 and
 * getLng1 parse them into numbers.
 */
package com.lorsara.kefu.bean;

import java.io.Serializable;

public class HomeListBen {
    private String head;// 头像
    private String nickname;
    private String area;

    public String getHead() {
        return head;
    }

    public String getNickname() {
        return nickname;
    }

    public String getArea() {
        return area;
    }

    /**
     * An order with its position; MapActivity receives it in an Intent.
     */
    public static class Price_listBen implements Serializable {
        private String order_sn;
        private String mobile;
        private String order_id;
        private String lat;
        private String lng;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrder_id() {
            return order_id;
        }

        /**
         * The setters let an order's id and position be set locally before it is passed on.
         */
        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        /**
         * Double.parseDouble turns "30.52" into 30.52. It throws NullPointerException when lat is
         * missing and NumberFormatException for text that is not a number.
         */
        public double getLat1() {
            return Double.parseDouble(lat);
        }

        public double getLng1() {
            return Double.parseDouble(lng);
        }
    }
}
