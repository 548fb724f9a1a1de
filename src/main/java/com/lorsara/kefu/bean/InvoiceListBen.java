/*
 * One invoice entry in a list, filled by Gson and read-only. status and type arrive as strings
 * carrying the codes noted beside them, so they must be compared with strings such as "1", not
 * numbers.
 */
package com.lorsara.kefu.bean;

public class InvoiceListBen {
    private int invoice_id;
    private String status;// 0 待审核，1 审核通过，2 审核不通过
    private String type;// 1 电子发票，其它纸质发票
    private String company;// 抬头
    private String phone;
    private String money;
    private String create_time;

    public int getInvoice_id() {
        return invoice_id;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getCompany() {
        return company;
    }

    public String getPhone() {
        return phone;
    }

    public String getMoney() {
        return money;
    }

    public String getCreate_time() {
        return create_time;
    }
}
