package com.mobile.punjabpay.model;

/** Notification message shown by NotificationAdapter; dateTime holds epoch milliseconds as text. */
public class FcmMessage {
    private String title, message, sender, dateTime, icon;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getIcon() {
        return icon;
    }
}
