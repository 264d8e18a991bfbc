package cn.solbedor.laborxmajor.attendance

/**
 * Description: 现场考勤考勤规则
 */
enum class YzwAttendanceType(val value: String) {
    /**
     * Each rule carries a two-digit string code in its value.
     */
    FIXED_TIME("00"),   // 固定时间
    FREEDOM("01"),  //  自由时间
}
