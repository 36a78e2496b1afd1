package ru.zenriza.cinema.app

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object AppResources {
    object ConfirmStrings {
        const val data_usage_explanation = R.string.data_usage_explanation
    }
}
