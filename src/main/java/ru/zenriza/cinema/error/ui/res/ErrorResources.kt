package ru.zenriza.cinema.error.ui.res

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object ErrorResources {
    object ErrorStrings {
        const val error_action_update = R.string.error_action_update
    }
}
