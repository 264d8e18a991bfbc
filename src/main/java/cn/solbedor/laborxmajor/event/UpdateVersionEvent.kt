/*
 * Event pairing a CheckVersion model with a Boolean newVersion flag.
 */
package cn.solbedor.laborxmajor.event

import cn.solbedor.laborxmajor.entity.CheckVersion

data class UpdateVersionEvent(val newVersion: Boolean, val model: CheckVersion)
