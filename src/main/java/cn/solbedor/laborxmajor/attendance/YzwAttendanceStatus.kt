package cn.solbedor.laborxmajor.attendance

/**
 * Description: 考勤状态
 */
enum class YzwAttendanceStatus(val value: String) {
    /**
     * Each status carries a two-digit string code in its value.
     */
    NORMAL("00"),   // 正常
    LATE("01"),   // 迟到
    EARLY("02"),    // 早退
    LACK("03"),     // 缺勤
}
