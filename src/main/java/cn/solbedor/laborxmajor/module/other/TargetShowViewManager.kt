/*
 * Keeps process-wide registries keyed by toString(): pages able to host a dialog, shown dialogs,
 * and the page each dialog came from. A page registers itself, addShow opens a dialog over it and
 * returns the dialog's id, emitViewEvent sends a JSON event to that page, and removeShow closes
 * the dialog.
 */
package cn.solbedor.laborxmajor.module.other

import androidx.fragment.app.DialogFragment
import unnamed.JsonTool

class TargetShowViewManager {
    companion object {
        const val CONTEXT_KEY = "context"

        private val mShowFMCache = HashMap<String, DialogFragment>()
        private val mFromBodyCache = HashMap<String, Any>()
        private val mReadyBodyCache = HashMap<String, Any>()

        /**
         * 添加可展示的对象
         * 如果对象被销毁 在销毁前移除該對象 否則可能造成内存泄漏
         * @see removeCacheReadyBody
         *
         */
        fun addCacheReadyBody(body: Any) {
            // A body's key is its toString(), which is the id addShow expects; bodies with the
            // same string replace each other.
            mReadyBodyCache[body.toString()] = body
        }

        fun removeCacheReadyBody(body: Any) {
            mReadyBodyCache.remove(body.toString())
        }


        fun emitViewEvent(showFMID: String, event: String, params: String?): Boolean {
            val sf = mFromBodyCache[showFMID] ?: return false
            (sf as? ShowViewInterface)?.emitViewEvent(
                JsonTool("{}").apply {
                    // The page receives one JSON object with emitter (dialog id), listener (page
                    // id), event and params.
                    addEditWithKey("emitter", showFMID)
                    addEditWithKey("listener", sf.toString())
                    addEditWithKey("event", event)
                    addEditWithKey("params", params)
                }.stringValue()
            ) ?: return false
            return true
        }

        fun removeShow(showFMID: String): Boolean {
            val dfm = mShowFMCache[showFMID] ?: return false
            // Both caches must hold the id; the dialog's toString() is that same id, so the
            // removes below clear both entries.
            mFromBodyCache[showFMID] ?: return false
            dfm.dismiss()
            mShowFMCache.remove(dfm.toString())
            mFromBodyCache.remove(dfm.toString())
            return true
        }

        fun addShow(url: String, params: String?, fromBodyID: String): String? {
            val fromBody = mReadyBodyCache[fromBodyID] ?: return null
            return ShowViewDialogFragment(url, params, fromBody).apply {
                // Not cancelable, so back presses and outside touches do not close it, and if
                // show() fails, nothing is cached and null is returned.
                isCancelable = false
                if (show()) {
                    mShowFMCache[toString()] = this
                    mFromBodyCache[toString()] = fromBody
                } else {
                    return null
                }
            }.toString()
        }
    }
}
