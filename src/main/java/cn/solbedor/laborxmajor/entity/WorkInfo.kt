/*
 * Serializable worker profile record; id, name, userName, phoneStatus, qrCodeUrl, verbStatus,
 * workerCode and isUploadIdCard are non-null, and every other field may be null.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class WorkInfo(
    val id: String,
    val addressDetail: String?,
    val age: Int?,
    val authAuditStatus: String?,
    val backIdCardImageUrl: String?,
    val birthday: String?,
    val city: String?,
    val county: String?,
    val frontIdCardImageUrl: String?,
    var headImg: String?,
    val idCard: String?,
    val imageUrl: String?,
    val mobileNumber: String?,
    val name: String,
    val nationality: String?,
    val phoneStatus: String,
    val place: String?,
    val province: String?,
    val qrCodeUrl: String,
    val sex: String?,
    val userId: String?,
    val userName: String,
    val verbStatus: String,
    val workerCode: String,
    val isUploadIdCard: String,  //是否已经上传身份证照片
    val wxUnionId: String?  //微信
):Serializable
