/*
 * Exposes analytics calls to JavaScript as a React Native module named Umeng, forwarding most
 * calls to UMConfigure or MobclickAgent with the stored React context where the call takes one.
 * The static preInit overloads take a plain Context, so they can run before any React context
 * exists, and init later completes setup with an app id and a channel. Both fall back to
 * UmengChannelConfig's channel when the given channel is null or empty. Because init stores
 * nothing, channel() always reports that configured channel. Only channel, getOaid and init
 * resolve promises, and no method here rejects one.
 */
package cn.solbedor.mobile.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ReadableArrayConverter;
import unnamed.UmengChannelConfig;

public class UmengModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public UmengModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * Uses the key and channel from UmengChannelConfig unchanged, with no empty check on either.
     */
    public static void preInit(Context context){
        // 第二个参数是应用上添加的appkey， 当你没有在应用中添加appkey时，你可以先设置一个在集成时的Demokey，我们优先使用应用上的appkey
        UMConfigure.preInit(context, UmengChannelConfig.getKey(), UmengChannelConfig.getChannel());
    }

    public static void preInit(Context context,String channel){
        // TextUtils.isEmpty is true for both null and "", so preInit(ctx, null) and preInit(ctx,
        // "") behave like the one-argument overload.
        if(TextUtils.isEmpty(channel)){
            channel = UmengChannelConfig.getChannel();
        }
        // 第二个参数是应用上添加的appkey， 当你没有在应用中添加appkey时，你可以先设置一个在集成时的Demokey，我们优先使用应用上的appkey
        UMConfigure.preInit(context,UmengChannelConfig.getKey(),channel);
    }

    @Override
    public String getName() {
        return "Umeng";
    }

    /**
     * 获取渠道号
     * @param promise 渠道号
     */
    @ReactMethod
    public void channel(Promise promise){
        promise.resolve(UmengChannelConfig.getChannel());
    }

    /**
     * 设置事件统计
     *
     * @param eventId 事件
     */
    @ReactMethod
    public void event(String eventId) {
        MobclickAgent.onEvent(reactContext, eventId);
    }

    /**
     * 事件统计
     *
     * @param eventId 事件
     * @param map     统计数据
     * @param counter 自定义数值
     */
    @ReactMethod
    public void eventWithCounter(String eventId, ReadableMap map, int counter) {
        // Only String values survive the copy below. For {page: "home", count: 3, flag: true} the
        // map sent on holds just page, because the bridge delivers numbers as Double and booleans
        // as Boolean; null values also fail instanceof and are dropped.
        HashMap<String, Object> objectMap = map.toHashMap();
        Map<String, String> stringMap = new HashMap<>();
        Set<Map.Entry<String, Object>> entrySet = objectMap.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            if (entry.getValue() instanceof String) {
                stringMap.put(entry.getKey(), (String) entry.getValue());
            }
        }
        MobclickAgent.onEventValue(reactContext, eventId, stringMap, counter);
    }

    /**
     * 事件统计
     *
     * @param eventId 事件
     * @param label   事件标识
     */
    @ReactMethod
    public void eventWithLabel(String eventId, String label) {
        MobclickAgent.onEvent(reactContext, eventId, label);
    }

    /**
     * 事件统计
     *
     * @param eventId 事件
     * @param map     参数
     */
    @ReactMethod
    public void eventWithParameters(String eventId, ReadableMap map) {
        // Unlike eventWithCounter, every value goes through untouched, so numbers, booleans and
        // nested maps reach onEventObject in whatever form toHashMap produced them.
        HashMap<String, Object> objectHashMap = map.toHashMap();
        MobclickAgent.onEventObject(reactContext, eventId, objectHashMap);
    }

    /**
     * 首次启动事件
     *
     * @param events 首次启动事件
     */
    @ReactMethod
    public void firstLaunchEvent(ReadableArray events) {
        List<String> list = ReadableArrayConverter.readableArray2listObject(events, String.class);
        MobclickAgent.setFirstLaunchEvent(reactContext, list);
    }

    @ReactMethod
    public void getOaid(Promise promise) {
        // The promise settles only when this listener fires, and there is no reject or timeout
        // path, so JavaScript keeps waiting if it never does.
        UMConfigure.getOaid(reactContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                promise.resolve(oaid);
            }
        });
    }

    /**
     * 初始化
     * @param appId 标识
     * @param channel 渠道
     * @param promise 返回
     */
    @ReactMethod
    public void init(String appId, String channel, Promise promise) {
        // A null or empty channel falls back to the configured one, e.g. init(id, "", p) registers
        // with UmengChannelConfig.getChannel(); appId is passed on unchecked.
        if(TextUtils.isEmpty(channel)){
            channel = UmengChannelConfig.getChannel();
        }
        // 第三个参数指定渠道名称，如果传递null，默认获取Application中AndroidManifest中以UMENG_CHANNEL为key的meta-data标签的value值
        // 第四参数UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
        // 第五个参数:Umeng Message Secret, 可选
        UMConfigure.init(reactContext.getApplicationContext(), appId, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setProcessEvent(true);
        // 页面采集模式,MobclickAgent.PageMode.AUTO ：自动采集模式，SDK自动统计所有Activity和Fragment。
        // MobclickAgent.PageMode.MANUAL：手动采集模式，SDK不再自动统计，开发者需要通过调用对应的页面统计API和事件统计API来完成数据统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // The init status is only logged: the promise below resolves with null whatever that
        // status is, so JavaScript cannot learn from it whether setup succeeded.
        Log.w("test","Umeng init status: " + UMConfigure.getInitStatus());
        promise.resolve(null);
    }

    /**
     * 开启调试
     *
     * @param enabled 是否调试
     */
    @ReactMethod
    public void logEnabled(boolean enabled) {
        UMConfigure.setLogEnabled(enabled);
    }

    /**
     * 开始页面路径
     *
     * @param name 页面
     */
    @ReactMethod
    public void pageBegin(String name) {
        // Names are forwarded unchanged and no pairing is tracked in this class, so callers must
        // use the same string for a pageBegin and its pageEnd.
        MobclickAgent.onPageStart(name);
    }

    /**
     * 结束页面路径
     *
     * @param name 页面
     */
    @ReactMethod
    public void pageEnd(String name) {
        MobclickAgent.onPageEnd(name);
    }

    /**
     * 用户ID
     *
     * @param puid puid
     */
    @ReactMethod
    public void profileSignInWithPUID(String puid) {
        MobclickAgent.onProfileSignIn(puid);
    }

    /**
     * 用户ID
     *
     * @param provider 渠道
     * @param puid     puid
     */
    @ReactMethod
    public void profileSignInWithPUIDWithProvider(String provider, String puid) {
        // JavaScript passes provider first and then puid, the same order in which onProfileSignIn
        // takes them.
        MobclickAgent.onProfileSignIn(provider, puid);
    }

    /**
     * 注销登录
     */
    @ReactMethod
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }
}
