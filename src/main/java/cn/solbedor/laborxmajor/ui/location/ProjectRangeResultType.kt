/*
 * Gson type token for a response envelope whose nullable data is a list result of
 * ProjectConstructionRange items.
 */
package cn.solbedor.laborxmajor.ui.location

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.ProjectConstructionRange
import com.google.gson.reflect.TypeToken

class ProjectRangeResultType : TypeToken<HttpBaseResult<HttpListResult<ProjectConstructionRange>?>>() {
}
