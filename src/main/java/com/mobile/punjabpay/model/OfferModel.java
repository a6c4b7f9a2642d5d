/*
 * Holds one shopping offer as strings set through setters; price and minimum quantity stay text,
 * and nothing is validated.
 */
package com.mobile.punjabpay.model;

/** Shopping offer item listed by OfferActivity; all values are kept as received text. */
public class OfferModel {
    /**
     * Ten fields; item_page_url, brand_name, delivering_state and isactive have setters only, so
     * they cannot be read back through this class.
     */
    private String autono, item_name, item_description, image_path, item_page_url, price, brand_name, delivering_state, minimun_qty, isactive;

    public String getAutono() {
        return autono;
    }

    public void setAutono(String autono) {
        this.autono = autono;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_description() {
        return item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setItem_page_url(String item_page_url) {
        this.item_page_url = item_page_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setDelivering_state(String delivering_state) {
        this.delivering_state = delivering_state;
    }

    /**
     * Returned as text, not a number; a caller doing arithmetic has to parse it.
     */
    public String getMinimun_qty() {
        return minimun_qty;
    }

    public void setMinimun_qty(String minimun_qty) {
        this.minimun_qty = minimun_qty;
    }

    /**
     * Setter only; the stored flag text has no getter.
     */
    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }
}
