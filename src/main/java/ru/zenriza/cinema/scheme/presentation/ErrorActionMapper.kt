/*
 * Maps an error object to the string resource for its dialog action button. A network error gives
 * "return", a missing seance gives "exit", and anything else, including null, gives "update".
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.error.d.MissingSeanceSentinel
import ru.zenriza.cinema.error.d.NetworkError
import ru.zenriza.cinema.error.d.SeanceNotFoundError
import ru.zenriza.cinema.error.presentation.ui.ErrorResources

internal object ErrorActionMapper : (Any?) -> Int {
    override fun invoke(error: Any?): Int {
        return when (error)
        {
            is NetworkError -> ErrorResources.ErrorStrings.error_action_return
            is SeanceNotFoundError, MissingSeanceSentinel ->
                ErrorResources.ErrorStrings.error_action_exit
            else -> ErrorResources.ErrorStrings.error_action_update
        }
    }
}
