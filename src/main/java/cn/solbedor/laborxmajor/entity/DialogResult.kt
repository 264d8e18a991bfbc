/*
 * Carries two independent boolean flags, confirm and cancel, so both or neither may be set.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class DialogResult(val confirm: Boolean, val cancel: Boolean):Serializable {
}
