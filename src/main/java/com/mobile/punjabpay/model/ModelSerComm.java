/*
 * Pairs a service name with its commission and surcharge, all as Strings with plain accessors;
 * nothing here parses the values or relates commission to surcharge.
 */
package com.mobile.punjabpay.model;

public class ModelSerComm {
    private String Commission,ServiceName,Surcharge;

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(String surcharge) {
        Surcharge = surcharge;
    }
}
