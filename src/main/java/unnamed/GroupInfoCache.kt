/*
 * Declares a store of GroupInfo entries that can be looked up by id or by project id and is
 * exposed both as a plain list and as LiveData. Subclasses supply the storage, and insertCache
 * combines clear with a bulk insert.
 */
package unnamed

import androidx.lifecycle.LiveData
import cn.solbedor.laborxmajor.entity.GroupInfo

abstract class GroupInfoCache {
    abstract fun clear()

    abstract fun getGroupInfo(id: String): GroupInfo?

    abstract fun getGroupInfoByProjectId(projectId: String): GroupInfo?

    abstract val groupInfoList: List<GroupInfo>

    abstract val groupInfoListLiveData: LiveData<List<GroupInfo>>

    abstract fun insertGroupInfo(groupInfo: GroupInfo)

    abstract fun insertGroupInfoList(list: List<GroupInfo>)

    // Replaces the whole cache with the given list.
    fun insertCache(list: List<GroupInfo>) {
        // Clearing first ensures that entries missing from the new list do not survive the
        // replace.
        clear()
        insertGroupInfoList(list)
    }
}
