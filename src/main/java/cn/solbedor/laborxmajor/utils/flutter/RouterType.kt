/*
 * Names a set of page kinds, each carrying a fixed integer value numbered 0 to 14 in declaration
 * order, so every value equals its ordinal.
 */
package cn.solbedor.laborxmajor.utils.flutter

enum class RouterType(val value: Int) {
    MY_ATTENDANCE(0),
    MY_QR_CODE(1),
    SETTING(2),
    ADD_QUALIFICATION_CERTIFICATE(3),
    RECRUIT_FIND_JOB(4),
    RECRUIT_RECORD(5),
    PUBLISH_RECRUIT(6),
    MY_FRIEND(7),
    RECRUIT_DETAIL(8),
    CREATE_IMAGE(9),
    SHARE_POSTER(10),
    MESSAGE(11),
    RECORD_NOTIFICATION(12),
    COMPENSATE(13),
    GLOBAL(14)
}
