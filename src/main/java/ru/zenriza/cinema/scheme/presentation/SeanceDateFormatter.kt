/*
 * Formats the night-seance popup text from a seance date, pairing the previous day with that date.
 */
package ru.zenriza.cinema.scheme.presentation

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import ru.zenriza.cinema.core.CoreResources.AppStrings
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.payment.PaymentResources.PaymentStrings

internal class SeanceDateFormatter(
    private val fragment: SchemeFragment
) : (LocalDate) -> String {

    /**
     * On the 15th of a month, prevDate is the number 14 and the seance date is fully formatted. On
     * the 1st, the previous day falls in another month, so both dates are fully formatted.
     */
    override operator fun invoke(local: LocalDate): String {
        val prevDay: LocalDate = local.minusDays(1)
        // The pattern comes from the app's default date-format string resource, so the output
        // follows the current locale resources.
        val formatter = DateTimeFormatter.ofPattern(
            fragment.getStringRes(AppStrings.date_default_format)
        )
        // Within the same month only the previous day's number is shown
        val prevDate: Any = if (local.month == prevDay.month) {
            prevDay.dayOfMonth
        } else {
            formatter.format(prevDay)
        }

        return fragment.getFormattedString(
            PaymentStrings.scheme_night_seance_popup,
            prevDate,
            formatter.format(local)
        )
    }
}
