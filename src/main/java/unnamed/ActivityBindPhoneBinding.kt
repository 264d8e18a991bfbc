/*
 * Holds the phone-binding screen's fields and buttons, found by id once when inflate builds the
 * binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.solbedor.laborxmajor.R

/**
 * View binding of res/layout/activity_bind_phone.xml (BindPhoneActivity).
 */
class ActivityBindPhoneBinding private constructor(val root: View) {
    val phoneEdit: EditText = root.findViewById(R.id.phone_edit)
    val codeEdit: EditText = root.findViewById(R.id.code_edit)
    /**
     * Typed TextView, unlike confirmButton, so callers can set its text.
     */
    val getCodeButton: TextView = root.findViewById(R.id.get_code_button)
    val confirmButton: View = root.findViewById(R.id.confirm_button)

    companion object {
        // The layout is inflated without a parent, so the caller attaches root itself.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityBindPhoneBinding =
            ActivityBindPhoneBinding(inflater.inflate(R.layout.activity_bind_phone, null, false))
    }
}
