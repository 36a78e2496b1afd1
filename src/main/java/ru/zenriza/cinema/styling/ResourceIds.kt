package ru.zenriza.cinema.styling

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object ResourceIds {
    object CoreAttrIds {
        const val styling_loginLogo = R.attr.styling_loginLogo
    }

    object CoreDrawableIds {
        const val arrow_back = R.drawable.arrow_back
        const val arrow_close = R.drawable.arrow_close
    }

    object CoreViewIds {
        const val toolbar = R.id.toolbar
    }
}
