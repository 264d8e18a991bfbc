/*
 * Gson type token for parsing a bare ProjectInfo payload object.
 */
package cn.solbedor.laborxmajor.ui.location

import cn.solbedor.laborxmajor.entity.ProjectInfo
import com.google.gson.reflect.TypeToken

class ProjectInfoType : TypeToken<ProjectInfo>() {
}
