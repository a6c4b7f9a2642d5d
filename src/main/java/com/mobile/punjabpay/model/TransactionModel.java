/*
 * Holds one transaction report row as strings, with getters grouped before setters and every one
 * of its nine fields having both.
 */
package com.mobile.punjabpay.model;

/** Transaction report row shown by TransactionReportAdapter. */
public class TransactionModel {
    /**
     * Amount and closing stay text; no balance is computed or checked here.
     */
    private String serialNo, txid, date, user, type, amount, closing, term, remark;

    public String getSerialNo() {
        return serialNo;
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

    /**
     * Returns the stored text, or null if setTerm was never called.
     */
    public String getTerm() {
        return term;
    }

    public String getRemark() {
        return remark;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setClosing(String closing) {
        this.closing = closing;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
