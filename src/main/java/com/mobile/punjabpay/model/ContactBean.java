package com.mobile.punjabpay.model;

/** Phone contact (name and number) used by the contact pickers. */
public class ContactBean {
    private String name, phoneNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
