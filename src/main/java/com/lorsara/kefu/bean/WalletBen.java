/*
 * Holds a service user's wallet summary: id, balance, phone, real name, withdrawal record count,
 * turnover, frozen amount and totals. Only the balance is numeric; the other money figures are
 * kept as the strings they arrive as.
 */
package com.lorsara.kefu.bean;

public class WalletBen {
    private int service_userid;// 当前用户id

    private double balance;// 余额

    private String mobile;// 电话号码

    private String record_num;// 提现记录条数

    private String realname;// 真实姓名

    private String profit;// 累计营业额

    private String accountFrozen;// 账户冻结金额

    private String total;// 账户所有

    private String totalWithdrawal;

    /**
     * Formats the double with String.valueOf, so a balance of 100 gives "100.0" and 12.5 gives
     * "12.5", with no rounding to two decimals.
     */
    public String getBalance() {
        return String.valueOf(balance);
    }

    /**
     * Returns the raw double, for callers that need to compare or calculate with the balance.
     */
    public double getBalance1() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getTotalWithdrawal() {
        return totalWithdrawal;
    }

    public void setTotalWithdrawal(String totalWithdrawal) {
        this.totalWithdrawal = totalWithdrawal;
    }

    public int getService_userid() {
        return service_userid;
    }

    public void setService_userid(int service_userid) {
        this.service_userid = service_userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRecord_num() {
        return record_num;
    }

    public void setRecord_num(String record_num) {
        this.record_num = record_num;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getAccountFrozen() {
        return accountFrozen;
    }

    public void setAccountFrozen(String accountFrozen) {
        this.accountFrozen = accountFrozen;
    }


    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
