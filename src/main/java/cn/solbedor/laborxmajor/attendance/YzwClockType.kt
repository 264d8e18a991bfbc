package cn.solbedor.laborxmajor.attendance

/**
 * Description: 打卡类型： 上班、下班、完成、异常
 */
enum class YzwClockType(val value: String) {
    /**
     * Each clock type carries a two-digit string code in its value.
     */
    ON("00"),
    OFF("01"),
    FINISHED("02"),   // 签到完成
    UNABLE("03"),   // 异常
}
