package cn.solbedor.laborxmajor.attendance

/**
 * Description: 是 否 类型
 */
enum class YzwSimpleCondition(val value: String) {
    /**
     * NO and YES map to the string codes "00" and "01".
     */
    NO("00"),   // 否
    YES("01"),     //  是
}
