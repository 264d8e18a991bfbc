/*
 * Extension helpers that control how an Android window shows its status and navigation bars. They
 * cover transparent or translucent bars with content drawn beneath them, light or dark bar icons,
 * and several full-screen modes, all set through window flags and decorView system UI visibility
 * bits. They also read the window or screen size. makeFullScreen, makeFullScreenBottomSheet,
 * makeHideNavBottomSheet and exitFullScreen assign the whole systemUiVisibility value and so
 * replace any bits set earlier, while the other helpers add or clear single flags, so the order of
 * calls matters.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat

/**
 * Prefers the decor view's laid-out size. Before layout, width or height is 0, so it falls back to
 * the display's real size, which includes the system bars.
 */
fun Window.getCurrentDisplaySize(): Point {
    val ret = Point()
    decorView.let {
        ret.x = it.width
        ret.y = it.height
        if (ret.x > 0 && ret.y > 0) {
            return ret
        }
    }
    windowManager.defaultDisplay.getRealSize(ret)
    return ret
}

/**
 * 设置dialog窗口透明，低版本时改用半透明
 */
fun Window.makeDialogSystemUiFullyTransparent() {
    // The bar colour setters exist only from API 21, so older versions get translucent bars
    // instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        makeSystemUiTranslucent()
    } else {
        makeSystemUiFullyTransparent()
    }
}

/**
 * 设置statusBar+naviBar全透明
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Window.makeSystemUiFullyTransparent() {

    //statusBar背景去除半透明阴影
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // The bar colours set next only take effect when the translucent flags are cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        setStatusBarColorCompat(Color.TRANSPARENT)
        setNavigationBarColorCompat(Color.TRANSPARENT)
    }

    //内容扩展到全屏
    decorView.also {
        // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content draw under the status bar
        // while the reported insets stay the same as the bars show or hide.
        it.addSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        it.addSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    // Below API 30, the listener consumes the system window insets, so views below the decor view
    // get no bar padding and content fills the screen. It also replaces any inset listener already
    // set on the decor view.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        decorView.apply {
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                insets.consumeSystemWindowInsets()
            }
        }
    }
}


/**
 * 设置statusBar + naviBar半透明
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
fun Window.makeSystemUiTranslucent() {
    // Here the translucent flags let the system draw the bars. On API 21 and up, the
    // background-drawing flag is cleared, which is the reverse of what
    // makeSystemUiFullyTransparent does.
    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        setStatusBarColorCompat(Color.TRANSPARENT)
        setNavigationBarColorCompat(Color.TRANSPARENT)
    }
    decorView.also {
        //内容扩展到fullscreen
        it.addSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        it.addSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }
    // Unlike makeSystemUiFullyTransparent, this installs the inset-consuming listener on every API
    // level.
    decorView.apply {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            insets.consumeSystemWindowInsets()
        }
    }
}

fun Window.setLightStatusBar(enabled: Boolean) {
    // From API 23, the light-status-bar bit switches the status bar icons between dark and light.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        decorView.apply {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, enabled)
        }
    } else if (Color.alpha(statusBarColorCompat) == 0) {
        setStatusBarColorCompat(
            ColorUtils.setAlphaComponent(
                if (enabled) {
                    Color.WHITE
                } else {
                    Color.BLACK
                }, 0
            )
        )
    }
}

/**
 * Assigns Window.statusBarColor directly, with no version check, and that platform property exists
 * from API 21.
 */
fun Window.setStatusBarColorCompat(color: Int) {
    statusBarColor = color
}

val Window.statusBarColorCompat: Int
    get() = statusBarColor

fun Window.setLightNavigationBar(enabled: Boolean) {
    // Follows the same pattern as setLightStatusBar, but the light-navigation-bar bit needs API
    // 26, so older versions fall through to the alpha-0 colour swap.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        decorView.apply {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, enabled)
        }
    } else if (Color.alpha(navigationBarColorCompat) == 0) {
        setNavigationBarColorCompat(
            ColorUtils.setAlphaComponent(
                if (enabled) {
                    Color.WHITE
                } else {
                    Color.BLACK
                }, 0
            )
        )
    }
}

fun Window.setLightTransparentNavigationBar(enabled: Boolean) {
    // Unlike setLightNavigationBar, below API 26 the bar gets opaque white or black, whatever its
    // current colour is.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        decorView.apply {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, enabled)
        }
    } else {
        setNavigationBarColorCompat(
            if (enabled) {
                Color.WHITE
            } else {
                Color.BLACK
            }
        )
    }
}

fun Window.setNavigationBarColorCompat(color: Int) {
    navigationBarColor = color
}

val Window.navigationBarColorCompat: Int
    get() = navigationBarColor


/**
 * FLAG_FULLSCREEN hides the status bar at the window level, and showStatusBar clears the same
 * flag.
 */
fun Window.hideStatusBar() {
    this.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun Window.showStatusBar() {
    this.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

/**
 * Queries the default display's real size, which includes the system bars, on every access.
 * screenHeight and screenWidth each trigger a new query.
 */
val Context.screenSize: Point
    get() {
        val point = Point()
        val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        display.getRealSize(point)
        return point
    }

val Context.screenHeight: Int
    get() {
        return screenSize.y
    }

val Context.screenWidth: Int
    get() {
        return screenSize.x
    }

/**
 *
 * 全屏状态栏状态底部弹窗
 */
fun Window.makeFullScreenBottomSheet() {
    //内容扩展到全屏
    decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Hide navigation bar.
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)


    //全屏模式
    addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

}

/**
 *隐藏导航栏
 */
fun Window.makeHideNavBottomSheet() {
    // Because this is a plain assignment, it drops any layout flags set before. Non-sticky
    // IMMERSIVE keeps the navigation bar hidden until the user swipes it back.
    decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE)
}

/**
 *全屏模式
 */
fun Window.makeFullScreen() {

    //内容扩展到全屏

    decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            // Hide navigation bar.
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE)
    //全屏模式
    addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun Window.ignoreCutouts(){
    // Display cutout modes exist from API 28, and SHORT_EDGES lets the window draw into cutouts on
    // the short edges of the screen.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        return
    }
    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
}

fun Window.exitFullScreen() {
    // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every visibility bit, including the layout flags
    // set by the transparent-bar helpers.
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    //退出全屏模式
    clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}
