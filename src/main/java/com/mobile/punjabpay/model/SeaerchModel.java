/*
 * Holds one recharge search result as strings, with a getter and a setter for each of its seven
 * fields and no checks.
 */
package com.mobile.punjabpay.model;

/** Recharge status search result shown by SearchReportAdapter. */
public class SeaerchModel {
    /**
     * Amount and date are kept as received text; nothing here parses or formats them.
     */
    private String txid, date, mobile, operatorID, status, amount, operator;

    public String getTxid() {
        return txid;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(String operatorID) {
        this.operatorID = operatorID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the amount text unchanged, or null if it was never set.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
