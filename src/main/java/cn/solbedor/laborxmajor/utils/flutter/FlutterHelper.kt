/*
 * Connects native Android screens to Flutter engines that are all spawned from one shared engine
 * group. Each activity or fragment gets an engine started on a JSON route. A "flutter2Native"
 * method channel forwards Flutter calls into the JS bridge router, and a "native2Flutter" event
 * channel carries native events back. Engines are keyed by the toString of their owner, and
 * messages sent before Flutter listens are queued per key and replayed by remedy. Deinit sends
 * "flutter/dispose" before destroying the engine and clearing that key's caches.
 */
package cn.solbedor.laborxmajor.utils.flutter

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import androidx.fragment.app.Fragment
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.module.other.TargetShowViewManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.orhanobut.logger.Logger
import com.rich.oauth.R
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.launch
import unnamed.ApiClient
import unnamed.AppCoroutineScope
import unnamed.AppForegroundEvent
import io.reactivex.disposables.CompositeDisposable
import unnamed.EnvConfig
import unnamed.EventBusHolder
import unnamed.JsBridgeRouter
import unnamed.JsonBuilder
import unnamed.px2dp

class FlutterHelper {

    companion object {

        /**
         * One group for every engine, so each createAndRunEngine shares resources with the engines
         * already running.
         */
        private val flutterEngineGroup = FlutterEngineGroup(AppApplication.instance)

        /**
         * Event sink per engine key, set in onListen and removed on cancel or deinit; whether a
         * key has an entry decides if native2Flutter sends at once or queues.
         */
        private val native2FlutterEventsCache = HashMap<String, EventChannel.EventSink>()
        /**
         * Sends waiting per engine key until that engine's sink arrives; replayed and emptied by
         * remedy.
         */
        private val native2FlutterHandlersCache = HashMap<String, ArrayList<() -> Unit>>()

        /**
         * Created on the first onListen and shared by all engines; its one subscription broadcasts
         * foreground changes.
         */
        private var subscriptions: CompositeDisposable? = null

        /**
         * The key comes from toString, so init and deinit must be given the same owner object to
         * reach the same cache entries.
         */
        private fun getEngineID(context: Any) = context.toString()

        fun getType(url: String) =
            if (url.startsWith("flutter://")) url.substring(10).toInt() else -1

        private fun getRoute(type: Int, isRootPage: Boolean = false, params: String? = null): String {
            val rect = Rect()
            // Measures the top activity's visible frame; e.g. screen height 2400 with frame bottom
            // 2280 gives 120 px, which is sent in dp as bottomInsetHeight.
            ActivityUtils.getTopActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
            val bottomInsets = ScreenUtils.getScreenHeight() - rect.bottom
            val routeMap = mutableMapOf<String, Any>(
                "router" to type,
                "environment" to EnvConfig.getEnviType().toInt(),
                "baseUrl" to ApiClient.getBaseUrl(),
                "rootPage" to isRootPage,
                "statusBarHeight" to BarUtils.getStatusBarHeight().px2dp(),
                "bottomInsetHeight" to bottomInsets.px2dp(),
                "title" to AppApplication.instance.resources.getText(R.string.app_name),
            )
            // params must be a JSON object string; parsing it into a map nests it as an object
            // under "params" instead of as a quoted string.
            if (!params.isNullOrEmpty()) {
                val jsonParams = GsonUtils.fromJson(params, HashMap::class.java)
                routeMap["params"] = jsonParams
            }
            return GsonUtils.toJson(routeMap)
        }

        private fun getNative2FlutterEvents(engineID: String) =
            native2FlutterEventsCache[engineID]

        /**
         * Stores an empty list on first access, so callers can add to the returned list directly.
         */
        private fun getNative2FlutterHandlers(engineID: String): ArrayList<() -> Unit> {
            return native2FlutterHandlersCache[engineID] ?: ArrayList<() -> Unit>().apply {
                native2FlutterHandlersCache[engineID] = this
            }
        }

        /**
         * Drops both the sink and any still-queued sends for the key; those queued blocks never
         * run.
         */
        private fun clearNative2FlutterCache(engineID: String) {
            native2FlutterEventsCache.remove(engineID)
            native2FlutterHandlersCache.remove(engineID)
        }

        private fun setEventChannel(engineID: String, flutterEngine: FlutterEngine) {
            EventChannel(flutterEngine.dartExecutor.binaryMessenger, "native2Flutter")
                .setStreamHandler(object : EventChannel.StreamHandler {
                    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                        Logger.t("FlutterHelper")
                            .d("native -> flutter (prepare) => arguments = %s%n", arguments)
                        // The sink is stored before replay so the replayed blocks, which look it
                        // up again in sendNative2Flutter, find it.
                        native2FlutterEventsCache[engineID] = events
                        // Replays queued sends later on the UI thread, not inside this callback.
                        AppCoroutineScope.launch { withUI { remedy(engineID) } }
                        // Subscribes only once; each event sends "system/onShow" or
                        // "system/onHide" to every engine that currently has a sink.
                        if (subscriptions == null) {
                            subscriptions = CompositeDisposable().apply {
                                add(EventBusHolder.getDefault().toObservable(AppForegroundEvent::class.java)
                                    .subscribe { event ->
                                        native2FlutterEventsCache.keys.forEach { engineID ->
                                            val api = if (event.isForeground) "system/onShow" else "system/onHide"
                                            native2Flutter(engineID, api)
                                        }
                                    })
                            }
                        }
                    }

                    override fun onCancel(arguments: Any?) {
                        Logger.t("FlutterHelper")
                            .d("native -> flutter (cancel) => arguments = %s%n", arguments)
                        // After cancel, later sends for this key queue until the next onListen.
                        native2FlutterEventsCache.remove(engineID)
                    }
                })
        }

        private fun setMethodChannel(flutterEngine: FlutterEngine, context: Any) {
            // Registers the owner with TargetShowViewManager; both deinit methods remove it again.
            TargetShowViewManager.addCacheReadyBody(context)
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "flutter2Native")
                .setMethodCallHandler { call, result ->
                    Logger.t("FlutterHelper")
                        .d("flutter -> native => method = %s, arguments = %s%n", call, result)
                    val method = call.method
                    if (!method.isNullOrEmpty()) {
                        val arguments = call.arguments
                        // Only calls whose arguments are null or a map with all-String keys reach
                        // the bridge; other calls are ignored.
                        if (arguments is Map<*, *> || null == arguments) {
                            val dataParams = (arguments as? Map<*, *>)?.toMutableMap()
                            if (null == dataParams ||
                                dataParams.keys.all { it is String }) {
                                val params: MutableMap<Any?, Any?> = dataParams ?: HashMap()
                                // Tags the params with the owner's key so the bridge side can tell
                                // which engine called; this replaces any "context" value sent by
                                // Flutter.
                                params["context"] = context.toString()
                                @Suppress("UNCHECKED_CAST")
                                handleFlutterDataFromBridge(method, params as Map<String, Any>, result)
                            }
                        }
                    }
                }
        }

        /**
         * 处理 Flutter 侧 JSBridge 调用
         */
        private fun handleFlutterDataFromBridge(
            method: String,
            params: Map<String, Any>?,
            callback: MethodChannel.Result,
        ) {
            // Params go to the router as a JSON string; only JsResponse replies are answered, as a
            // map of res and type.
            JsBridgeRouter.dispatcherRouter(method, params?.let { GsonUtils.toJson(it) }) { response ->
                if (response is JsResponse) {
                    val callbackResponse = mapOf(
                        "res" to response.res,
                        "type" to response.type
                    )
                    callback.success(callbackResponse)
                }
            }
        }

        /**
         * Does nothing when there is no top activity; otherwise opens FlutterBaseActivity with the
         * non-root route in the "FLUTTER_ROUTE" extra.
         */
        fun navigateTo(type: Int, params: String? = null) {
            ActivityUtils.getTopActivity()?.let {
                val route = getRoute(type, false, params)
                it.startActivity(Intent(it, FlutterBaseActivity::class.java).apply {
                    putExtra("FLUTTER_ROUTE", route)
                })
            }
        }

        fun navigateTo(type: Int) {
            navigateTo(type, null)
        }

        fun initFlutterEngineForActivity(context: Context, route: String): FlutterEngine {
            // Activity engines are not put into FlutterEngineCache, so the caller holds the
            // returned engine and must pass it to deinitFlutterEngineForActivity.
            val flutterEngine = flutterEngineGroup.createAndRunEngine(context, null, route)
            setMethodChannel(flutterEngine, context)
            setEventChannel(getEngineID(context), flutterEngine)
            return flutterEngine
        }

        fun deinitFlutterEngineForActivity(context: Context, flutterEngine: FlutterEngine) {
            // Dispose must go out first, while the sink is still cached; if Flutter never
            // listened, the message only queues and is then dropped by clearNative2FlutterCache.
            dispose(context)
            // destroy is launched on the UI thread through a coroutine, so it may run after the
            // caches below are already cleared.
            AppCoroutineScope.launchWithExceptionCatch {
                withUI {
                    flutterEngine.destroy()
                }
            }
            val engineID = getEngineID(context)
            clearNative2FlutterCache(engineID)
            TargetShowViewManager.removeCacheReadyBody(context)
        }

        fun initFlutterEngineForFragment(context: Context, fragment: Fragment, type: Int, params: String? = null): String {
            val engineID = getEngineID(fragment)
            // A cached engine for the same fragment key is reused, and type and params are then
            // ignored; repeat calls create no second engine.
            if (FlutterEngineCache.getInstance().get(engineID) == null) {
                val route = getRoute(type, true, params)
                val flutterEngine = flutterEngineGroup.createAndRunEngine(context, null, route)
                setMethodChannel(flutterEngine, fragment)
                setEventChannel(engineID, flutterEngine)
                // The returned key is the id under which FlutterEngineCache holds this engine.
                FlutterEngineCache.getInstance().put(engineID, flutterEngine)
            }
            return engineID
        }

        fun deinitFlutterEngineForFragment(fragment: Fragment) {
            dispose(fragment)
            val engineID = getEngineID(fragment)
            FlutterEngineCache.getInstance().get(engineID)?.let { flutterEngine ->
                AppCoroutineScope.launchWithExceptionCatch {
                    withUI {
                        flutterEngine.destroy()
                    }
                }
            }
            // Removed from the cache right away even though destroy runs later.
            FlutterEngineCache.getInstance().remove(engineID)
            clearNative2FlutterCache(engineID)
            TargetShowViewManager.removeCacheReadyBody(fragment)
        }

        fun native2Flutter(context: Any, api: String, params: String? = null) {
            native2Flutter(
                engineID = getEngineID(context),
                api = api,
                params = params
            )
        }

        private fun dispose(context: Any) {
            native2Flutter(context, "flutter/dispose")
        }

        internal fun sendNative2Flutter(
            engineID: String, api: String,
            params: String?,
        ) {
            // With no sink nothing is sent or queued; the payload is a JSON object string with
            // "api" and "params".
            getNative2FlutterEvents(engineID)?.let { event ->
                val eventMap = JsonBuilder("{}")
                eventMap.addEditWithKey("api", api)
                eventMap.addEditWithKey("params", params)
                event.success(eventMap.stringValue())
                Logger.t("FlutterHelper").d("sendNative2Flutter => api = $api, params = $params")
            }
        }

        private fun native2Flutter(engineID: String, api: String, params: String? = null) {
            val block: () -> Unit = {
                sendNative2Flutter(engineID, api, params)
            }
            // A present sink means Flutter is listening, so send now; otherwise queue for remedy.
            val eventSink = getNative2FlutterEvents(engineID)
            if (null != eventSink) {
                block()
            } else {
                getNative2FlutterHandlers(engineID).add(block)
            }
        }

        /**
         * FlutterEngine事件通道设置完毕回调，触发补发时机
         */
        internal fun remedy(engineID: String) {
            // Runs queued sends in the order they were added, then empties the list so nothing is
            // sent twice.
            val handlers = getNative2FlutterHandlers(engineID)
            handlers.forEach { it.invoke() }
            handlers.clear()
        }

    }
}
