// Stand-in for Tencent Cloud Huiyan face verify (com.tencent.cloud.huiyansdkface, not served; a cloud service with its own UI): the verification modes.
package com.tencent.cloud.huiyansdkface.facelight.process;

public final class FaceVerifyStatus {
    private FaceVerifyStatus() {
    }

    public enum Mode {
        ACT, NUM, REFLECTION, GRADE
    }
}
