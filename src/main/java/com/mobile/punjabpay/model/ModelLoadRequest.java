/*
 * Holds one load request record as eight String fields, each with a getter and setter and no
 * logic. Its fields match ModelTopup exactly, though neither class extends the other.
 */
package com.mobile.punjabpay.model;

public class ModelLoadRequest {
    /**
     * Amount and Status are text, so callers must parse or compare them. Every field is null until
     * set, and setters accept null or empty without checks.
     */
    private String AutoNo,PaymentMode,CreditType,PaymentType,Amount,Status,TransId,CreatedDate;

    public String getAutoNo() {
        return AutoNo;
    }

    public void setAutoNo(String autoNo) {
        AutoNo = autoNo;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getCreditType() {
        return CreditType;
    }

    public void setCreditType(String creditType) {
        CreditType = creditType;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTransId() {
        return TransId;
    }

    public void setTransId(String transId) {
        TransId = transId;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
