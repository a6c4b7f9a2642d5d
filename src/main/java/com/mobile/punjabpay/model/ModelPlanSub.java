/*
 * Holds one mobile plan's price, description, validity and update text as strings through plain
 * accessors with no checks.
 */
package com.mobile.punjabpay.model;

/** Mobile plan entry of a ModelPlanMain category; last_update stays null when not supplied. */
public class ModelPlanSub {
    private String rs, desc, validity, last_update;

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

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    /**
     * Returns null if setLast_update was never called, so callers need to handle a missing value.
     */
    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }
}
