/*
 * Holds the twelve String values of a statement row: a date, opening and closing balances,
 * movement amounts, and the M and P commission and surcharge amounts. Each field has a plain
 * getter and setter, and there is no other logic.
 */
package com.mobile.punjabpay.model;

public class ModelDailyStatement {
    /**
     * Amounts are Strings, so nothing here checks that Opening_Balance plus the movements equals
     * Closing_Balance, or that any value parses as a number. A caller doing arithmetic must parse
     * them and handle null, since unset fields stay null.
     */
    private String CreatedDate,Opening_Balance,Wallet,Revert,Recharge,Refund,WithDrawal,Closing_Balance,Commission_AmountM,Surcharge_AmountM,Commission_AmountP,Surcharge_AmountP;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getOpening_Balance() {
        return Opening_Balance;
    }

    public void setOpening_Balance(String opening_Balance) {
        Opening_Balance = opening_Balance;
    }

    public String getWallet() {
        return Wallet;
    }

    public void setWallet(String wallet) {
        Wallet = wallet;
    }

    public String getRevert() {
        return Revert;
    }

    public void setRevert(String revert) {
        Revert = revert;
    }

    public String getRecharge() {
        return Recharge;
    }

    public void setRecharge(String recharge) {
        Recharge = recharge;
    }

    public String getRefund() {
        return Refund;
    }

    public void setRefund(String refund) {
        Refund = refund;
    }

    public String getWithDrawal() {
        return WithDrawal;
    }

    public void setWithDrawal(String withDrawal) {
        WithDrawal = withDrawal;
    }

    public String getClosing_Balance() {
        return Closing_Balance;
    }

    public void setClosing_Balance(String closing_Balance) {
        Closing_Balance = closing_Balance;
    }

    /**
     * The getters and setters below appear in a different order from the field list; each one
     * still reads or writes only the field its name matches.
     */
    public String getSurcharge_AmountP() {
        return Surcharge_AmountP;
    }

    public void setSurcharge_AmountP(String surcharge_AmountP) {
        Surcharge_AmountP = surcharge_AmountP;
    }

    public String getCommission_AmountP() {
        return Commission_AmountP;
    }

    public void setCommission_AmountP(String commission_AmountP) {
        Commission_AmountP = commission_AmountP;
    }

    /**
     * Commission_AmountM and Commission_AmountP are independent fields, so setting one does not
     * change the other; the same holds for the two surcharge amounts.
     */
    public String getCommission_AmountM() {
        return Commission_AmountM;
    }

    public void setCommission_AmountM(String commission_AmountM) {
        Commission_AmountM = commission_AmountM;
    }

    public String getSurcharge_AmountM() {
        return Surcharge_AmountM;
    }

    public void setSurcharge_AmountM(String surcharge_AmountM) {
        Surcharge_AmountM = surcharge_AmountM;
    }
}
