package ru.zenriza.cinema.core.util

import android.net.Uri
import java.util.regex.Pattern
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import rx.Observable

/**
 * Splits on single spaces, so "a  b c" gives "a " because of the empty word between the spaces.
 * Null stays null.
 */
fun String?.takeTwoWords(): String? = this?.split(" ")?.take(2)?.joinToString(" ")

fun String.parseDate(pattern: DateTimeFormatter): LocalDate = LocalDate.parse(this, pattern)

fun String.parseDateTime(pattern: DateTimeFormatter): LocalDateTime = LocalDateTime.parse(this, pattern)

fun String.tryParseUri(): String = Uri.parse(this).toString()

/**
 * Превращает пустые строки в `null`.
 */
fun String?.nullIfBlank(): String? = if (this.isNullOrBlank()) null else this

/**
 * Проверяет, что строка целиком совпадает с [pattern].
 */
infix fun CharSequence.matches2(pattern: Pattern): Boolean = pattern.matcher(this).matches()

//  List

/**
 * Создает список из [count] повторений значения.
 */
fun <T> T.replicate(count: Int): List<T> {
    return when {
        // The capacity of 10 is only a hint. The list holds the same reference count times.
        count > 0 -> ArrayList<T>(10).apply { for (i in 1..count) { add(this@replicate) } }
        else -> emptyList()
    }
}

/**
 * @return true, если коллекция является `null` или она пустая.
 */
fun <T> Collection<T>?.isNullOrEmpty(): Boolean = this == null || isEmpty()

/**
 * Превращает пустую коллекцию в `null`.
 */
fun <T, C: Collection<T>> C?.nullIfEmpty(): C? = if(isNullOrEmpty()) null else this

//  DateTime

/**
 * @return Возращает true, если дата — текущий бизнес-день, который начинается в 7 утра.
 */
fun LocalDate.isBusinessToday(): Boolean {
    val now = LocalDateTime.now()
    val today = now.toLocalDate()
    val time = now.toLocalTime()
    // Boundary time of the business day.
    val sevenAm = LocalTime.of(7, 0)

    // Only `today` and `today.minusDays(1)` are compared against `sevenAm`. Any other date gives false.
    return when (this) {
        today              -> time.isAfter(sevenAm)
        today.minusDays(1)  -> time.isBefore(sevenAm)
        else          -> false
    }
}

/**
 * Shifts by `minusDays(1)` and then applies the same check.
 */
fun LocalDate.isBusinessTomorrow(): Boolean = minusDays(1).isBusinessToday()

//  Misc

fun formatOneDecimal(value: Double): String = "%.1f".format(value)

//  Rx

/**
 * Логический метод, объединяющий два потока данных в кортеж.
 */
fun <T1, T2> Observable<T1>.combinePair(that: Observable<T2>): Observable<Pair<T1, T2>> =
    Observable.combineLatest(this, that, { a, b -> Pair(a, b) })

/**
 * One digit after the point, e.g. 7.46 gives "7.5".
 */
@JvmName("formatOneDecimalOf") fun Double.formatOneDecimal(): String = String.format(java.util.Locale.US, "%.1f", this)
