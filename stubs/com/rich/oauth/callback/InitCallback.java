// Stand-in for RichAuth one-key login (com.rich.oauth, not served): the answer to RichAuth.init.
package com.rich.oauth.callback;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailure(String errorMsg);
}
