package ru.zenriza.cinema.common

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object ResourceIds {
    object CommonStringIds {
        const val calendar_event_description = R.string.calendar_event_description
        const val calendar_event_description_row = R.string.calendar_event_description_row
        const val common_cancel = R.string.common_cancel
        const val price_format_single = R.string.price_format_single
        const val same_items_multiplied = R.string.same_items_multiplied
    }
}
