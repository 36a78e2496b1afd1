package ru.zenriza.cinema.core

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object CoreResources {
    object AppStrings {
        const val date_default_format = R.string.date_default_format
        const val date_today = R.string.date_today
        const val date_tomorrow = R.string.date_tomorrow
    }
}
