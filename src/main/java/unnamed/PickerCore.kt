package unnamed

import android.app.Activity
import android.content.Intent
import cn.solbedor.faceocr.ui.YzwOfflineCameraActivity
import cn.solbedor.faceocr.ui.YzwOnlineCameraActivity
import cn.solbedor.rximagepicker_support_yzw.ui.YzwCameraPickerActivity
import cn.solbedor.rximagepicker_support_yzw.ui.YzwImagePickerActivity
import com.dalnebex.rximagepicker.entity.sources.SourcesFrom
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

/** Something that picks images: a picker screen's result bridge, or a picker fragment. */
interface PickerView {
    fun pickImage(): Observable<ImageResult>
}

/** Names the screen a picker service method opens. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Picker(val componentClazz: KClass<out Activity>, val sourcesFrom: SourcesFrom, val asFragment: Boolean = false)

/**
 * The app's picker service: each call opens its screen with the options and returns the images it hands back
 * (the Observable completes when the screen closes).
 */
interface PickerService {
    @Picker(YzwCameraPickerActivity::class, SourcesFrom.CAMERA)
    fun openCamera(activity: Activity, config: PickerOptions): Observable<ImageResult>

    @Picker(YzwImagePickerActivity::class, SourcesFrom.GALLERY)
    fun openGalleryAsNormal(activity: Activity, config: PickerOptions): Observable<ImageResult>

    @Picker(YzwOnlineCameraActivity::class, SourcesFrom.CAMERA)
    fun openOnlineAttendanceCamera(activity: Activity, config: PickerOptions): Observable<ImageResult>

    @Picker(YzwOfflineCameraActivity::class, SourcesFrom.CAMERA)
    fun openOfflineAttendanceCamera(activity: Activity, config: PickerOptions): Observable<ImageResult>
}

/** Other names of the picker service and of its options. */
typealias CameraPicker = PickerService
typealias CameraConfigBuilder = PickerOptions

/** Makes a picker service: calls go to ReactiveProxyHandler. */
object ImagePickerFactory {
    @JvmStatic
    fun <T> create(service: Class<T>): T =
        service.cast(Proxy.newProxyInstance(service.classLoader, arrayOf(service), ReactiveProxyHandler()))
}

typealias PickerFactory = ImagePickerFactory
typealias ServiceCreator = ImagePickerFactory

/** One picker call: the screen to open, from where, and with which options. */
class ConfigProvider(
    val componentClazz: Class<out Activity>,
    val sourcesFrom: SourcesFrom,
    val asFragment: Boolean,
    val activity: Activity,
    val options: PickerOptions?,
    val pickerView: PickerView,
)

/** Reads a picker service call: its @Picker annotation and its activity and options arguments. */
class MethodProcessor {
    fun processMethod(method: Method, args: Array<Any?>?): ConfigProvider {
        val picker = method.getAnnotation(Picker::class.java)
            ?: throw IllegalArgumentException("${method.name} needs a @Picker annotation")
        val activity = args?.firstOrNull { it is Activity } as? Activity
            ?: throw IllegalArgumentException("${method.name} needs an Activity argument")
        val options = args.firstOrNull { it is PickerOptions } as? PickerOptions
        return ConfigProvider(picker.componentClazz.java, picker.sourcesFrom, picker.asFragment, activity, options,
            ResultBridge.getInstance())
    }
}

/** Applies the call's options and opens its screen. */
class ConfigDisplayer(private val request: ConfigProvider) {
    fun display() {
        request.options?.onDisplay()
        if (!request.asFragment) {
            request.activity.startActivity(Intent(request.activity, request.componentClazz))
        }
    }
}

/** The threads the picker core works on. */
interface SchedulerProvider {
    fun io(): Scheduler

    fun ui(): Scheduler
}

class ProcessorProvider : SchedulerProvider {
    override fun io(): Scheduler = Schedulers.io()

    override fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
