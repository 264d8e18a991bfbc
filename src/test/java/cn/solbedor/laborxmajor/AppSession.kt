package cn.solbedor.laborxmajor

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers
import server.StandInServer
import unnamed.AppFilePaths

/**
 * The host's part of the start: runs the app's activities under Robolectric as a device would. It
 * starts the launcher that the manifest declares, follows every activity that is started, finishes
 * those that finish, and applies one user action at a time:
 * `tap TEXT|#id`, `type TARGET VALUE` (TARGET = #id or the field's hint), `code TARGET PHONE` (types the
 * code the stand-in server last sent to PHONE by SMS), `back`, `swipe`, `wait MS`, and `allow` / `deny` on the
 * system's permission prompt.
 * [beforeStart] runs before each activity is created.
 */
class AppSession(
    private val log: (String) -> Unit,
    private val screens: File? = null,
    private val beforeStart: (Intent) -> Unit = {}
) {
    val app: Application = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val stopped = HashSet<ActivityController<out Activity>>()
    private var shots = 0
    private var toasts = 0
    /** The system's permission prompt that is showing: the activity that asks and the permissions it asks for. */
    private var asking: Pair<Activity, Array<String>>? = null

    init {
        // Robolectric's StatFs reports no room until told; a phone has some (downloads check it before they write).
        ShadowStatFs.registerStats(AppFilePaths.getInternalAppFilesPath(), 1024, 1024, 1024)
        // A device creates the manifest's content providers as the app starts (okdownload takes its context from its
        // own); Robolectric makes them only on request.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /** Every activity started so far, in order (class simple names). */
    val started = ArrayList<String>()
    val top: Activity? get() = stack.lastOrNull()?.get()
    val dialogs: List<Dialog> get() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    fun launch() {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest declares no MAIN/LAUNCHER activity")
        start(intent)
        settle()
    }

    private fun start(intent: Intent) {
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            asking = top!! to intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
            log("-> (permission prompt)")
            return
        }
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (name == null) {
            // Another app's screen (the package installer, the dialer, ...): the device hands the intent on.
            log("-> (outside the app: ${intent.action} ${intent.type ?: intent.data ?: ""})")
            return
        }
        beforeStart(intent)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<out Activity>
        log("-> ${cls.simpleName}")
        started += cls.simpleName
        val below = stack.lastOrNull()
        if (below != null && below !in stopped && !below.get().isFinishing) below.pause()
        val controller = Robolectric.buildActivity(cls, intent)
        stack += controller
        controller.setup()
        if (below != null && below !in stopped && !below.get().isFinishing) {
            below.stop()
            stopped += below
        }
    }

    private fun finishDone(): Boolean {
        val done = stack.filter { it.get().isFinishing }
        if (done.isEmpty()) return false
        for (c in done) {
            val wasTop = c === stack.last()
            stack.remove(c)
            if (c !in stopped) c.pause().stop()
            c.destroy()
            stopped.remove(c)
            val next = stack.lastOrNull()
            if (wasTop && next != null && next in stopped) {
                stopped.remove(next)
                next.restart().resume()
            }
        }
        return true
    }

    /** Runs the main looper, starts what was started and drops what finished, until all is quiet. */
    fun settle() {
        var quiet = 0
        while (quiet < 5) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity
            when {
                next != null -> { start(next); quiet = 0 }
                finishDone() -> quiet = 0
                else -> { quiet++; Thread.sleep(40) }
            }
        }
    }

    fun perform(action: String) {
        val verb = action.substringBefore(' ').trim()
        val arg = action.substringAfter(' ', "").trim()
        when (verb) {
            "tap" -> tap(arg)
            "type", "code" -> {
                val field = find(arg.substringBefore(' ')) { it is EditText } as EditText
                val value = arg.substringAfter(' ', "")
                field.requestFocus()
                field.setText(if (verb == "type") value else smsCode(value))
            }
            "back" -> dialogs.lastOrNull()?.onBackPressed() ?: top?.onBackPressed()
            "swipe" -> {
                when (val pager = views().firstOrNull { it is ViewPager2 || it is ViewPager }) {
                    is ViewPager2 -> pager.setCurrentItem(pager.currentItem + 1, false)
                    is ViewPager -> pager.setCurrentItem(pager.currentItem + 1, false)
                    else -> error("nothing to swipe on this screen")
                }
            }
            "wait" -> {
                // The app's clock moves by MS; background threads get a little real time on the way.
                var left = arg.toLong()
                while (left > 0) {
                    val step = minOf(left, 100L)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
                    Thread.sleep(minOf(step, 20L))
                    left -= step
                }
            }
            "allow", "deny" -> {
                val (activity, names) = asking ?: error("no permission prompt on this screen")
                asking = null
                if (verb == "allow") shadowOf(app).grantPermissions(*names)
                val result = if (verb == "allow") PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, names, IntArray(names.size) { result })
            }
            else -> error("unknown action '$action' (tap, type, code, back, swipe, wait, allow, deny)")
        }
        settle()
    }

    /** The code the stand-in server last sent to [phone], waited for (up to 10 s) as the user waits for the SMS. */
    private fun smsCode(phone: String): String {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            StandInServer.running()?.sentCode(phone)?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        error("no SMS code was sent to $phone")
    }

    /** Taps the view showing [target] (its text or description, or `#id`), or the link with that text. */
    private fun tap(target: String) {
        if (!target.startsWith("#")) {
            for (v in views()) {
                val text = (v as? TextView)?.text as? Spanned ?: continue
                val span = text.getSpans(0, text.length, ClickableSpan::class.java)
                    .firstOrNull { text.substring(text.getSpanStart(it), text.getSpanEnd(it)).contains(target) }
                if (span != null && label(v) != target) {
                    span.onClick(v)
                    return
                }
            }
        }
        var v: View? = find(target) { true }
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: error("'$target' is not clickable")).performClick()
    }

    private fun find(target: String, kind: (View) -> Boolean): View {
        val all = views().filter(kind)
        val found = if (target.startsWith("#")) {
            val id = app.resources.getIdentifier(target.substring(1), "id", app.packageName)
            all.firstOrNull { it.id == id && id != 0 }
        } else {
            all.firstOrNull { label(it) == target || (it as? TextView)?.hint?.toString() == target }
                ?: all.firstOrNull { label(it)?.contains(target) == true }
        }
        return found ?: error("no '$target' on this screen")
    }

    private fun label(v: View): String? =
        ((v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() } ?: v.contentDescription?.toString())

    private fun roots(): List<View> = dialogs.reversed().map { it.window!!.decorView } +
        listOfNotNull(top?.window?.decorView)

    private fun views(): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots().forEach(::walk)
        return out
    }

    /** The visible text of the current screen, one line a view: dialogs first, then the activity. */
    fun screenText(): List<String> = views().mapNotNull { v ->
        val id = if (v.id > 0) runCatching { "  #" + app.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        when {
            v is EditText -> "[${v.text.ifEmpty { v.hint ?: "" }}]$id"
            v is TextView && v.text.isNotBlank() -> v.text.toString().replace('\n', ' ') + id
            v is ImageView && !v.contentDescription.isNullOrBlank() -> "(${v.contentDescription})$id"
            else -> null
        }
    }

    /** Prints the screen's name, the toasts shown since the last screen, its text, and saves it as a PNG. */
    fun show() {
        val activity = top
        val name = activity?.javaClass?.simpleName ?: "(no activity)"
        val dialogNote = if (dialogs.isEmpty()) "" else " + dialog"
        log("== ${name}$dialogNote")
        val shown = shadowOf(app).shownToasts
        shown.drop(toasts).forEach { log("   toast: ${ReflectionHelpers.getField<String>(shadowOf(it), "text")}") }
        toasts = shown.size
        asking?.let { log("   permission prompt: ${it.second.joinToString()} (allow / deny)") }
        screenText().forEach { log("   $it") }
        if (screens != null && activity != null) {
            val file = File(screens, "%02d-%s.png".format(++shots, name))
            snapshot(activity, file)
            log("   [${file.path}]")
        }
    }

    private fun snapshot(activity: Activity, file: File) {
        val decor = activity.window.decorView
        val metrics = app.resources.displayMetrics
        val w = if (decor.width > 0) decor.width else metrics.widthPixels
        val h = if (decor.height > 0) decor.height else metrics.heightPixels
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        for (dialog in dialogs) {
            val view = dialog.window!!.decorView
            if (view.width == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST))
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            }
            canvas.drawColor(0x99000000.toInt())
            canvas.save()
            canvas.translate((w - view.width) / 2f, (h - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
