package cn.solbedor.laborxmajor.attendance

/**
 * Description: 现场考勤考勤时段
 */
enum class YzwAttendanceTimesType(val value: String) {
    /**
     * The code is the number of clock-ins per day as two digits.
     */
    TWO_TIME_A_DAY("02"),   // 2次上下班
    FOUR_TIME_A_DAY("04"),     //  四次上下班
}
