package ru.zenriza.cinema.featured.presentation

import androidx.annotation.StringRes
import ru.zenriza.cinema.featured.R

/**
 * A filter chip of the featured screen; [code] is the filter the backend knows.
 */
enum class FeaturedFilter(val code: String, @StringRes val title: Int) {
    IMAX("imax", R.string.featured_filter_imax),
    VIP("vip", R.string.featured_filter_vip),
    FOR_KIDS("for_kids", R.string.featured_filter_for_kids);

    companion object {
        fun fromName(name: String): FeaturedFilter? = values().firstOrNull { it.code == name }
    }
}
