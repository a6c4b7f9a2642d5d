/*
 * Holds the settings of one payment gateway entry as eleven String fields with plain accessors and
 * no behaviour.
 */
package com.mobile.punjabpay.model;

public class ModelGateway {
    /**
     * IsActive, Flat, Surc, Comm and Perc are Strings rather than flags or numbers. Any charge
     * calculation or active check must parse or compare them outside this class, and unset values
     * are null.
     */
    private String PaymentMode,Payment_Type,Payment_Gateway_Id,Url,Upi_Id,IsActive,ValueAmount,Flat,Surc,Comm,Perc;

    public String getUpi_Id() {
        return Upi_Id;
    }

    public void setUpi_Id(String upi_Id) {
        Upi_Id = upi_Id;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getFlat() {
        return Flat;
    }

    public void setFlat(String flat) {
        Flat = flat;
    }

    public String getPerc() {
        return Perc;
    }

    public void setPerc(String perc) {
        Perc = perc;
    }

    public String getSurc() {
        return Surc;
    }

    public void setSurc(String surc) {
        Surc = surc;
    }

    public String getComm() {
        return Comm;
    }

    public void setComm(String comm) {
        Comm = comm;
    }

    /**
     * ValueAmount is independent of Flat and Perc; the class never combines them.
     */
    public String getValueAmount() {
        return ValueAmount;
    }

    public void setValueAmount(String valueAmount) {
        ValueAmount = valueAmount;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getPayment_Type() {
        return Payment_Type;
    }

    public void setPayment_Type(String payment_Type) {
        Payment_Type = payment_Type;
    }

    /**
     * Url is stored as given; nothing here checks its form or that it is non-empty.
     */
    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getPayment_Gateway_Id() {
        return Payment_Gateway_Id;
    }

    public void setPayment_Gateway_Id(String payment_Gateway_Id) {
        Payment_Gateway_Id = payment_Gateway_Id;
    }
}
