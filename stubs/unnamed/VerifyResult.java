// Stand-in for Tencent Cloud Huiyan face verify (not served): an SDK type that the code (unnamed/FaceVerifyBridge)
// names without an import, so it stands in the package `unnamed`.
package unnamed;

public class VerifyResult {
    private final boolean success;
    private final SdkError error;

    public VerifyResult(boolean success, SdkError error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public SdkError getError() {
        return error;
    }
}
