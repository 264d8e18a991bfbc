package cn.solbedor.laborxmajor.attendance

/**
 * Description: 考勤时间提醒通知类型
 */
enum class YzwAttendanceNotifyType(val value: String) {
    /**
     * Each type carries a two-digit string code in its value.
     */
    BEFORE_ON("00"),    // 上班前
    AFTER_ON("01"),     // 上班后
    BEFORE_OFF("02"),   // 下班前
    AFTER_OFF("03"),    // 下班后
}
