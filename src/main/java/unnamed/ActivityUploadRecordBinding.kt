/*
 * Wraps the upload record summary layout: two containers and five text views, looked up by id when
 * inflate builds the binding from a parentless root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.solbedor.laborxmajor.R

/**
 * View binding of res/layout/activity_upload_record.xml (UploadRecordActivity).
 */
class ActivityUploadRecordBinding private constructor(val root: View) {
    /**
     * The two containers are plain Views, so without a cast only visibility and clicks are
     * reachable on them.
     */
    val llUploadSuccess: View = root.findViewById(R.id.ll_upload_success)
    val clNormal: View = root.findViewById(R.id.cl_normal)
    val tvFailedTips: TextView = root.findViewById(R.id.tv_failed_tips)
    val tvRecordTips: TextView = root.findViewById(R.id.tv_record_tips)
    val tvStatus: TextView = root.findViewById(R.id.tv_status)
    val tvUploadTips: TextView = root.findViewById(R.id.tv_upload_tips)
    val tvUploadNow: TextView = root.findViewById(R.id.tv_upload_now)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityUploadRecordBinding =
            ActivityUploadRecordBinding(inflater.inflate(R.layout.activity_upload_record, null, false))
    }
}
