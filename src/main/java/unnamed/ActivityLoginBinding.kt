/*
 * Wraps the login layout's views, which are all looked up by id as soon as a binding is built from
 * a freshly inflated root. The private constructor leaves inflate as the only way to get one.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import cn.solbedor.laborxmajor.R

/**
 * View binding of res/layout/activity_login.xml (LoginActivity).
 */
class ActivityLoginBinding private constructor(val root: View) {
    /**
     * Each property is filled during construction. If an id is missing from the layout,
     * findViewById returns null into a non-null property and construction throws at once, not at
     * first use.
     */
    val spEnv: Spinner = root.findViewById(R.id.sp_env)
    val spVue: Spinner = root.findViewById(R.id.sp_vue)
    val etServer: EditText = root.findViewById(R.id.et_server)
    val etPhone: EditText = root.findViewById(R.id.et_phone)
    val etCode: EditText = root.findViewById(R.id.et_code)
    val llDebug: View = root.findViewById(R.id.ll_debug)
    val llLogin: View = root.findViewById(R.id.ll_login)
    val llAuthCodeLogin: View = root.findViewById(R.id.ll_auth_code_login)
    val tvDebug: View = root.findViewById(R.id.tv_debug)
    val tvSwitch: View = root.findViewById(R.id.tv_switch)
    val tvGetCode: View = root.findViewById(R.id.tv_get_code)
    val btnLogin: View = root.findViewById(R.id.btn_login)
    val bvHint: View = root.findViewById(R.id.bv_hint)
    val tvProtocol: TextView = root.findViewById(R.id.tv_protocol)
    val tvCountDown: TextView = root.findViewById(R.id.tv_count_down)
    val ivProtocol: ImageView = root.findViewById(R.id.iv_protocol)

    companion object {
        // The layout is inflated with no parent and not attached, so the XML root's layout_
        // attributes are not applied. The caller must still put root on screen itself.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityLoginBinding =
            ActivityLoginBinding(inflater.inflate(R.layout.activity_login, null, false))
    }
}
