/*
 * Loads releases for the chosen city and filter type, turns them into CustomFilterReleaseItem rows
 * and wraps them in a CustomFilterViewModel for the view. Its fields are injected through
 * CustomFilterComponent, and presenterModel must be set before load runs. load delegates to
 * loadReleases, which picks a request by filterType, maps the response's releases through
 * mapToItems, caches the result and copies selectedFilterId into the new model. An empty release
 * list yields null rather than a model.
 */
package ru.zenriza.cinema.custom_filter.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.custom_filter.model.CustomFilterReleaseItem
import ru.zenriza.cinema.custom_filter.model.CustomFilterService
import ru.zenriza.cinema.custom_filter.model.CustomFilterViewModel
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.repertory.presentation.LoadingPresenter
import ru.zenriza.cinema.shared.model.entity.Release

@InjectViewState
class CustomFilterPresenter : LoadingPresenter<CustomFilterView, CustomFilterViewModel>() {

    @Inject
    lateinit var customFilterService: CustomFilterService

    @Inject
    lateinit var presenterModel: CustomFilterParams

    @Inject
    override lateinit var analytics: AnalyticsEvents

    @Inject
    override lateinit var errorHandler: ErrorHandler

    /**
     * Copied into every model loadReleases builds.
     */
    var selectedFilterId: Int? = null

    /**
     * Holds the last non-empty result; an empty response leaves the earlier list in place.
     */
    var releases: List<CustomFilterReleaseItem>? = null

    /**
     * Attaches through the parent, then records a screen view on each attach.
     */
    private fun bindView(view: CustomFilterView) {
        super.attachView(view)
        analytics.trackScreen(AnalyticsEvents.Screen.CUSTOM_TAB_RELEASES)
    }

    override fun attachView(view: CustomFilterView) = bindView(view)

    override fun load() = loadReleases()

    /**
     * GENRES sends the alternative qualifier with null flags, so no VIP or IMAX filter; VIPIMAX
     * sends an empty qualifiers value with both flags true, giving is_vip=true and is_imax=true.
     */
    fun loadReleases() = when (presenterModel.filterType) {
        FilterType.GENRES -> customFilterService.getFilteredReleases(
            presenterModel.city.id,
            Release.QualifierKeys.alternativeQualifier,
            null,
            null
        )
        FilterType.VIPIMAX -> customFilterService.getFilteredReleases(
            presenterModel.city.id,
            "",
            true,
            true
        )
    }.map {
        val releases = mapToItems(it.releases)
        if (releases.isNotEmpty()) {
            this.releases = releases
            // The inner it is the new model, shadowing the response it outside.
            CustomFilterViewModel(releases, it.genres).also {
                it.selectedFilterId = selectedFilterId
            }
        } else {
            // No releases: emit null instead of an empty model
            null
        }
    }

    /**
     * Errors are tagged with the same screen that bindView tracks.
     */
    override fun getErrorView() = AnalyticsEvents.Screen.CUSTOM_TAB_RELEASES

    companion object {

        /**
         * Builds one item per release in input order; missing title, description or main genre
         * become empty strings, null genres give an empty id list and null IMAX or VIP flags count
         * as false.
         */
        fun mapToItems(
            releases: List<Release>
        ): List<CustomFilterReleaseItem> {
            var list = mutableListOf<CustomFilterReleaseItem>()
            releases.forEach {
                val viewModel = it.toViewModel()
                list.add(
                    CustomFilterReleaseItem(
                        it.id,
                        viewModel.title ?: "",
                        viewModel.description ?: "",
                        viewModel.genres?.mainGenre ?: "",
                        viewModel.cinemaNextDate,
                        viewModel.screenshots?.firstOrNull() ?: viewModel.thumbnail,
                        it.genres?.map { it.id } ?: emptyList(),
                        it.rating,
                        it.hasImax ?: false,
                        it.hasVip ?: false
                    )
                )
            }
            return list
        }
    }
}
