/*
 * Holds one transaction's values as strings, filled field by field through setters; balances,
 * amounts and commission are kept as text, and no arithmetic or check is done here.
 */
package com.mobile.punjabpay.model;

/** Last-transaction record filled by ElectricityActivity; values are kept as received text. */
public class ModelLastTxn {
    /**
     * Seventeen fields: eleven have getters, while id, surcharge, commission_Value,
     * surcharge_Value, comm_Sur_Type and effective_Amount are set but cannot be read back through
     * this class.
     */
    private String id, serviceName, serviceType, mobileNo, status, amount, transactionId, openingBal, closingBal, commission, surcharge, clientTxId, commission_Value, surcharge_Value, rechargeDate, comm_Sur_Type, effective_Amount;

    /**
     * Setter only; there is no getId.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setOpeningBal(String openingBal) {
        this.openingBal = openingBal;
    }

    public void setClosingBal(String closingBal) {
        this.closingBal = closingBal;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    /**
     * Surcharge and its value are stored separately from commission; neither is derived from
     * amount.
     */
    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public void setClientTxId(String clientTxId) {
        this.clientTxId = clientTxId;
    }

    public void setCommission_Value(String commission_Value) {
        this.commission_Value = commission_Value;
    }

    public void setSurcharge_Value(String surcharge_Value) {
        this.surcharge_Value = surcharge_Value;
    }

    public void setRechargeDate(String rechargeDate) {
        this.rechargeDate = rechargeDate;
    }

    public void setComm_Sur_Type(String comm_Sur_Type) {
        this.comm_Sur_Type = comm_Sur_Type;
    }

    public void setEffective_Amount(String effective_Amount) {
        this.effective_Amount = effective_Amount;
    }

    /**
     * The getters return the stored text unchanged, or null for any field whose setter was not
     * called.
     */
    public String getServiceName() {
        return serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOpeningBal() {
        return openingBal;
    }

    public String getClosingBal() {
        return closingBal;
    }

    public String getCommission() {
        return commission;
    }

    public String getClientTxId() {
        return clientTxId;
    }

    public String getRechargeDate() {
        return rechargeDate;
    }
}
