/*
 * Gson token for parsing a single nullable WorkerCacheInfo.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.entity.WorkerCacheInfo
import com.google.gson.reflect.TypeToken

class WorkerInfoTypeToken : TypeToken<WorkerCacheInfo?>()
