/*
 * Holds one referred user's name, mobile number and id as strings.
 */
package com.mobile.punjabpay.model;

/** Referred user: user name, mobile number and id. */
public class RefferModel {
    private String userName, mobileNo, userId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Setter only; the id is stored but has no getter.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
