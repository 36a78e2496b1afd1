package ru.zenriza.cinema.error.display.view

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object ErrorResources {
    object ErrorDrawableIds {
        const val error_image_internal = R.drawable.error_image_internal
    }

    object ErrorViewIdRes {
        const val error_action = R.id.error_action
        const val error_image = R.id.error_image
        const val error_subtitle = R.id.error_subtitle
        const val error_title = R.id.error_title
    }
}
