package ru.zenriza.cinema.error.presentation.ui

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object ErrorResources {
    object ErrorStrings {
        const val error_action_exit = R.string.error_action_exit
        const val error_action_return = R.string.error_action_return
        const val error_action_update = R.string.error_action_update
    }
}
