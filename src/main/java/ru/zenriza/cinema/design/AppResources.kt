package ru.zenriza.cinema.design

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object AppResources {
    object Drawables {
        const val logo_archive = R.drawable.logo_archive
        const val logo_attention = R.drawable.logo_attention
        const val logo_checkmark_green = R.drawable.logo_checkmark_green
        const val logo_loader = R.drawable.logo_loader
        const val logo_refund = R.drawable.logo_refund
    }
}
