package ru.zenriza.cinema.common

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object AppResources {
    object ConfirmStrings {
        const val data_usage_explanation = R.string.data_usage_explanation
        const val profile_logout_confirmation = R.string.profile_logout_confirmation
        const val profile_logout_error = R.string.profile_logout_error
    }
}
