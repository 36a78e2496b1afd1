package ru.zenriza.cinema.core.util

import android.os.Build

/**
 * Форматирование денежных сумм и проверка версии Android.
 */
object AppUtils {

    /**
     * API level 23 or higher.
     */
    fun isAtLeastMarshmallow(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * Преобразует сумму рублей в человеческий формат.
     *
     * @param cents Сумма в копейках
     *
     * @return Сумму в рублях
     */
    fun formatMoney(cents: Long): String {
        val rubles = cents / 100

        // Groups digits by three from the right. For example, 123456789 becomes "1 234 567,89",
        // and 10000 becomes "100".
        val rublesText = Math.abs(rubles).toString().foldRight(listOf("")) { ch, acc ->
            if (acc.last().length == 3) {
                acc + ch.toString()
            } else {
                acc.take((acc.size - 1).coerceAtLeast(0)) + (acc.last() + ch)
            }
        }.map { it.reversed() }.asReversed().joinToString(" ")
            .let { if (cents < 0) "−$it" else it }

        // A sign is added once above, so both parts use absolute values. For example, -150 becomes
        // "−1,50".
        val cop = Math.abs(cents % 100)
        return if (cop == 0L) rublesText else "%s,%02d".format(rublesText, cop)
    }

    /**
     * 12345 becomes "123.45". There is no grouping, and it always shows two digits after the
     * point.
     */
    fun formatAmount(cents: Long): String {
        val rubles = Math.abs(cents / 100)
        val cop = Math.abs(cents % 100)
        return (if (cents < 0) "-" else "") + "%d.%02d".format(rubles, cop)
    }
}
