package ru.zenriza.cinema.store.bar.presentation

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.zenriza.cinema.core.adapter.ItemPositionInfo
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.error.ui.res.ErrorResources.ErrorStrings
import ru.zenriza.cinema.error.model.ErrorKind
import ru.zenriza.cinema.payment.PaymentResources.PaymentStrings
import ru.zenriza.cinema.payment.PaymentResources.ViewIds
import ru.zenriza.cinema.scheme.model.entity.BarCategory
import ru.zenriza.cinema.scheme.presentation.PopupAreaView
import ru.zenriza.cinema.store.bar.filter.BarFilterViewModel
import ru.zenriza.cinema.store.bar.filter.BarFilteredContentViewModel
import ru.zenriza.cinema.widget.state.StateView

class BarFragment : StateComposedFragment(R.layout.fragment_bar), BarView {

    val presenter: BarPresenter by moxyPresenter { daggerComponent.barPresenter() }

    val router: Router by lazy {
        (requireContext().applicationContext as LifecycleOwner).getDependency()
    }

    private val buildStateModelObservable = { model: BarContentViewModel ->
        val categoryIds = mutableSetOf<String?>()
        val items = model.barItems
            .filter {
                // The id is recorded before the match test, so the set holds the categories of
                // every item, not only the visible ones. The filter chips therefore stay the same
                // whichever category is selected.
                categoryIds += it.first.categoryId
                // Both ids go through BarModel.normalizeCategoryId before being compared, so ids
                // that normalize to the same value count as one category.
                it.first.categoryId matchesCategory model.selectedCategoryId
            }
        val comboSets = model.comboSets
            .filter {
                // Combo sets add their categories to the same set, so a category that has only
                // combos still gets a chip.
                categoryIds += it.categoryId
                it.categoryId matchesCategory model.selectedCategoryId
            }
        val categories = mutableMapOf<String?, BarCategory>()
            .apply { model.barCategories.forEach { put(it.id, it) } }
        val filteredCategories = categories.toMutableMap()
            .apply { categoryIds.forEach { remove(it) } }
        val newCategories = categories.toMutableMap()
            .apply { filteredCategories.forEach { remove(it.key) } }

        val filters = mutableListOf(
            BarFilterViewModel(
                id = null,
                title = getStringRes(PaymentStrings.bar_all_filter),
                isSelected = model.selectedCategoryId == null
            )
        ) + newCategories.map {
            // The chips come in this order: "all" first, then the used categories, then "other"
            // last. "All" is selected when selectedCategoryId is null.
            BarFilterViewModel(
                id = it.value.id,
                title = it.value.title.capitalize(),
                isSelected = it.value.id == model.selectedCategoryId
            )
        } + if (newCategories.isNotEmpty() && categoryIds.contains(null)) {
            listOf(
                BarFilterViewModel(
                    id = "category_other",
                    title = getStringRes(PaymentStrings.bar_other_filter),
                    isSelected = model.selectedCategoryId == "category_other"
                )
            )
        } else {
            emptyList()
        }

        BarFilteredContentViewModel(
            barItems = items,
            comboSets = comboSets,
            isInHallOrder = model.isInHallOrder,
            restaurantUrl = model.restaurantUrl,
            filters = filters,
            banners = model.banners
        )
    }

    /**
     * The first model with no content yet shows loading and builds the lists. Later models only
     * pass the new data to showContent.
     */
    private val stateBuilder = { model: BarContentViewModel ->
        val filteredModel = buildStateModelObservable(model)
        if (stateContainer.content != null) {
            renderContent(filteredModel)
        } else {
            stateContainer.showLoading()
            setupLists(filteredModel)
        }
    }

    override fun onInject() {
        daggerComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar.setTitle(PaymentStrings.payment_toolbar)
        stateContainer.state
            .onErrorStateClick(ErrorRetryAction())
            .connect(BarContentViewModel::class, stateBuilder)
            .connect(LoadingPlaceholderModel::class) { AnimatedPlaceholderView.bind(it, this) }
            .connect(ErrorActionPlaceholderModel::class) {
                ErrorActionPlaceholderView.bind(it, stateContainer)
            }
    }

    private fun renderContent(model: BarFilteredContentViewModel) {
        stateContainer.showContent(model)
    }

    private fun setupLists(model: BarFilteredContentViewModel) {
        itemsRecyclerView.setup(model.barItems) {
            itemSpacing(
                PositionRectAdjuster(this@BarFragment, model),
                PositionEdgeSpacing(this@BarFragment, model)
            )
            // Each tap adds the ids to selectedContent. The presenter always gets a copy of the
            // whole selection, not just the change.
            BarItemView { ids ->
                selectedContent.add(ids)
                presenter.setSelectedContent(selectedContent.toList())
            }
        }
        orderItemsRecyclerView.setup(model.comboSets) {
            OrderBarItemView { ids ->
                selectedContent.add(ids)
                presenter.setSelectedContent(selectedContent.toList())
            }
        }

        if (model.comboSets.isEmpty()) {
            orderItemsRecyclerView.hide()
        } else {
            orderItemsRecyclerView.show()
            orderTitle.text = getStringRes(PaymentStrings.orderable_items_title)
        }

        orderButton.let { button ->
            button.tag = ""
            button.setFormatButton(
                StringFormat.Large(),
                ButtonAction.Colored(
                    textRes = PaymentStrings.order_button_place,
                    color = R.color.black
                )
            )
            // The order button is shown only for in-hall orders.
            button.show(model.isInHallOrder)
            button.setLeftActionAppearance(
                strategy = ConfirmButtonBinder(this),
                visibilityStrategy = { true }
            )
        }

        restaurantLink.setFormatText(
            StringFormat.Styled(
                format = StringFormat.Default(),
                colorRes = R.color.black,
                typeface = Typeface.BOLD
            ),
            getStringRes(PaymentStrings.content_find_restaurant),
            addUnderline = true
        )
        restaurantLink.setOnClickListener {
            // With an empty URL there is no page to open, so an error is shown whose action
            // reloads through the presenter.
            if (model.restaurantUrl.isEmpty()) {
                showErrorAction(ErrorKind, ErrorStrings.error_action_update) {
                    presenter.reload()
                }
            } else {
                openRestaurantPage(model.restaurantUrl)
            }
        }
        navigationContainer.show()
        navigationTitle.text = getStringRes(PaymentStrings.bar_filters_title)
        navigationController.setup(model.filters, selectedContent.selectedCategoryIds) {
            filter {
                getStringRes(PaymentStrings.bar_popup_link).trimAll == it.trimAll
            }
            itemSpacing(
                PositionRectAdjuster(this@BarFragment, model),
                PositionEdgeSpacing(this@BarFragment, model)
            )
            BarFilterItemView { categoryId: String?, isSelected: Boolean ->
                selectedContent.selectCategory(categoryId, isSelected)
                presenter.setSelectedContent(selectedContent.toList())
            }
        }
        navigationController.scrollToSelected()

        // A null banner list is treated like an empty one. restaurantLink is made visible only
        // when banners exist.
        if (model.banners.isNullOrEmpty()) {
            restaurantPopupButton.hide()
        } else {
            restaurantPopupButton.show()
            restaurantLink.show()
            restaurantPopupButton.setOnClickListener {
                popupArea.show()
            }
            popupArea.setup(model.banners, GridManager.Span) {
                PopupRestaurantItemView { action: (() -> Unit)? ->
                    action?.let { it() } ?: openRestaurantPage(model.restaurantUrl)
                }
            }
        }
    }

    private infix fun String?.matchesCategory(other: String?) =
        BarModel.normalizeCategoryId(this) == BarModel.normalizeCategoryId(other)

    /**
     * Outer edges get 16 dp and inner sides 2 dp, so two neighbouring items end up 4 dp apart.
     */
    private class PositionRectAdjuster(
        private val fragment: BarFragment,
        private val model: BarFilteredContentViewModel
    ) : (ItemPositionInfo, Rect) -> Unit {
        override fun invoke(positionInfo: ItemPositionInfo, rect: Rect) {
            rect.left = fragment.dpToPx(if (positionInfo.isLeftEdge) 16 else 2)

            rect.right = fragment.dpToPx(if (!positionInfo.isRightEdge) 2 else 16)
        }
    }

    private class PositionEdgeSpacing(
        private val fragment: BarFragment,
        private val model: BarFilteredContentViewModel
    ) : (ItemPositionInfo) -> Int {
        /**
         * The edge spacing is a fixed 16 dp for every position.
         */
        override fun invoke(info: ItemPositionInfo) = fragment.dpToPx(16)
    }

    private object AlwaysTrueFilter : (ItemPositionInfo) -> Boolean {
        override fun invoke(info: ItemPositionInfo) = true
    }

    /**
     * Types 1, 2 and 6 always pass. Types 3 and 4 pass only when kind is not 4. Every other type
     * fails.
     */
    private object EligibleItemFilter : (ItemPositionInfo) -> Boolean {
        override fun invoke(info: ItemPositionInfo) = with(info) {
            val isTypeOneOrSix = type == 6 || type == 1
            val isTypeTwo = type == 2
            val isTypeThree = type == 3
            val isTypeFour = type == 4

            val isKindFour = kind == 4

            isTypeOneOrSix || isTypeTwo || (isTypeThree && !isKindFour) || (isTypeFour && !isKindFour)
        }
    }

    private class ConfirmButtonBinder(
        private val fragment: BarFragment
    ) : (TextView, ImageView, View) -> Unit {
        /**
         * Only the background gets a click listener; the text and icon views are left as they are.
         * A tap navigates to the confirm screen under the key "confirm".
         */
        override fun invoke(textView: TextView, iconView: ImageView, background: View) {
            background.setOnClickListener {
                fragment.router.navigateTo(
                    "confirm",
                    fragment.buildConfirmFragment()
                )
            }
        }
    }

    private inner class ErrorRetryAction : () -> Unit {
        override fun invoke() {
            showErrorAction(ErrorKind, ErrorStrings.error_action_update) {
                presenter.reload()
            }
        }
    }

    private inner class ErrorRetryWithItemAction(
        private val error: Any
    ) : () -> Unit {
        override fun invoke() {
            showErrorAction(error, ErrorStrings.error_action_update) {
                presenter.reload()
            }
        }
    }

    private inner class RestaurantPopupAction : () -> Unit {
        override fun invoke() {
            popupArea.show("restaurant")
        }
    }

    private inner class SelectCategoryAction(
        private val url: String
    ) : () -> Unit {
        override fun invoke() {
            openRestaurantPage(url)
        }
    }

    private companion object {
        /**
         * Views are looked up by id through extension properties, so they are reachable only from
         * this file.
         */
        private val BarFragment.stateContainer: StateView by (ViewIds.state_container)
        private val BarFragment.toolbar by (ViewIds.toolbar)
        private val BarFragment.navigationContainer by (ViewIds.navigation_container)
        private val BarFragment.navigationTitle by (ViewIds.navigation_title)
        private val BarFragment.navigationController by (ViewIds.navigation_controller)
        private val BarFragment.restaurantPopupButton by (ViewIds.restaurant_popup_button)
        private val BarFragment.restaurantLink by (ViewIds.restaurant_link)
        private val BarFragment.popupArea: PopupAreaView by (ViewIds.bar_popup_area)
        private val BarFragment.itemsRecyclerView by (ViewIds.items_recycler_view)
        private val BarFragment.orderItemsRecyclerView by (ViewIds.order_items_recycler_view)
        private val BarFragment.orderTitle by (ViewIds.order_title)
        private val BarFragment.orderButton by (ViewIds.order_button)
    }


}
