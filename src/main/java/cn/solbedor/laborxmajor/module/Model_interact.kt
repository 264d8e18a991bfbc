/*
 * Shows native UI on behalf of a web page talking through the WebView bridge. Each public method
 * takes a JSON parameter string and reads it with JsonParams. It then shows a dialog, toast,
 * loader or picker on the current top activity and answers through the given JsCallback with a
 * JsResponse. Dialogs and pickers answer later, from listeners fired by the user's action, while
 * loading and toast calls answer at once. showPicker dispatches by mode; the private selector
 * helpers flatten the JSON range into display strings, and updatePicker reuses the multi-selector
 * parsing to refresh a multi picker.
 */
package cn.solbedor.laborxmajor.module

import android.util.Log
import android.view.View
import android.widget.AdapterView
import cn.solbedor.base.view.AttendanceErrDialog
import cn.solbedor.laborxmajor.entity.ActionSheet
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import cn.solbedor.laborxmajor.utils.PickerViewUtil
import cn.solbedor.laborxmajor.utils.YzwDialogProvider
import com.blankj.utilcode.util.ActivityUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.BottomDialogProvider
import unnamed.JsonParams
import unnamed.LoadingDialogManager
import com.orhanobut.logger.Logger
import unnamed.YzwToastUtil

class Model_interact {

    companion object {
        private const val TAG = "Model_interact"
        /**
         * These strings are matched against the "mode" value in showPicker, so they must equal
         * what the page sends.
         */
        const val PICKER_MODE_SELECTOR = "selector"
        const val PICKER_MODE_MULTI_SELECTOR = "multiSelector"
        const val PICKER_MODE_DATE = "date"
        const val PICKER_MODE_TIME = "time"
    }

    /**
     * updatePicker passes this field to showMultiSelector in place of its own callback argument;
     * it is public and nullable, and the multi-selector code uses safe calls on it.
     */
    var multiPickerCallback: WebViewBridge.JsCallback? = null

    /**
     * 弹出对话框
     */
    fun showModal(params: String, callback: WebViewBridge.JsCallback) {
        Log.d(TAG, "showModal: 显示ShowModal进来了,参数：$params,callback:$callback")
        val data = JsonParams(params)
        val title = data.key("title").stringValue()
        val content = data.key("content").stringValue()
        val cancelText = data.key("cancelText").stringValue()
        val cancelColor = data.key("cancelColor").stringValue()
        val ifShowCancel = data.key("showCancel").booleanValue(true)
        val confirmText = data.key("confirmText").stringValue()
        val confirmColor = data.key("confirmColor").stringValue()

        // Both buttons report "success" and differ only in the payload: confirm sends
        // {'confirm':true}, cancel sends {'cancel':true}, so the page must inspect the payload,
        // not the status.
        val commonDialog = YzwDialogProvider.getCommonDialog(
            ActivityUtils.getTopActivity(),
            title,
            content,
            confirmText,
            cancelText,
            confirmColor,
            cancelColor,
            ifShowCancel,
            object : YzwDialogProvider.DialogCallback {
                override fun onPositiveClick() {
                    super.onPositiveClick()
                    callback.callback(JsResponse("success", "{'confirm':true}"))
                }

                override fun onNegativeClick() {
                    super.onNegativeClick()
                    callback.callback(JsResponse("success", "{'cancel':true}"))
                }
            },
            true
        )
        commonDialog.show()
    }

    /**
     * 弹出对话框
     */
    fun showActionSheet(params: String?, callback: WebViewBridge.JsCallback) {
        val data = JsonParams(params)
        val actions = ArrayList<ActionSheet>()
        // Each entry is read as a string. An entry whose read throws is logged and skipped, so it
        // never becomes an action.
        val itemList = data.key("itemList").getJsonArray()

        val size = itemList.length()
        for (i in 0 until size) {
            try {
                actions.add(ActionSheet(-1, itemList.getString(i)))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val itemColor = data.key("itemColor").stringValue()
        val alertText = data.key("alertText").stringValue()

        // An empty or missing alertText is passed as null rather than as an empty string.
        BottomDialogProvider.showBottomDialog(ActivityUtils.getTopActivity(), if (alertText.isNullOrEmpty()) null else alertText,
            actions, itemColor,
            true, object : BottomDialogProvider.ActionListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // position is the index within the shown actions list, returned to the page as
                    // tapIndex, e.g. tapping the second item sends {'tapIndex':1}.
                    callback.callback(
                        JsResponse(
                            "success",
                            "{'tapIndex':$position}"
                        )
                    )
                }

                // Dismissing the sheet is the one path here that reports "fail", with a fixed
                // errMsg.
                override fun onCancelClick() {
                    callback.callback(
                        JsResponse(
                            "fail",
                            "{'errMsg':'取消'}"
                        )
                    )
                }
            }).show()
    }

    /**
     * 出勤错误提示
     */
    fun showAttendanceErrModal(params: String?, callback: WebViewBridge.JsCallback) {
        val data = JsonParams(params)
        // A missing type reads as -1, which falls to the "no type" failure below, e.g. the reply
        // message "no type with -1".
        val type = data.key("type").intValue(-1)
        val topActivity = ActivityUtils.getTopActivity()
        // The activity check comes first, so with no top activity the reply is the "no activity"
        // failure even when the type is also invalid.
        if (topActivity != null) {
            // Only types 1 and 2 open the dialog; any other value fails without showing anything.
            if (type == 1 || type == 2) {
                val dialog = AttendanceErrDialog(
                    topActivity,
                    type,
                    false,
                    callback = object : AttendanceErrDialog.Callback {
                        override fun onPositiveClick() {
                            super.onPositiveClick()
                            callback.callback(
                                JsResponse(
                                    "success",
                                    "{'confirm':true}"
                                )
                            )
                        }

                        override fun onNegativeClick() {
                            super.onNegativeClick()
                            callback.callback(
                                JsResponse(
                                    "success",
                                    "{'cancel':true}"
                                )
                            )
                        }
                    })
                dialog.show()
            } else {
                callback.callback(JsResponse.getFailedResponse("no type with $type"))
            }
        } else {
            callback.callback(JsResponse.getFailedResponse("no activity with $type"))
        }
    }

    /**
     * 关闭请求loading
     */
    fun hideLoading(params: String?, callback: WebViewBridge.JsCallback) {
        // params is ignored; the reply is "success" right after the hide call returns.
        LoadingDialogManager.hideLoadingDialog()
        callback.callback(JsResponse("success"))
    }

    /**
     * 展示请求loading
     */
    fun showLoading(params: String?, callback: WebViewBridge.JsCallback) {
        Logger.t(TAG).d("showLoading: ")
        val data = JsonParams(params)
        val title = data.key("title").stringValue()
        val ifShowMask = data.key("mask").booleanValue()
        // The reply below is sent straight after asking for the dialog, not when it is dismissed,
        // so the page gets "success" while the loader is still on screen.
        LoadingDialogManager.showLoadingDialog(
            ActivityUtils.getTopActivity(),
            title,
            ifShowMask
        )
        callback.callback(JsResponse("success"))
    }

    /**
     * 弹出提示纯文本
     */
    fun showToast(params: String?, callback: WebViewBridge.JsCallback) {
        val data = JsonParams(params)
        val title = data.key("title").stringValue()
        // A null or empty title is rejected with a "fail" reply and no toast is shown.
        if (title.isNullOrEmpty()) {
            callback.callback(JsResponse("fail", "{'msg':'文本为空'}"))
        } else {
            val duration = data.key("duration").intValue()
            // A duration reading of 0 falls back to 1500; any other value is passed as given, e.g.
            // 3000 stays 3000.
            YzwToastUtil.showYzwToast(title, if (duration == 0) 1500 else data.key("duration").intValue())
            callback.callback(JsResponse("success"))
        }
    }

    /**
     * 打开picker
     * {'mode':类型（selector单列选择器／multiSelector 多列选择器／date日期选择器／time时间选择器）}
     */
    fun showPicker(params: String?, callback: WebViewBridge.JsCallback) {
        val data = JsonParams(params)

        // Mode defaults to selector. A mode matching none of the four constants is reported as a
        // failure.
        when (data.key("mode").stringValue(PICKER_MODE_SELECTOR)) {
            PICKER_MODE_SELECTOR -> showSingleSelector(params, callback)
            // value, start and end are passed through as read; fields defaults to "day" when
            // absent.
            PICKER_MODE_DATE -> {
                val value = data.key("value").stringValue()
                val start = data.key("start").stringValue()
                val end = data.key("end").stringValue()
                val fields = data.key("fields").stringValue("day")
                // On close the page gets "success" with type "change" if the user picked a value,
                // otherwise "cancel", and obj.value holds the result string.
                PickerViewUtil.showDatePicker(
                    ActivityUtils.getTopActivity(),
                    value,
                    start,
                    end,
                    fields
                ) { result: String, ifChange: Boolean ->
                    callback.callback(
                        JsResponse(
                            "success",
                            mapOf(
                                "type" to if (ifChange) "change" else "cancel",
                                "obj" to mapOf("value" to result)
                            )
                        )
                    )
                }
            }
            PICKER_MODE_TIME -> {
                // Missing time values default to a full-day window, 00:00 to 23:59, with the
                // initial value at 00:00.
                val value = data.key("value").stringValue("00:00")
                val start = data.key("start").stringValue("00:00")
                val end = data.key("end").stringValue("23:59")
                PickerViewUtil.showTimePicker(
                    ActivityUtils.getTopActivity(),
                    value,
                    start,
                    end
                ) { result: String, ifChange: Boolean ->
                    callback.callback(
                        JsResponse(
                            "success",
                            mapOf(
                                "type" to if (ifChange) "change" else "cancel",
                                "obj" to mapOf("value" to result)
                            )
                        )
                    )
                }
            }
            PICKER_MODE_MULTI_SELECTOR -> {
                showMultiSelector(params, callback)
            }
            else -> callback.callback(JsResponse.getFailedResponse("no mode with ${data.key("mode").stringValue()}"))
        }
    }

    /**
     * picker更新multipicker
     */
    fun updatePicker(params: String?, callback: WebViewBridge.JsCallback?) {
        // Runs the multi-selector parsing in update mode, so values and ranges are refreshed but
        // no new listeners are attached. The callback argument is not used.
        showMultiSelector(params, multiPickerCallback, true)
    }

    private fun showSingleSelector(params: String?, callback: WebViewBridge.JsCallback) {
        val data = JsonParams(params)
        // value is the initially selected index, defaulting to 0.
        var value = data.key("value").intValue(0)
        val range = data.key("range").getJsonArray()
        val rangeKey = data.key("range-key").stringValue()
        val stringRange = ArrayList<String>()
        // Objects are shown by their range-key field, with "name" as the fallback text; other
        // entries use toString, e.g. ["x", 3] becomes "x", "3".
        for (i in 0 until range.length()) {
            val nextValue = range.opt(i)
            if (nextValue is JSONObject) {
                stringRange.add(nextValue.optString(rangeKey, "name"))
            } else stringRange.add(nextValue.toString())
        }
        PickerViewUtil.showSinglePicker(
            ActivityUtils.getTopActivity(),
            value,
            stringRange
        ) { finalSelector: Int, ifChange: Boolean ->
            callback.callback(
                JsResponse(
                    "success",
                    mapOf(
                        "type" to if (ifChange) "change" else "cancel",
                        "obj" to mapOf("value" to finalSelector)
                    )
                )
            )
        }
    }

    private fun showMultiSelector(params: String?, callback: WebViewBridge.JsCallback?, update: Boolean = false) {
        val data = JsonParams(params)
        val value = data.key("value").getJsonArray()
        val range = data.key("range").getJsonArray()
        val rangeKey = data.key("range-key").stringValue()
        val stringRange = ArrayList<List<String>>()
        // Only entries that are JSON arrays become columns; other entries are dropped, so the
        // column count can be smaller than range.length().
        for (i in 0 until range.length()) {
            val nextValue = range.get(i)
            if (nextValue is JSONArray) {
                val newValue = ArrayList<String>()
                for (j in 0 until nextValue.length()) {
                    val opt = nextValue.opt(j)
                    // Each column applies the same object/range-key rule as the single selector.
                    if (opt is JSONObject) newValue.add(opt.optString(rangeKey, "name"))
                    else newValue.add(opt.toString())
                }
                stringRange.add(newValue)
            }
        }
        val finalValue = ArrayList<Int>(value.length())
        // optInt yields 0 for a non-numeric entry, e.g. value [1, "a"] becomes [1, 0].
        for (i in 0 until value.length()) {
            finalValue.add(value.optInt(i))
        }
        // Sent when the picker closes, with the list of selected indexes per column under
        // obj.value.
        val confirmCallback: (List<Int>, Boolean) -> Unit = { list: List<Int>, ifChange: Boolean ->
            callback?.callback(
                JsResponse(
                    "success",
                    mapOf(
                        "type" to if (ifChange) "change" else "cancel",
                        "obj" to mapOf("value" to list)
                    )
                )
            )
            Unit
        }
        // Sent each time a column moves, as type "columnchange" with that column's index and new
        // selection, so the page can answer with updatePicker.
        val onChangeCallback: (Int, Int) -> Unit = { column: Int, value: Int ->
            callback?.callback(
                JsResponse(
                    "success",
                    mapOf(
                        "type" to "columnchange",
                        "obj" to mapOf(
                            "column" to column,
                            "value" to value
                        )
                    )
                )
            )
            Unit
        }
        // The update path passes neither lambda, so an open picker keeps the listeners it was
        // created with.
        if (update) {
            PickerViewUtil.updateMultiPicker(
                ActivityUtils.getTopActivity(),
                finalValue,
                stringRange
            )
        } else PickerViewUtil.showMultiPicker(
            ActivityUtils.getTopActivity(),
            finalValue,
            stringRange,
            confirmCallback,
            onChangeCallback
        )
    }

}
