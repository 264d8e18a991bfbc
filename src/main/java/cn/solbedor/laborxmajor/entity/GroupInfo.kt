package cn.solbedor.laborxmajor.entity

import java.io.Serializable

/**
 * A group (team) the worker joined, row of table `group_info` (unnamed.GroupInfoDaoImpl). The
 * attendance groups and members come with the server cache and are stored in their own tables.
 */
data class GroupInfo(
    val id: String,
    val name: String?,
    val projectId: String?,
    val projectName: String?,
    val fenceInfos: List<FenceInfo>?,
    val beaconInfos: List<BeaconInfo>?,
    val serviceStatus: GroupServiceStatus?,
    val idCardIntercept: String?,
    val phoneIntercept: String?,
) : Serializable {
    var attendanceGroupList: List<AttendanceGroupInfo>? = null
    var groupMemberList: List<GroupMember>? = null

    var attendanceServiceStatus: GroupServiceStatus? = null
    var attendanceGroupDTO: List<AttendanceGroupInfo>? = null
    var workerDtos: List<GroupMember>? = null
}
