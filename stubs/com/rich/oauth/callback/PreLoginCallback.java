// Stand-in for RichAuth one-key login (com.rich.oauth, not served): the answer to RichAuth.preLogin.
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String errorMsg);
}
