package com.torreza.tapcrm.permissionutils;

/**
 * Asked, after a denial, whether to request the denied permissions again.
 */
public interface AskagainCallback {
    void showRequestPermission(UserResponse response);

    interface UserResponse {
        void result(boolean askAgain);
    }
}
