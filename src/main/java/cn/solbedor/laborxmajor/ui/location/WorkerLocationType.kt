/*
 * Gson type token for parsing a bare WorkerLocationInfo payload object.
 */
package cn.solbedor.laborxmajor.ui.location

import cn.solbedor.laborxmajor.entity.WorkerLocationInfo
import com.google.gson.reflect.TypeToken

class WorkerLocationType : TypeToken<WorkerLocationInfo>() {
}
