package com.mobile.punjabpay.model;

/** Commission row: operator name and its discount, both as received text. */
public class CommissionListModel {
    private String operator, discount;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
