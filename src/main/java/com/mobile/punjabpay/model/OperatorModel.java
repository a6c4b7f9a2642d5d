/*
 * Holds one operator's type, name, code and logo name as strings, with no checks.
 */
package com.mobile.punjabpay.model;

/** Operator entry: service type, display name, operator code and logo file name. */
public class OperatorModel {
    private String type, operator, code, logo;

    /**
     * Setter only; the type is stored but has no getter.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
