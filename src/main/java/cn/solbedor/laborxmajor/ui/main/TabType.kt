/*
 * Enumerates five tab kinds: attendance, projects, message, discovery and personal.
 */
package cn.solbedor.laborxmajor.ui.main

enum class TabType {
    ATTENDANCE,
    PROJECTS,
    MESSAGE,
    DISCOVERY,
    PERSONAL
}
