// Stand-in for RichAuth one-key login (com.rich.oauth, not served). There is no carrier here: init succeeds,
// and preLogin and login answer that one-key login is not available, so callers take their SMS path.
package com.rich.oauth.core;

import android.app.Activity;
import android.content.Context;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

public final class RichAuth {
    static final String NOT_AVAILABLE = "one-key login is not available on this device";
    private static final RichAuth INSTANCE = new RichAuth();

    private RichAuth() {
    }

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitCallback callback) {
        callback.onInitSuccess();
    }

    public void preLogin(Activity activity, PreLoginCallback callback) {
        callback.onPreLoginFailure(NOT_AVAILABLE);
    }

    public void login(Activity activity, TokenCallback callback, UIConfigBuild config) {
        callback.onTokenFailureResult(NOT_AVAILABLE);
    }

    /** No login page is ever shown, so there is nothing to close. */
    public void closeOauthPage() {
    }
}
