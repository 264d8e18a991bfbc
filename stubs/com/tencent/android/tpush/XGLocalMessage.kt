// Stand-in for Tencent XG/TPNS push (com.tencent.android.tpush, not served): a local notification to post.
package com.tencent.android.tpush

class XGLocalMessage {
    var title: String? = null
    var content: String? = null
    /** When to show it, in epoch milliseconds (now or earlier: at once). */
    var pushTime: Long = 0L
    var customContent: Map<String, Any>? = null
}
