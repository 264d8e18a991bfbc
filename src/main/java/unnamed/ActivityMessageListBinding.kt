/*
 * Holds the message list screen's refresh container and its RecyclerView, both found in a root
 * inflated without a parent. The private constructor makes inflate the only factory.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.solbedor.laborxmajor.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * View binding of res/layout/activity_message_list.xml (MessageListActivity).
 */
class ActivityMessageListBinding private constructor(val root: View) {
    val refreshLayout: SmartRefreshLayout = root.findViewById(R.id.refresh_layout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)

    companion object {
        // With a null parent, the layout root's own layout params are dropped until the caller
        // attaches root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMessageListBinding =
            ActivityMessageListBinding(inflater.inflate(R.layout.activity_message_list, null, false))
    }
}
