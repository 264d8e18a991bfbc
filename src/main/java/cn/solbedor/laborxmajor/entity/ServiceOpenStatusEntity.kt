/*
 * Serializable wrapper around a single open-status string for a service.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class ServiceOpenStatusEntity(
    val openStatus: String
): Serializable {
    companion object {
        /**
         * Service type code for location, kept as a string constant on the companion object.
         */
        const val SERVICE_TYPE_LOCATION = "00"
    }
}
