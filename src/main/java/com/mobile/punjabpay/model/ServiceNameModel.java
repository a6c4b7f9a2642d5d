package com.mobile.punjabpay.model;

/** Service entry for ServiceAdapter: name and square image path. */
public class ServiceNameModel {
    private String service, sqaure_Image;

    public String getService() {
        return service;
    }

    public String getSqaure_Image() {
        return sqaure_Image;
    }
}
