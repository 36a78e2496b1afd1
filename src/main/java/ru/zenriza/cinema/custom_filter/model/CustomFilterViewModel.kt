/*
 * Screen data of releases and filters; selectedFilterId, declared in the body, is ignored by
 * equals and copy.
 */
package ru.zenriza.cinema.custom_filter.model

import ru.zenriza.cinema.shared.model.entity.IdTitle

data class CustomFilterViewModel(
    val releases: List<CustomFilterReleaseItem>,
    val filters: List<IdTitle>
) {
    var selectedFilterId: Int? = null
}
