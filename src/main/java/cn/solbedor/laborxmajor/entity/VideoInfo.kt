package cn.solbedor.laborxmajor.entity

import java.io.Serializable

/**
 * A safety-education video or document as the video lists return it. The last four fields are the
 * page's own playback state (study time of a document, watch start point, midway report done).
 */
data class VideoInfo(
    val id: String,
    var likeVideo: Boolean,
    var likeNum: Int,
    val allCategory: Boolean,
    val studyId: String?,
    val description: String,
    val studyDescription: String?,
    val fileType: String,
    val videoUrl: String?,
    val extensionName: String,
    val title: String?,
    val studyCategory: String?,
    var studyStatus: String?,
    val publisher: Publisher?,
    val planFinishSecond: Int,
    val viewCounts: Int?,
    val videoTypeList: List<VideoType>?,
    val categories: List<Category>?,
    val coverUrl: String?,
    val createTime: String?,
    var documentStudyDuration: Long,
    var didVideoMidwayFinishReport: Boolean,
    val duration: Long,
    var videoWatchDurationStartPoint: Long?
) : Serializable
