/*
 * Holds one recharge history row as strings set through setters, with no parsing or checks.
 */
package com.mobile.punjabpay.model;

/** Recharge history row shown by TransactionAdapter; img is the operator logo file name. */
public class RechargeReportModel {
    /**
     * Eleven fields; user and message have setters but no getters, and every other field has both.
     */
    private String txid, date, mobile, service, type, operatorID, status, amount, user, message, img;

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

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Setter only; the user value cannot be read back.
     */
    public void setUser(String user) {
        this.user = user;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored logo name text, or null if it was never set.
     */
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
