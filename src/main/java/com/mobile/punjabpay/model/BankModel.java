/*
 * A plain holder for one bank's details, with a getter and setter for each field and no logic,
 * validation or defaults; every field is a String and stays null until its setter runs.
 */
package com.mobile.punjabpay.model;

public class BankModel {
/**
 * imps_enabled, aeps_enabled and is_down are kept as Strings, not booleans, so callers must
 * compare their text. Setters store whatever is passed, including null or empty.
 */
private String id, bank_name, imps_enabled,aeps_enabled, bank_sort_name, branch_ifsc, ifsc_alias, bank_iin, is_down;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getImps_enabled() {
        return imps_enabled;
    }

    public void setImps_enabled(String imps_enabled) {
        this.imps_enabled = imps_enabled;
    }

    public String getAeps_enabled() {
        return aeps_enabled;
    }

    public void setAeps_enabled(String aeps_enabled) {
        this.aeps_enabled = aeps_enabled;
    }

    public String getBank_sort_name() {
        return bank_sort_name;
    }

    public void setBank_sort_name(String bank_sort_name) {
        this.bank_sort_name = bank_sort_name;
    }

    /**
     * branch_ifsc and ifsc_alias are separate fields; setting one leaves the other unchanged.
     */
    public String getBranch_ifsc() {
        return branch_ifsc;
    }

    public void setBranch_ifsc(String branch_ifsc) {
        this.branch_ifsc = branch_ifsc;
    }

    public String getIfsc_alias() {
        return ifsc_alias;
    }

    public void setIfsc_alias(String ifsc_alias) {
        this.ifsc_alias = ifsc_alias;
    }

    public String getBank_iin() {
        return bank_iin;
    }

    public void setBank_iin(String bank_iin) {
        this.bank_iin = bank_iin;
    }

    public String getIs_down() {
        return is_down;
    }

    public void setIs_down(String is_down) {
        this.is_down = is_down;
    }
}
