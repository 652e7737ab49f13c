/*
 * Receives login results and logout for the rest of the session.
 */
package com.belrevex.open.fastaccess.channel;

public interface LoginCallback {
    void onLoginSuccess(UserLoginResponse userLoginResponse);

    void onLoginFailed(String message);

    void onLogout();
}
