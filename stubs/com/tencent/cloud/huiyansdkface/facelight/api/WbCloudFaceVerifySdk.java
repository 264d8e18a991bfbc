// Stand-in for Tencent Cloud Huiyan face verify (com.tencent.cloud.huiyansdkface, not served; a cloud service with its own UI). There is no cloud here:
// signing in to it fails with "not available", so the caller reports the error to its page.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

import unnamed.FinishListener;
import unnamed.LoginListener;
import unnamed.SdkError;
import unnamed.VerifyResult;

public final class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private static final String DOMAIN = "WBFaceErrorDomainLoginNetwork";
    private static final String NOT_AVAILABLE_CODE = "-1";
    private static final String NOT_AVAILABLE = "face verification is not available on this device";

    private WbCloudFaceVerifySdk() {
    }

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initAdvSdk(Context context, Bundle data, LoginListener listener) {
        listener.onLoginFailed(new SdkError(DOMAIN, NOT_AVAILABLE_CODE, NOT_AVAILABLE, NOT_AVAILABLE));
    }

    public void initWillSdk(Context context, Bundle data, LoginListener listener) {
        listener.onLoginFailed(new SdkError(DOMAIN, NOT_AVAILABLE_CODE, NOT_AVAILABLE, NOT_AVAILABLE));
    }

    /**
     * Opens no capture screen: the listener hears at once of a failed verification carrying the
     * same not-available error as sign-in, whereas the SDK first runs its own face-capture
     * screens.
     */
    public void startWbFaceVerifySdk(Context context, FinishListener listener) {
        listener.onFinish(new VerifyResult(false, new SdkError(DOMAIN, NOT_AVAILABLE_CODE, NOT_AVAILABLE, NOT_AVAILABLE)));
    }

    public void release() {
    }

    /** What the page sends to start a verification. */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce, String userId,
                         String sign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
