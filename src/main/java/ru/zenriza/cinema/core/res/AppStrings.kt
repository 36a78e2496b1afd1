/*
 * Ids of the yes and no strings, aliases of the app R entries.
 */
package ru.zenriza.cinema.core.res

import ru.zenriza.cinema.kinojamkirov.R

/** Common answer strings. */
object AppStrings {
    const val no = R.string.no
    const val yes = R.string.yes
}
