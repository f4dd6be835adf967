/*
 * Turns non-negative integers into Chinese numerals built from the ten digit characters.
 */
package com.zx.ymy.util

object ConvertUtil {
    private val digits = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    /** 1 → 一, 10 → 十, 12 → 十二, 25 → 二十五, 105 → 一百零五 */
    fun getChineseFromArabic(n: Int): String {
        // Negative input is clamped to index 0, which gives 零.
        if (n < 10) return digits[n.coerceAtLeast(0)]
        if (n < 100) return (if (n / 10 == 1) "" else digits[n / 10]) + "十" + (if (n % 10 == 0) "" else digits[n % 10])
        val rest = n % 100
        // For a remainder of 10–19, the recursive call leaves out the leading 一, so it is put back
        // here: 115 → 一百一十五.
        return digits[n / 100 % 10] + "百" + when {
            rest == 0 -> ""
            rest < 10 -> "零" + digits[rest]
            else -> (if (rest / 10 == 1) "一" else "") + getChineseFromArabic(rest)
        }
    }
}
