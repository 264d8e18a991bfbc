/*
 * Gson type token for a response envelope whose data is a nullable WorkerLocationInfo.
 */
package cn.solbedor.laborxmajor.ui.location

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.WorkerLocationInfo
import com.google.gson.reflect.TypeToken

class WorkerLocationResultType : TypeToken<HttpBaseResult<WorkerLocationInfo?>>() {
}
