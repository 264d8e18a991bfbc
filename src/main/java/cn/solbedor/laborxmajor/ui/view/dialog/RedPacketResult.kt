/*
 * Serializable red-packet amount with mutable headImg, workerName and isFirst fields.
 */
package cn.solbedor.laborxmajor.ui.view.dialog

import java.io.Serializable

data class RedPacketResult(val amount: Double?) : Serializable {

    var headImg: String? = null
    var workerName: String? = null
    var isFirst: Boolean = true

}
