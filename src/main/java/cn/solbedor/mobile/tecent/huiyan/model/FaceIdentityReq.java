/*
 * Holds the parameters of one face identity request as a mutable bean: string identifiers and
 * credentials plus a nested FaceIdentityReqConfig of session options. Every field starts null and
 * is filled only through its setter, with no validation, so a caller must set each value the
 * request needs before handing the object on. Java serialization works for the whole object
 * because the nested config class also implements Serializable.
 */
package cn.solbedor.mobile.tecent.huiyan.model;

import java.io.Serializable;

public class FaceIdentityReq implements Serializable {
    private String apiVersion;
    private String appid;
    private String faceId;
    private String licence;
    private String nonce;
    private String orderNo;
    /**
     * Null until setSdkConfig is called; after that the getter returns the same instance that was
     * set, so later edits to that config object show through here.
     */
    private FaceIdentityReqConfig sdkConfig;
    private String sign;
    private String userid;

    public String getApiVersion() {
        return apiVersion;
    }

    public String getAppid() {
        return appid;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getLicence() {
        return licence;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public FaceIdentityReqConfig getSdkConfig() {
        return sdkConfig;
    }

    public String getSign() {
        return sign;
    }

    public String getUserid() {
        return userid;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSdkConfig(FaceIdentityReqConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
