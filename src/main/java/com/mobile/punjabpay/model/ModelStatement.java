/*
 * Holds one statement entry as eighteen String fields, each with its own getter and setter and no
 * other logic. The fields cover identifiers, user and payment details, amounts, balances,
 * surcharge and commission values alongside their amounts, a remark and a date.
 */
package com.mobile.punjabpay.model;

public class ModelStatement {
    /**
     * Balances and amounts are Strings, so nothing ties Opening_Balance, Amount and
     * Closing_Balance together or checks that they parse; unset fields are null.
     */
    private String AutoNo,UserName,PaymentMode,Type,TransType,Amount,Total_Amount,CurrentBalance,Opening_Balance,
            Closing_Balance,Surcharge,Surcharge_Amount,Commission,Commission_Amount,Remark,RechargeId,CreatedDate,CrDrId;

    public String getAutoNo() {
        return AutoNo;
    }

    public void setAutoNo(String autoNo) {
        AutoNo = autoNo;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTransType() {
        return TransType;
    }

    public void setTransType(String transType) {
        TransType = transType;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * Total_Amount is set independently of Amount, Surcharge_Amount and Commission_Amount; the
     * class never computes it from them.
     */
    public String getTotal_Amount() {
        return Total_Amount;
    }

    public void setTotal_Amount(String total_Amount) {
        Total_Amount = total_Amount;
    }

    /**
     * CurrentBalance is separate from Opening_Balance and Closing_Balance, and each setter changes
     * only its own field.
     */
    public String getCurrentBalance() {
        return CurrentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        CurrentBalance = currentBalance;
    }

    public String getOpening_Balance() {
        return Opening_Balance;
    }

    public void setOpening_Balance(String opening_Balance) {
        Opening_Balance = opening_Balance;
    }

    public String getClosing_Balance() {
        return Closing_Balance;
    }

    public void setClosing_Balance(String closing_Balance) {
        Closing_Balance = closing_Balance;
    }

    /**
     * Surcharge and Surcharge_Amount are two separate fields, as are Commission and
     * Commission_Amount; setting one of a pair leaves the other as it was.
     */
    public String getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(String surcharge) {
        Surcharge = surcharge;
    }

    public String getSurcharge_Amount() {
        return Surcharge_Amount;
    }

    public void setSurcharge_Amount(String surcharge_Amount) {
        Surcharge_Amount = surcharge_Amount;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getCommission_Amount() {
        return Commission_Amount;
    }

    public void setCommission_Amount(String commission_Amount) {
        Commission_Amount = commission_Amount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * RechargeId and CrDrId are identifiers kept alongside AutoNo; none is checked here for
     * uniqueness or format.
     */
    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getCrDrId() {
        return CrDrId;
    }

    public void setCrDrId(String crDrId) {
        CrDrId = crDrId;
    }
}
