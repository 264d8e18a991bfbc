/*
 * A project entry whose id and name may be null, with a non-null authorized flag.
 */
package cn.solbedor.laborxmajor.entity

data class LocationProjectEntity(
    val projectId: String?,
    val projectName: String?,
    val authorized: Boolean
)
