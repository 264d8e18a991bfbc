/*
 * Gson type token for a response envelope whose data is a nullable ProjectInfo.
 */
package cn.solbedor.laborxmajor.ui.location

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.ProjectInfo
import com.google.gson.reflect.TypeToken

class ProjectInfoResultType : TypeToken<HttpBaseResult<ProjectInfo?>>() {
}
