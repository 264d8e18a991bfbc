/*
 * Wraps the debug screen layout: info labels, two switches, a front-end URL field and a row of
 * action buttons. Every member is looked up by id when inflate builds the binding, so a missing id
 * throws at that moment.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import cn.solbedor.laborxmajor.R

/**
 * View binding of res/layout/activity_yzw_debug.xml (YzwDebugActivity).
 */
class ActivityYzwDebugBinding private constructor(val root: View) {
    val tvVcsHash: TextView = root.findViewById(R.id.tv_vcs_hash)
    /**
     * These are android.widget.Switch, so the owning screen reads and sets their state through
     * isChecked.
     */
    val switchOffline: Switch = root.findViewById(R.id.switch_offline)
    val switchVideoController: Switch = root.findViewById(R.id.switch_video_controller)
    val tvX5Time: TextView = root.findViewById(R.id.tv_x5_time)
    val btnLocationDebug: View = root.findViewById(R.id.btn_location_debug)
    val etFrontEndUrl: EditText = root.findViewById(R.id.et_front_end_url)
    val btnDownloadFrontEnd: View = root.findViewById(R.id.btn_download_front_end)
    val btnDownloadTestFaces: View = root.findViewById(R.id.btn_download_test_faces)
    val btnBatchRegister: View = root.findViewById(R.id.btn_batch_register)
    val btnBatchCompare: View = root.findViewById(R.id.btn_batch_compare)
    val btnDecompress: View = root.findViewById(R.id.btn_decompress)
    val btnShareLog: View = root.findViewById(R.id.btn_share_log)
    /**
     * This member is typed as TextView. An EditText in the layout still fits because it extends
     * TextView, but reading its content as Editable needs a cast.
     */
    val etSessionId: TextView = root.findViewById(R.id.et_session_id)
    val btnSaveSessionId: View = root.findViewById(R.id.btn_save_session_id)
    val btnCopyAssets: View = root.findViewById(R.id.btn_copy_assets)
    val btnStartLocationH5: View = root.findViewById(R.id.btn_start_location_h5)
    val btnStartLocation: View = root.findViewById(R.id.btn_start_location)
    val btnLogout: View = root.findViewById(R.id.btn_logout)
    val btnAddQualificationCertificate: View = root.findViewById(R.id.btn_add_qualification_certificate)

    companion object {
        // Inflates without a parent, so the layout root's layout_ attributes are ignored until the
        // caller attaches root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityYzwDebugBinding =
            ActivityYzwDebugBinding(inflater.inflate(R.layout.activity_yzw_debug, null, false))
    }
}
