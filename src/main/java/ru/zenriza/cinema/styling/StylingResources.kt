package ru.zenriza.cinema.styling

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object StylingResources {
    object ViewIds {
        const val toolbar = R.id.toolbar
    }
}
