/*
 * Holds one shopping order as strings set through setters; quantities and prices stay text, and no
 * totals are computed here.
 */
package com.mobile.punjabpay.model;

/** Shopping order record listed by MyOrderListActivity; all values are kept as received text. */
public class OrderHistory {
    /**
     * Thirteen fields; autono, username, item_id, qty, total_price and remark have setters only,
     * while the other seven can also be read.
     */
    private String autono, username, mobile_no, item_id, image_path, item_name, status, price, qty, total_price, recharge_id, remark, created_date;

    public void setAutono(String autono) {
        this.autono = autono;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    /**
     * total_price is stored as given; it is not computed from price and qty, and they are not
     * checked against it.
     */
    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    /**
     * Returns the stored text, or null if setRecharge_id was not called.
     */
    public String getRecharge_id() {
        return recharge_id;
    }

    public void setRecharge_id(String recharge_id) {
        this.recharge_id = recharge_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
