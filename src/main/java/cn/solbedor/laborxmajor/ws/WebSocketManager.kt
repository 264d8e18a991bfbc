package cn.solbedor.laborxmajor.ws

import android.os.Looper
import cn.solbedor.laborxmajor.event.RTLNoPermissionEvent
import cn.solbedor.laborxmajor.event.RTLSCancelUploadEvent
import cn.solbedor.laborxmajor.event.RTLSGetCoorEvent
import cn.solbedor.laborxmajor.event.WorkerLocationEvent
import cn.solbedor.laborxmajor.utils.JobSchedulerManager
import cn.solbedor.laborxmajor.utils.YzwLocationManager
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.JsonParser
import java.net.URI
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import unnamed.EventBus
import com.orhanobut.logger.Logger

/**
 * The real-time location socket (`.../customer-app-api/websocket/<session id>`). Each report is a text frame
 * `{businessCode, data: {latitude, longitude}}`; the server answers `{businessCode, data: {latitude, longitude,
 * intervalTime, status ("01" inside the project's range, "00" outside), projectId}}`, which is posted as
 * WorkerLocationEvent (the range-out bar of HomeActivity, RTLSSettingActivity) and RTLSGetCoorEvent; an answer without
 * projectId (no project of the worker has real-time location open) as RTLSCancelUploadEvent and RTLNoPermissionEvent.
 */
object WebSocketManager {

    private const val TAG = "WebSocketManager"

    private var client: WebSocketClient? = null

    private var locationJobId: String? = null

    /** Report interval in ms; the server's intervalTime (ms) replaces it. */
    private var intervalTime = 60_000L

    /** True from connect() until the socket closes. */
    fun isConnecting(): Boolean = client != null

    fun connect(url: String) {
        Logger.t(TAG).d("connect() called with: url = [$url]")
        client = object : WebSocketClient(URI(url)) {
            override fun onOpen(handshakedata: ServerHandshake?) {
                sendLocation(2)
            }

            override fun onMessage(message: String?) {
                // The events it posts reach views (HomeActivity's range-out bar, the RTLS map): handled on the main thread.
                ThreadUtils.runOnUiThread { handleMessage(message ?: return@runOnUiThread) }
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                Logger.t(TAG).d("onClose: code=$code reason=$reason")
                if (client === this) client = null
            }

            override fun onError(ex: Exception?) {
                Logger.t(TAG).e("onError: ${ex?.message}")
            }
        }.also { it.connect() }
    }

    fun close(code: Int) {
        client?.close(code)
        client = null
    }

    /** Reports the device's location once, tagged with businessCode. */
    fun sendLocation(businessCode: Int) {
        val socket = client ?: return
        // The system location updates need a looper: the socket and timer threads hand over to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) return ThreadUtils.runOnUiThread { sendLocation(businessCode) }
        YzwLocationManager.startLocation(listener = object : YzwLocationManager.LocationUpdateListener() {
            override fun onLocationChanged(location: LocationInfo, fromCache: Boolean) {
                super.onLocationChanged(location, fromCache)
                YzwLocationManager.stopLocation(this)
                if (!socket.isOpen) return
                socket.send(
                    "{\"businessCode\":$businessCode,\"data\":{\"latitude\":${location.latitude},\"longitude\":${location.longitude}}}"
                )
            }

            override fun onError(reason: String) {
                YzwLocationManager.stopLocation(this)
                EventBus.getDefault().post(RTLSGetCoorEvent(error = true))
            }
        })
    }

    /** Reports the location every intervalTime while the app runs (once a project has real-time location open). */
    fun startLocationTimer() {
        if (locationJobId != null) return
        locationJobId = JobSchedulerManager.startJob("location_job", intervalTime) { sendLocation(2) }
    }

    private fun handleMessage(message: String) {
        Logger.t(TAG).d("onMessage: $message")
        val data = try {
            JsonParser.parseString(message).asJsonObject.get("data")?.takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            Logger.t(TAG).e("onMessage: ${e.message}")
            null
        } ?: return
        if (data.has("intervalTime") && !data.get("intervalTime").isJsonNull) {
            val interval = data.get("intervalTime").asLong
            if (interval > 0 && interval != intervalTime) {
                intervalTime = interval
                locationJobId?.let { JobSchedulerManager.cancelJob(it) }
                locationJobId = null
                startLocationTimer()
            }
        }
        if (data.has("latitude") && data.has("longitude")) {
            EventBus.getDefault().post(RTLSGetCoorEvent(data.get("latitude").asDouble, data.get("longitude").asDouble))
        }
        if (data.has("projectId") && !data.get("projectId").isJsonNull) {
            EventBus.getDefault().post(WorkerLocationEvent(data.get("projectId").asString, data.get("status")?.asString == "00"))
        } else {
            // No project of the worker has real-time location open: reporting stops until the worker agrees again.
            locationJobId?.let { JobSchedulerManager.cancelJob(it) }
            locationJobId = null
            EventBus.getDefault().post(RTLSCancelUploadEvent())
            EventBus.getDefault().post(RTLNoPermissionEvent { startLocationTimer() })
        }
    }
}
