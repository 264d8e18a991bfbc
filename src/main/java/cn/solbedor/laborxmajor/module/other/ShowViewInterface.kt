/*
 * Common contract of the pages a dialog can host, used to set their background flag and deliver
 * events.
 */
package cn.solbedor.laborxmajor.module.other

interface ShowViewInterface {
    var clearBackGroundColor: Boolean
    fun emitViewEvent(json: String)
}
