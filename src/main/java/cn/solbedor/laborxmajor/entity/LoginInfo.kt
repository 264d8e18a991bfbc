package cn.solbedor.laborxmajor.entity

import java.io.Serializable

/** The `data` of a login reply: the session that later requests carry. */
data class LoginInfo(
    val sessionId: String,
) : Serializable
