// Stand-in for Tencent Cloud Huiyan face verify (not served): an SDK type that the code (unnamed/FaceVerifyBridge)
// names without an import, so it stands in the package `unnamed`.
package unnamed;

public class SdkError {
    private final String domain;
    private final String code;
    private final String desc;
    private final String reason;

    public SdkError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }
}
