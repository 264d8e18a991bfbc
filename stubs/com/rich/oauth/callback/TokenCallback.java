// Stand-in for RichAuth one-key login (com.rich.oauth, not served): the events of the login page.
package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

public interface TokenCallback {
    void onTokenSuccessResult(String token, String carrier);

    void onTokenFailureResult(String error);

    void onAuthLoginListener(Context context);

    void onCheckboxChecked(Context context, JSONObject jsonObject);

    void onCheckboxCheckedChange(boolean checked);

    void onLoginClickStart(Context context, JSONObject jsonObject);

    void onLoginClickComplete(Context context, JSONObject jsonObject);

    void onPressBackListener(Context context);
}
