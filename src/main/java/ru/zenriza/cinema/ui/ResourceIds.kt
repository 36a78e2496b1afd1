package ru.zenriza.cinema.ui

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object ResourceIds {
    object attr {
        const val okui_colorAccentPlus = R.attr.okui_colorAccentPlus
    }

    object drawable {
        const val placeholder = R.drawable.placeholder
        const val placeholder_big = R.drawable.placeholder_big
    }

    object string {
        const val price_format_from = R.string.price_format_from
        const val price_format_single = R.string.price_format_single
    }
}
