/*
 * Describes one amount slab: String bounds Min_Amount and Max_Amount, plus the surcharge,
 * commission, User_Value, Flat and Perc fields that go with it. It only stores values.
 */
package com.mobile.punjabpay.model;

public class ModelSlabCommission {
    /**
     * The bounds are text, and nothing checks that Min_Amount is at most Max_Amount or decides
     * whether either end is inclusive. Matching an amount to a slab happens outside this class.
     */
    private String Min_Amount,Max_Amount,Surcharge_To_User,Commission_To_User,User_Value,Flat,Perc;

    public String getMin_Amount() {
        return Min_Amount;
    }

    public void setMin_Amount(String min_Amount) {
        Min_Amount = min_Amount;
    }

    public String getMax_Amount() {
        return Max_Amount;
    }

    public void setMax_Amount(String max_Amount) {
        Max_Amount = max_Amount;
    }

    public String getSurcharge_To_User() {
        return Surcharge_To_User;
    }

    public void setSurcharge_To_User(String surcharge_To_User) {
        Surcharge_To_User = surcharge_To_User;
    }

    public String getCommission_To_User() {
        return Commission_To_User;
    }

    public void setCommission_To_User(String commission_To_User) {
        Commission_To_User = commission_To_User;
    }

    public String getUser_Value() {
        return User_Value;
    }

    public void setUser_Value(String user_Value) {
        User_Value = user_Value;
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
}
