/*
 * Gson token for a result envelope whose data is a WorkerCacheInfo, which may be null.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.WorkerCacheInfo
import com.google.gson.reflect.TypeToken

class WorkerResultTypeToken : TypeToken<HttpBaseResult<WorkerCacheInfo?>?>()
