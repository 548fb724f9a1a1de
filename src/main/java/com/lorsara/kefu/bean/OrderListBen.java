/*
 * One row of an order list as Gson fills it. Unlike HomeListBen.Price_listBen, its position stays
 * as strings with no parsing helpers.
 */
package com.lorsara.kefu.bean;

public class OrderListBen {
    private String order_id;
    private String order_sn;
    private String phone;
    private String lat;
    private String lng;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPhone() {
        return phone;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
