/*
 * Holds one offer's amount and description as strings, set and read through plain accessors with
 * no checks.
 */
package com.mobile.punjabpay.model;

/** Operator offer row: amount and description. */
public class ModelClassRoffer {
    private String rs, desc;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
