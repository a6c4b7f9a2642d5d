package com.mobile.punjabpay.permissionutils;

// Asked to explain denied permissions; the answer given to the UserResponse decides whether they are requested again.
public interface AskagainCallback {
    void showRequestPermission(UserResponse response);

    interface UserResponse {
        void result(boolean askagain);
    }
}
