package cn.solbedor.laborxmajor.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import cn.solbedor.laborxmajor.R

/**
 * View binding of res/layout/activity_scan_code.xml (ScanCodeActivity).
 */
class ActivityScanCodeBinding private constructor(val root: View) {
    val zxingView: ZXingView = root.findViewById(R.id.zxing_view)
    val btnClose: View = root.findViewById(R.id.btn_close)
    val btnGallery: View = root.findViewById(R.id.btn_gallery)
    val tvLight: TextView = root.findViewById(R.id.tv_light)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityScanCodeBinding =
            ActivityScanCodeBinding(inflater.inflate(R.layout.activity_scan_code, null, false))
    }
}
