package cn.solbedor.laborxmajor.entity

import java.io.Serializable

/**
 * What a page asks the video list for (JSON from the web page that opens the video detail): the
 * video to start at and the list type (2 task, 3 a user's, 4 search, 5 project study, else recommended).
 */
data class VideoRequestInfo(
    val id: String?,
    val studyId: String?,
    val workerId: String?,
    val userId: String?,
    val projectId: String?,
    val searchText: String?,
    val videoType: String?,
    val page: Int?,
    val size: Int?,
    val type: Int?,
    val clearToken: Boolean?
) : Serializable
