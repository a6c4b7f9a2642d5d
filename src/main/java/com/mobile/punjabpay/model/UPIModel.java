package com.mobile.punjabpay.model;

/** UPI entry placeholder: LoadmoneyActivity1 only declares an (unused) list of these, so it has no members. */
public class UPIModel {
}
