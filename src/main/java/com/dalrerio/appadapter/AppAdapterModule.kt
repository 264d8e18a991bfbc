/*
 * Exposes a React Native module named "AppAdapter" that JavaScript uses to start and drive the
 * Sensors analytics SDK. sdkInit reads optional keys from an options map, fills in defaults,
 * starts the SDK, and then applies any headers. setHeaders and track act on the SDK's shared
 * instance, which sdkInit starts.
 */
package com.dalrerio.appadapter

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

@ReactModule(name = AppAdapterModule.NAME)
class AppAdapterModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return NAME
  }

  companion object {
    const val NAME = "AppAdapter"
  }
  private fun initSensorData(options: ReadableMap?) {
    val serverURL = options?.getString("serverURL")
    // A missing key, or null options, gives 0 for the numeric settings and false for the boolean
    // ones, except disableDeviceId below.
    val flushInterval = if(options != null && options.hasKey("flushInterval")) options.getInt("flushInterval")  else 0
    val flushBulkSize = if(options != null && options.hasKey("flushBulkSize")) options.getInt("flushBulkSize")  else 0
    val maxCacheSize = if(options != null && options.hasKey("maxCacheSize")) options.getInt("maxCacheSize") else 0

    val enableLog = if(options != null && options.hasKey("enableLog")) options.getBoolean("enableLog") else false
    val disableSDK = if(options != null && options.hasKey("disableSDK")) options.getBoolean("disableSDK")  else false
    val flushBeforeEnterBackground = if(options != null && options.hasKey("flushBeforeEnterBackground")) options.getBoolean("flushBeforeEnterBackground")  else false
    // Defaults to true, so the device ID is disabled unless JavaScript passes disableDeviceId:
    // false.
    val disableDeviceId = if(options != null && options.hasKey("disableDeviceId")) options.getBoolean("disableDeviceId")  else true

    val headers = if(options != null && options.hasKey("headers")) options.getMap("headers") else null

    val sensorsDataAPI =
      SAConfigOptions(serverURL).setAutoTrackEventType(0).disableSDK(disableSDK)
        .enableLog(enableLog)
        .setFlushBulkSize(flushBulkSize)
        .setFlushInterval(flushInterval)
        .setMaxCacheSize(maxCacheSize.toLong())
    if (disableDeviceId) sensorsDataAPI.disableDeviceId()

    SensorsDataAPI.startWithConfigOptions(
      this.getReactApplicationContext(),
      sensorsDataAPI)

    // Headers are applied only after startWithConfigOptions, because setHeaders goes through the
    // shared instance.
    if(headers != null) {
      setHeaders(headers)
    }
  }

  @ReactMethod
  fun sdkInit(options: ReadableMap?) {
    initSensorData(options)
  }

  @ReactMethod
  fun setHeaders(headers: ReadableMap) {
    SensorsDataAPI.sharedInstance().setHeaders(headers.toHashMap())
  }

  @ReactMethod
  fun track(datas: ReadableMap) {
    val jsonObj = JSONObject(datas.toHashMap())
    // Every call is recorded under the single event name "app_event", and the map's entries become
    // the event properties.
    SensorsDataAPI.sharedInstance().track("app_event",jsonObj)
  }

}
