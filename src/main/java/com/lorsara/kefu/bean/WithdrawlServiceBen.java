/*
 * Holds a withdrawable balance as a double; WalletListFragment also subscribes to this type as its
 * refresh event.
 */
package com.lorsara.kefu.bean;

public class WithdrawlServiceBen {
    private double balance;// 可提现余额

    public double getBalance() {
        return balance;
    }
}
