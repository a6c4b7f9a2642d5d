/*
 * Holds a user's name, mobile number and two balances, set only through the constructor; there are
 * no setters, so the values stay fixed after construction.
 */
package com.mobile.punjabpay.model;

/** Downline user shown by UserListAdapter: name, mobile and both balances. */
public class UserModel {
    private String name, mobile, balance, dmrBalance;

    public UserModel(String name, String mobile, String balance, String dmrBalance) {
        this.name = name;
        this.mobile = mobile;
        this.balance = balance;
        this.dmrBalance = dmrBalance;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Returns the second balance passed to the constructor.
     */
    public String getDMRBalance() {
        return dmrBalance;
    }
}
