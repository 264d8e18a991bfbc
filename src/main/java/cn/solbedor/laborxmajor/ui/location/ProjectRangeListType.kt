/*
 * Gson type token for a list result of ProjectConstructionRange, used to re-parse envelope data.
 */
package cn.solbedor.laborxmajor.ui.location

import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.ProjectConstructionRange
import com.google.gson.reflect.TypeToken

class ProjectRangeListType : TypeToken<HttpListResult<ProjectConstructionRange>>() {
}
