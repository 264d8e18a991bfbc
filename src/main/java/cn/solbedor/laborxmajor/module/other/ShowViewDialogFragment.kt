/*
 * Shows a Flutter page or a web page as a borderless, undimmed dialog laid over the area of the
 * page or activity that asked for it. show() measures that area into mRect and opens the dialog
 * through the asker's fragment manager. Once the activity is created, initWindow applies mRect to
 * the window, and onViewCreated adds the hosted page into the dialog's container. A dialog rebuilt
 * by the fragment manager closes itself at once.
 */
package cn.solbedor.laborxmajor.module.other

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarFragment
import cn.solbedor.laborxmajor.ui.view.webview.YzwWebView
import cn.solbedor.laborxmajor.utils.flutter.FlutterBaseActivity
import cn.solbedor.laborxmajor.utils.flutter.FlutterHelper
import cn.solbedor.laborxmajor.utils.flutter.FlutterPageFragment
import androidx.fragment.app.DialogFragment
import unnamed.getFrameRelatedTo

class ShowViewDialogFragment(val url: String, val params: String?, val fromBody: Any) : DialogFragment() {
    /** For the fragment manager, which rebuilds a view still shown when its screen is recreated (see onCreate). */
    constructor() : this("", null, Unit)

    /**
     * Target area of the dialog window, filled by show() before the dialog is created; when it
     * stays empty, the window keeps the size from its style and sits at the top-left.
     */
    private var mRect = Rect()

    private fun initWindow() {
        val window = dialog?.window
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.attributes?.dimAmount = 0f
        window?.attributes?.gravity = Gravity.START or Gravity.TOP
        window?.clearFlags(FLAG_DIM_BEHIND)
        // Because of the START|TOP gravity, x and y count from the top-left corner; e.g. mRect (0,
        // 200, 1080, 1800) gives a 1080×1600 window 200 px down.
        if (!mRect.isEmpty && window != null) {
            window.attributes?.apply {
                x = mRect.left
                y = mRect.top
                width = mRect.width()
                height = mRect.height()
            }?.apply {
                // Assigning the attributes back to the window is what makes it apply the changed
                // values.
                window.attributes = this
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog's window exists by this point, so mRect can be applied here.
        initWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ShowViewDialogStyle)
        // A rebuilt view has lost the page that showed it, whose reload no longer knows its id, so it closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a rebuild, childFragmentManager restores the child page itself, so adding it again
        // would duplicate it.
        if (savedInstanceState != null) return
        // A non-negative type from FlutterHelper selects a Flutter page; a negative one falls back
        // to a web page loading url.
        val type = FlutterHelper.getType(url)
        val fm: Fragment; val svi: ShowViewInterface
        if (type >= 0) {
            FlutterPageFragment(type, params).apply {
                fm = this; svi = this
            }
        } else {
            WebAndToolbarFragment().apply {
                fm = this; svi = this
                this.arguments = Bundle().apply { putParcelable("bundle_yzw_router", YzwRouterInfo(url, false)) }
            }
        }
        // The flag is set before the child is added, and since commit() runs later, it is in place
        // when the child builds its view.
        svi.clearBackGroundColor = true
        childFragmentManager.beginTransaction().add(R.id.fl_yzw_router_container, fm).commit()
    }

    fun show(): Boolean {
        val window = dialog?.window
        // The asker's own fragment manager is used. A web or Flutter page fragment gives its child
        // manager, a FlutterBaseActivity its support manager, and each also measures its web view,
        // Flutter container or window into mRect. Any other fromBody leaves cfm null, so show
        // returns false.
        var cfm: FragmentManager? = null
        if (fromBody is Fragment) {
            val wf = fromBody as? WebAndToolbarFragment
            if (wf != null) {
                cfm = wf.childFragmentManager
                wf.view?.findViewById<YzwWebView>(R.id.webview)?.let {
                    it.getFrameRelatedTo(mRect, window?.decorView)
                }
            }
            val sf = fromBody as? FlutterPageFragment
            if (sf != null) {
                cfm = sf.childFragmentManager
                sf.view?.findViewById<FrameLayout>(R.id.fl_flutter)?.let {
                    it.getFrameRelatedTo(mRect, window?.decorView)
                }
            }
        }
        val fa = fromBody as? FlutterBaseActivity
        if (fa != null) {
            cfm = fa.supportFragmentManager
            fa.window?.decorView?.let {
                it.getFrameRelatedTo(mRect, window?.decorView)
            }
        }
        cfm?.let {
            // showNow runs the dialog's creation synchronously, so initWindow sees the mRect
            // filled above.
            showNow(it, null)
        } ?: return false
        return true
    }
}
