package com.mobile.punjabpay.model;

/** Transaction report row shown by TransactionReportAdapter. */
public class TransactionModel {
    private String i, txid, date, user, type, amount, closing, term, remark;

    public String getI() {
        return i;
    }

    public String getTxid() {
        return txid;
    }

    public String getDate() {
        return date;
    }

    public String getUser() {
        return user;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getClosing() {
        return closing;
    }

    public String getTerm() {
        return term;
    }

    public String getRemark() {
        return remark;
    }
}
