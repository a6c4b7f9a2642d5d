/*
 * Holds one complaint's values as plain strings, set one at a time through setters; nothing is
 * parsed, checked or derived.
 */
package com.mobile.punjabpay.model;

/** Complaint record as listed by ComplainListActivity; all values are kept as received text. */
public class ComplainModel {
    /**
     * Ten fields in all; rechargeid and resolved_time have setters but no getters, so what is
     * stored there cannot be read back through this class.
     */
    private String autono, rechargeid, username, mobileno, status, remark, resolved_remark, complain_date, resolved_date, resolved_time;

    /**
     * Returns whatever text was set, or null if setAutono was never called.
     */
    public String getAutono() {
        return autono;
    }

    public void setAutono(String autono) {
        this.autono = autono;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The resolved values are stored as given; nothing here ties them to the status value.
     */
    public String getResolved_remark() {
        return resolved_remark;
    }

    public void setResolved_remark(String resolved_remark) {
        this.resolved_remark = resolved_remark;
    }

    public String getComplain_date() {
        return complain_date;
    }

    public void setComplain_date(String complain_date) {
        this.complain_date = complain_date;
    }

    public String getResolved_date() {
        return resolved_date;
    }

    public void setResolved_date(String resolved_date) {
        this.resolved_date = resolved_date;
    }

    /**
     * Setter only; the value is kept but has no matching getter.
     */
    public void setResolved_time(String resolved_time) {
        this.resolved_time = resolved_time;
    }
}
