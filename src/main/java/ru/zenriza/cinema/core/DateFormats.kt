/*
 * Shared threetenbp formatters, built once when the object is first used, each from a fixed
 * pattern and the default locale at that moment, so later locale changes don't reach them.
 */
package ru.zenriza.cinema.core

import org.threeten.bp.format.DateTimeFormatter

/**
 * Набор паттернов форматирования даты.
 */
object DateFormats {
    @JvmStatic val isoDate: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    @JvmStatic val longDate: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM yyyy")
    @JvmStatic val dayMonthTime: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM HH:mm")
    @JvmStatic val ruDate: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    @JvmStatic val time: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    @JvmStatic val shortWeekday: DateTimeFormatter = DateTimeFormatter.ofPattern("EE")
    @JvmStatic val fullWeekday: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE")
    /**
     * LLLL yields the standalone month name, whereas MMMM in the other patterns yields the form
     * used inside a date; they differ in languages such as Russian.
     */
    @JvmStatic val standaloneMonth: DateTimeFormatter = DateTimeFormatter.ofPattern("LLLL")
    private val dayMonth: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMMM")
    @JvmStatic val dayMonthShort: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM")
    @JvmStatic val shortMonth: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM")

    @JvmStatic val isoDateTimeMillis: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
    /**
     * Unlike isoDateTimeMillis, this one prints and requires a zone offset.
     */
    @JvmStatic val isoDateTime: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
}
