// Stand-in for Tencent Cloud Huiyan face verify (not served): an SDK type that the code (unnamed/FaceVerifyBridge)
// names without an import, so it stands in the package `unnamed`.
package unnamed;

public interface FinishListener {
    void onFinish(VerifyResult result);
}
