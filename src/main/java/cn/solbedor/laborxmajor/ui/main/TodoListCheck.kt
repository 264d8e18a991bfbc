package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.TodoMessageInfo
import cn.solbedor.laborxmajor.utils.AppNoticeManager
import cn.solbedor.laborxmajor.utils.LoginManager
import com.google.gson.reflect.TypeToken
import com.tomey.net.exception.ApiException
import java.io.StringReader
import unnamed.ApiClient
import unnamed.AppNotice

suspend fun HomeViewModel.checkTodoList() {
    val url = "${ApiClient.getBaseUrl(false)}sys/getAppSysFloatMessage"
    val json = ApiClient.apiService.get(url, emptyMap(), emptyMap())
    val todoListResultType = object : TypeToken<HttpBaseResult<HttpListResult<TodoMessageInfo>>>() {}.type
    val todoListType = object : TypeToken<HttpListResult<TodoMessageInfo>>() {}.type
    val result = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(json, todoListResultType)
    val dataJson = ApiClient.apiGson.toJson(result.data)
    val todoList = dataJson?.let {
        ApiClient.apiGson.fromJson<HttpListResult<TodoMessageInfo>>(StringReader(it), todoListType)
    }
    if (result.code != 0) {
        if (result.code == 3000) {
            // 返回码 3000 时退出登录
            LoginManager.logout()
        }
        // The parsed list, possibly null, travels with the exception as its payload.
        throw ApiException(url, result.code, result.msg, todoList)
    } else if (todoList == null ||
        todoList.list.isNullOrEmpty()) {
        // An empty or missing list ends the check without touching any existing notice.
        return
    }
    // 在主线程合并待办 id 并添加通知
    withUI {
        val params = HashMap<String, String>()
        val oldIds = AppNoticeManager.checkTodoType()
        val sb = StringBuilder()
        // Joins new ids with commas and no trailing comma, e.g. ids 5 and 7 give "5,7".
        todoList.list?.forEachIndexed { index, todoMessageInfo ->
            sb.append(todoMessageInfo.id)
            if (index != todoList.list.size - 1) {
                sb.append(",")
            }
        }
        sb.apply {
            oldIds?.let {
                val oldId = it.params?.get("ids")
                oldId?.let { id ->
                    val oldIdArray = id.split(",")
                    // Only an old notice holding exactly one id is merged, e.g. new "5" plus old
                    // "9" gives "5,9"; an old notice with several ids is not appended.
                    if (oldIdArray.size == 1) {
                        append(",")
                        append(oldIdArray[0])
                    }
                }
            }
        }
        params["ids"] = sb.toString()
        // Two or more ids, counting a merged old one, pick the list-style notice; exactly one id
        // shows the first item's content.
        val item = if (sb.split(",").size > 1) {
            AppNotice.AppNoticeItem(
                "todo_list_id",
                "待办通知",
                "您有新的待办处理，请及时处理",
                "查看详情",
                R.drawable.ic_color,
                params = params
            )
        } else {
            AppNotice.AppNoticeItem(
                "todo_one_id",
                "待办通知",
                todoList.list[0].content,
                "查看详情",
                R.drawable.ic_color,
                params = params
            )
        }
        // The same StringBuilder is handed over, so the listener sees the merged id string.
        AppNoticeManager.addNotice(item, TodoNoticeActionListener(sb, todoList, this@checkTodoList))
    }
}
