/*
 * Mirrors part of the app R class in nested objects named id, layout and string, the names R
 * itself uses. Because the names match, a call site written as R.id.x can point at
 * RepertoryResources.id.x with no other change. Every entry is a const val equal to the R field of
 * the same name, and the objects keep no state.
 */
package ru.zenriza.cinema.repertory

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object RepertoryResources {
    /**
     * Ids of the release group item views, plus the trailer title and the trailer preview.
     */
    object id {
        const val release_trailer_preview = R.id.release_trailer_preview
        const val view_release_group_item_date_soon = R.id.view_release_group_item_date_soon
        const val view_release_group_item_labels = R.id.view_release_group_item_labels
        const val view_release_group_item_poster = R.id.view_release_group_item_poster
        const val view_release_group_item_rating = R.id.view_release_group_item_rating
        const val view_release_group_item_title = R.id.view_release_group_item_title
        const val view_repertory_trailer_group_item_title = R.id.view_repertory_trailer_group_item_title
    }

    /**
     * Four variants of the release group item layout, one of them for trailers.
     */
    object layout {
        const val view_release_group_item = R.layout.view_release_group_item
        const val view_release_group_item_with_large_poster = R.layout.view_release_group_item_with_large_poster
        const val view_release_group_item_without_genre = R.layout.view_release_group_item_without_genre
        const val view_release_group_trailer_item = R.layout.view_release_group_trailer_item
    }

    /**
     * Titles for the repertory categories, along with date_from and the title for the no-release
     * case.
     */
    object string {
        const val date_from = R.string.date_from
        const val repertory_category_exclusive = R.string.repertory_category_exclusive
        const val repertory_category_for_kids = R.string.repertory_category_for_kids
        const val repertory_category_new_trailers = R.string.repertory_category_new_trailers
        const val repertory_category_non_movie = R.string.repertory_category_non_movie
        const val repertory_category_premieres = R.string.repertory_category_premieres
        const val repertory_category_pro_culture = R.string.repertory_category_pro_culture
        const val repertory_category_soon = R.string.repertory_category_soon
        const val repertory_category_topical = R.string.repertory_category_topical
        const val repertory_no_release_title = R.string.repertory_no_release_title
    }
}
