/*
 * FaceTracker is built from a Builder that holds up to three engines, the preview size, a listener
 * and a starting track id. onPreviewFrame runs detection on the caller's thread and returns the
 * tracked faces. The caller then passes a face's info and track id to requestFaceFeature or
 * requestFaceLiveness, whose results come back through FaceListener with that track id as
 * requestId. Each engine call is synchronized on its engine object, so one engine is never entered
 * twice at once from here. After release, both executors are shut down and later requests are
 * dropped without a callback.
 */
package unnamed

import android.graphics.Rect
import android.hardware.Camera
import cn.solbedor.faceocr.face.LivenessType
import com.arcsoft.face.FaceEngine
import com.arcsoft.face.FaceFeature
import com.arcsoft.face.FaceInfo
import com.arcsoft.face.LivenessInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** A face found in a preview frame, with the id it keeps while it stays in view. */
class TrackedFace(val trackId: Int, val faceInfo: FaceInfo)

/** Answers of FaceTracker's feature and liveness requests (on its worker threads). */
interface FaceListener {
    fun onFail(e: Exception)

    fun onFaceFeatureInfoGet(faceFeature: FaceFeature?, requestId: Int, errorCode: Int)

    fun onFaceLivenessInfoGet(livenessInfo: LivenessInfo?, requestId: Int, errorCode: Int)
}

/**
 * Finds faces in preview frames with the detection engine and gives each one a track id (a face overlapping one of the
 * previous frame keeps its id). Feature extraction and liveness run on their own bounded queues; a request that finds
 * its queue full is answered at once with no result, so the caller asks again.
 */
class FaceTracker private constructor(builder: Builder) {
    private val ftEngine = builder.ftEngine
    private val frEngine = builder.frEngine
    private val flEngine = builder.flEngine
    private val previewSize = builder.previewSize
    private val listener = builder.faceListener
    private val frExecutor = executor(builder.frQueueSize)
    private val flExecutor = executor(builder.flQueueSize)
    private val names = ConcurrentHashMap<Int, String>()
    /**
     * The previous frame's faces, which new detections are matched against by rect overlap.
     */
    private var lastFaces: List<TrackedFace> = emptyList()

    /** The last track id handed out. */
    var trackedFaceCount: Int = builder.trackedFaceCount
        private set

    fun onPreviewFrame(nv21: ByteArray?): List<TrackedFace>? {
        // A null return means no result, while an empty list means detection ran and found no
        // face.
        val engine = ftEngine ?: return null
        val size = previewSize ?: return null
        if (nv21 == null) return null
        val faceInfos = ArrayList<FaceInfo>()
        val code = synchronized(engine) {
            engine.detectFaces(nv21, size.width, size.height, FaceEngine.CP_PAF_NV21, faceInfos)
        }
        if (code != 0) {
            listener?.onFail(Exception("detectFaces failed, code $code"))
            return null
        }
        val faces = faceInfos.map { info ->
            val previous = lastFaces.firstOrNull { Rect.intersects(it.faceInfo.rect, info.rect) }
            // The pre-increment runs before use, so from a start count of 0 the first unmatched
            // face gets id 1 and the counter becomes 1.
            TrackedFace(previous?.trackId ?: ++trackedFaceCount, info)
        }
        lastFaces = faces
        return faces
    }

    fun setName(trackId: Int, name: String) {
        names[trackId] = name
    }

    fun requestFaceFeature(nv21: ByteArray?, faceInfo: FaceInfo, width: Int, height: Int, format: Int, trackId: Int) {
        val engine = frEngine ?: return
        // The frame is copied so later changes to the caller's array do not reach the queued work.
        val data = nv21?.copyOf() ?: return
        // When the queue is full, the listener gets a null feature with errorCode BUSY at once, on
        // the caller's thread.
        submit(frExecutor, { listener?.onFaceFeatureInfoGet(null, trackId, BUSY) }) {
            val feature = FaceFeature()
            val code = synchronized(engine) { engine.extractFaceFeature(data, width, height, format, faceInfo, feature) }
            // A nonzero engine code still reaches the listener, with a null feature.
            listener?.onFaceFeatureInfoGet(if (code == 0) feature else null, trackId, code)
        }
    }

    /** Only RGB liveness is run here (the devices have no IR camera). */
    fun requestFaceLiveness(
        nv21: ByteArray?, faceInfo: FaceInfo, width: Int, height: Int, format: Int, trackId: Int, type: LivenessType
    ) {
        val engine = flEngine ?: return
        val data = nv21?.copyOf() ?: return
        submit(flExecutor, { listener?.onFaceLivenessInfoGet(null, trackId, BUSY) }) {
            val infos = ArrayList<LivenessInfo>()
            val code = synchronized(engine) {
                // process runs liveness on this one face, and getLiveness is called only when
                // process returns 0; otherwise the process code is passed on.
                engine.process(data, width, height, format, listOf(faceInfo), FaceEngine.ASF_LIVENESS)
                    .let { if (it == 0) engine.getLiveness(infos) else it }
            }
            // Only the first LivenessInfo is reported.
            listener?.onFaceLivenessInfoGet(if (code == 0) infos.firstOrNull() else null, trackId, code)
        }
    }

    fun release() {
        frExecutor.shutdownNow()
        flExecutor.shutdownNow()
        names.clear()
    }

    private fun submit(executor: ThreadPoolExecutor, onBusy: () -> Unit, work: () -> Unit) {
        try {
            // An exception in the work goes to onFail instead of escaping the worker thread.
            executor.execute {
                try {
                    work()
                } catch (e: Exception) {
                    listener?.onFail(e)
                }
            }
        } catch (e: RejectedExecutionException) {
            // After release the executor is shut down, so a rejection there is dropped rather than
            // reported as busy.
            if (!executor.isShutdown) onBusy()
        }
    }

    class Builder {
        internal var ftEngine: FaceEngine? = null
        internal var frEngine: FaceEngine? = null
        internal var flEngine: FaceEngine? = null
        /**
         * Both queues default to 5 waiting requests.
         */
        internal var frQueueSize = 5
        internal var flQueueSize = 5
        internal var previewSize: Camera.Size? = null
        internal var faceListener: FaceListener? = null
        internal var trackedFaceCount = 0

        fun ftEngine(engine: FaceEngine?) = apply { ftEngine = engine }
        fun frEngine(engine: FaceEngine?) = apply { frEngine = engine }
        fun flEngine(engine: FaceEngine?) = apply { flEngine = engine }
        fun frQueueSize(size: Int) = apply { frQueueSize = size }
        fun flQueueSize(size: Int) = apply { flQueueSize = size }
        fun previewSize(size: Camera.Size?) = apply { previewSize = size }
        fun faceListener(listener: FaceListener) = apply { faceListener = listener }
        fun trackedFaceCount(count: Int) = apply { trackedFaceCount = count }
        fun build() = FaceTracker(this)
    }

    private companion object {
        /**
         * An errorCode that an engine call never returns here as success (0), marking a request
         * turned away by a full queue.
         */
        const val BUSY = -1

        /**
         * One thread and a queue of queueSize, so with 5 one request runs, five wait, and the
         * seventh is rejected.
         */
        fun executor(queueSize: Int) =
            ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(queueSize))
    }
}
