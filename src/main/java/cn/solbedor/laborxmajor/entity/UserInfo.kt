package cn.solbedor.laborxmajor.entity

import java.io.Serializable

/**
 * Description: 用户信息类
 */
data class UserInfo(
    val id: String,
    val img: String?,
    val userName: String,
    val workCode: String,
    val mobile: String?, // 手机号
    val workerDTO: WorkInfo?
) : Serializable{
}
