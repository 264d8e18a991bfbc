/*
 * Connects a React Native call to the face verification SDK. initByWrap takes the current activity
 * and wraps a Promise in a Callback. init turns the JS map into an SDK Bundle and logs in with
 * either the will-mode or the advanced SDK. On login success, startWbFaceVerifySdk starts
 * verification. A login failure releases the SDK and reports the error; a finished verification
 * reports success or the SDK error and then releases, so the promise resolves with null or rejects
 * with the error code and description.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.solbedor.mobile.tecent.huiyan.model.FaceIdentityReq;
import cn.solbedor.mobile.tecent.huiyan.model.FaceIdentityReqConfig;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

public class FaceVerifyBridge {
    /**
     * Converts the parameters passed from JS into the bundle expected by the face verification SDK.
     */
    public static Bundle parameterConversion(ReadableMap params) {
        // The JS map is read into a typed request whose getters supply both the identity fields
        // and the optional SDK configuration.
        FaceIdentityReq jsResult = ReactMapConverter.readableMap2Object(params, FaceIdentityReq.class);

        Bundle bundle = new Bundle();
        // Arguments are positional, so their order must match the SDK constructor; the mode is
        // always GRADE.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                jsResult.getFaceId(),
                jsResult.getOrderNo(),
                jsResult.getAppid(),
                jsResult.getApiVersion(),
                jsResult.getNonce(),
                jsResult.getUserid(),
                jsResult.getSign(),
                FaceVerifyStatus.Mode.GRADE,
                jsResult.getLicence());
        bundle.putSerializable("inputData", inputData);

        // Without sdkConfig, the bundle carries only inputData and no option keys.
        FaceIdentityReqConfig config = jsResult.getSdkConfig();
        if(config !=null){
            bundle.putBoolean("showSuccessPage",config.isShowSuccessPage());
            bundle.putBoolean("showFailPage",config.isShowFailurePage());
            bundle.putBoolean("recordWillVideo", config.isRecordWillVideo());
            bundle.putBoolean("checkWillVideo", config.isCheckWillVideo());
            // Both logging keys come from one value and are true only when enableTrackLog equals
            // 1.
            bundle.putBoolean("isEnableLog", config.getEnableTrackLog() == 1);
            bundle.putBoolean("enableTrackLog", config.getEnableTrackLog() == 1);
            bundle.putString("dialogTitle", config.getExitAlertTitle());
            bundle.putString("dialogText", config.getExitAlertMessage());
            bundle.putString("dialogYes",config.getExitAlertLeft());
            bundle.putString("dialogNo",config.getExitAlertRight());
            bundle.putBoolean("videoUpload",config.isRecordVideo());
            bundle.putBoolean("videoCheck",config.isCheckVideo());
            // Inverted: a muted config disables voice playback.
            bundle.putBoolean("playVoice",!config.isMute());
            bundle.putBoolean("returnVideo", config.isReturnVideo());
            bundle.putBoolean("isAbroad", config.isAbroad());
            bundle.putBoolean("isIpv6", config.isIpv6());
            bundle.putString("userAESIv", config.getAesIV());
            bundle.putString("userPublicKey", config.getPublicKey());

            // Theme 1 selects white, and any other value selects black.
            bundle.putString("colorMode", (int) config.getTheme() == 1 ? "white":"black");

            // Codes 1 to 6 map to the listed languages; 0 and any unknown code fall back to zh_cn.
            switch ((int)config.getLanguage()){
                case 1:
                    bundle.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_zh_hk");
                    break;
                case 2:
                    bundle.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_en");
                    break;
                case 3:
                    bundle.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_id");
                    break;
                case 4:
                    bundle.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_ja");
                    break;
                case 5:
                    bundle.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_ko");
                    break;
                case 6:
                    bundle.putString("WBFaceVerifyLanguage","WBFaceVerifyLanguage_th");
                    break;
                default:
                    bundle.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_zh_cn");
                    break;
            }
            bundle.putString("customerTipsInLive", config.getCustomTipsInDetect());
            bundle.putString("customerTipsInUpload", config.getCustomTipsInUpload());
            bundle.putString("customerLongTip", config.getBottomCustomTips());
            // Any nonzero tipsLoc is written as 1.
            bundle.putInt("uiType", config.getTipsLoc() == 0 ? 0:1);
            bundle.putString("customerWillPermissionReason", config.getCustomerWillPermissionReason());
            bundle.putString("customerCamReason", config.getCustomerCamReason());

            // Only compareType 1 enables ID card comparison; any other value sends none.
            bundle.putString("compareType", (int) config.getCompareType() == 1 ? "idCard":"none");
            bundle.putBoolean("isSimpleMode", config.isSimpleMode());
        }

        return bundle;
    }

    /**
     * isWill chooses initWillSdk or initAdvSdk; both paths share the same listener logic, and
     * params are converted again on each call.
     */
    public static void init(Activity activity, boolean isWill, ReadableMap params, Callback<Boolean> callback){
        if (isWill) {
            WbCloudFaceVerifySdk.getInstance().initWillSdk(activity, parameterConversion(params), new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    startWbFaceVerifySdk(activity,callback);
                }

                @Override
                public void onLoginFailed(SdkError sdkError) {
                    // The SDK is released before the error is reported, so a retry starts from a
                    // fresh instance.
                    WbCloudFaceVerifySdk.getInstance().release();
                    Log.e("ReactNativeJS", "domain: " + sdkError.getDomain() + " code: " + sdkError.getCode() + " desc: " + sdkError.getDesc() + " reason: " + sdkError.getReason());
                    callback.onError(sdkError.getCode(), sdkError.getDesc());
                }
            });
        } else {
            WbCloudFaceVerifySdk.getInstance().initAdvSdk(activity, parameterConversion(params), new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    startWbFaceVerifySdk(activity,callback);
                }

                @Override
                public void onLoginFailed(SdkError sdkError) {
                    WbCloudFaceVerifySdk.getInstance().release();
                    Log.e("ReactNativeJS", "domain: " + sdkError.getDomain() + " code: " + sdkError.getCode() + " desc: " + sdkError.getDesc() + " reason: " + sdkError.getReason());
                    callback.onError(sdkError.getCode(), sdkError.getDesc());
                }
            });
        }
    }

    /**
     * Must run only after a successful login, which is why init calls it from onLoginSuccess.
     */
    public static void startWbFaceVerifySdk(Activity activity, Callback<Boolean> callback) {
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, new FinishListener() {
            @Override
            public void onFinish(VerifyResult verifyResult) {
                if (verifyResult != null) {
                    if (verifyResult.isSuccess()) {
                        //人脸识别通过,同一人
                        callback.onSuccess(true);
                    } else {//刷脸未通过
                        SdkError sdkError = verifyResult.getError();
                        Log.e("ReactNativeJS", "domain: " + sdkError.getDomain() + " code: " + sdkError.getCode() + " desc: " + sdkError.getDesc() + " reason: " + sdkError.getReason());
                        callback.onError(sdkError.getCode(), sdkError.getDesc());
                    }
                } else {
                    // A null result is reported with code -1.
                    callback.onError("-1", "未知错误");
                }
                // Runs after every outcome, so the SDK is released once per verification.
                WbCloudFaceVerifySdk.getInstance().release();
            }
        });
    }

    /**
     * The activity is read at call time and passed to both SDK steps.
     */
    @SuppressLint("WrongConstant")
    public static void initByWrap(ReactApplicationContext reactContext, boolean isWill,
                                  ReadableMap params, Promise promise){
        Activity activity = reactContext.getCurrentActivity();
        init(activity,isWill,params,new Callback<Boolean>(){
            @Override
            public void onSuccess(Boolean aBoolean) {
                super.onSuccess(aBoolean);
                promise.resolve(null);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                promise.reject(code,msg);
            }
        });
    }
}
