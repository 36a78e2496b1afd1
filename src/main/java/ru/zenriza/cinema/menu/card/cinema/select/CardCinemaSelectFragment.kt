/*
 * Shows a bottom sheet listing cinema groups, filters the list by search text, and asks the
 * presenter to load a card for the group the user taps. Moxy creates the presenter from a
 * parcelable model taken from the fragment arguments, and Dagger then injects it with the
 * activity's router and the application component. The presenter drives the view through
 * showLoading, showContent, showEmpty and showError. showLoaded tells a parent settings listener
 * and closes the sheet. Most render calls are wrapped in runOnUiThread, so they can arrive from a
 * background thread.
 */
package ru.zenriza.cinema.menu.card.cinema.select

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zenriza.cinema.widget.BaseBottomSheetFragment
import ru.zenriza.cinema.core.component.RouterHolder
import ru.zenriza.cinema.core.ui.ComponentProvider
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.ui.SettingsChangeListener
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getQuantityString2
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.showToast
import ru.zenriza.cinema.decoration.ItemDividerDecoration
import ru.zenriza.cinema.error.d.ErrorKind
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.menu.R
import ru.zenriza.cinema.menu.card.CardCinemaGroup
import ru.zenriza.cinema.menu.card.cinema.select.di.DaggerCardCinemaSelectComponent
import ru.zenriza.cinema.widget.RichEditText
import ru.zenriza.cinema.widget.TextChangeListener
import ru.zenriza.cinema.widget.state.StateView

class CardCinemaSelectFragment : BaseBottomSheetFragment(), CardCinemaSelectView, ErrorStateRenderer<List<CardCinemaGroup>>,
    AppConfigProvider {

    @InjectPresenter
    lateinit var cardCinemaSelectPresenter: CardCinemaSelectPresenter

    var presenterModel: SelectPresenterModel? = null

    @ProvidePresenter
    fun providePresenter(): CardCinemaSelectPresenter = CardCinemaSelectPresenter(presenterModel!!)

    override val peekHeight: Int
        get() = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is assigned before super.onCreate so that providePresenter can find it. A missing
        // "presenterModel" argument throws IllegalStateException, and missing arguments throw a
        // null-pointer error.
        presenterModel =
                arguments!!.getParcelable<SelectPresenterModel>("presenterModel")
                        ?: throw IllegalStateException("You must provide both viewModel and presenterModel to start fragment")
        super.onCreate(savedInstanceState)
        val activity = activity
        // The injection target is the presenter, which exists only after super.onCreate. The
        // activity must implement RouterProvider and its application must implement
        // ComponentProvider, or these casts throw.
        DaggerCardCinemaSelectComponent.builder()
                .routerHolder(RouterHolder((activity as RouterProvider?)!!.getRouter()))
                .appComponent((activity!!.application as ComponentProvider).component)
                .build().inject(cardCinemaSelectPresenter)
    }

    override fun configureContent(inflater: LayoutInflater, rootView: ViewGroup) {
        inflater.inflate(R.layout.card_cinema_selector, rootView, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val editText = view.findViewById<RichEditText>(R.id.card_cinema_selector_search).getInputField()
        // Filtering runs when the Enter key or the IME Done action fires. Returning false leaves
        // the event unconsumed, so the editor's default handling still runs.
        editText.setOnEditorActionListener { _, actionId, event ->
            val handled = (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)
            if (handled) cardCinemaSelectPresenter.filterCinemas(view.findViewById<RichEditText>(R.id.card_cinema_selector_search).getText())
            false
        }
        editText.addTextChangedListener(object : TextChangeListener {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Filtering is live on every change. Clearing the field resets the filter rather
                // than filtering by empty text.
                if (s.isNotEmpty()) cardCinemaSelectPresenter.filterCinemas(s.toString()) else cardCinemaSelectPresenter.resetFilter()
            }
        })
    }

    override val title: String?
        get() = getStringRes(R.string.card_cinema_select_screen_title)

    override fun stateView(): StateView = view!!.findViewById(R.id.state_container)

    override fun showLoading() {
        runOnUiThread {
            stateView().showLoading()
        }
    }

    override fun showEmpty() {
        runOnUiThread {
            showError(ErrorKind.EMPTY)
        }
    }

    override fun showContent(content: List<CardCinemaGroup>) {
        runOnUiThread {
            // This is read before showContent. The divider decoration is added only when the state
            // view had no content yet, so later calls replace the adapter without stacking more
            // dividers.
            val showAdapter = stateView().content == null
            stateView().showContent()
            val list = view!!.findViewById<RecyclerView>(R.id.card_cinema_selector_list)
            list.adapter = CinemaAdapter(content)
            if (showAdapter) {
                list.addItemDecoration(
                    ItemDividerDecoration(
                        list.context!!,
                        predicate = { !it.isLast }
                    )
                )
            }
        }
    }

    override fun showError(error: Any?) {
        runOnUiThread {
            // A null error falls back to ErrorKind.GENERIC.
            showErrorDefault(error ?: ErrorKind.GENERIC)
        }
    }

    /**
     * The parent is notified only if it implements SettingsChangeListener. The sheet is dismissed
     * either way.
     */
    override fun showLoaded() {
        (parentFragment as? SettingsChangeListener)?.onCardsChange()
        dismiss()
    }

    override fun showLoadError() {
        // The toast is shown only while a context is attached. Otherwise nothing happens.
        context?.let {
            it.showToast(getStringRes(R.string.card_cinema_select_error))
        }
    }

    inner class CinemaAdapter(items: List<CardCinemaGroup>) : ItemListAdapter<CinemaAdapter.CinemaViewHolder, CardCinemaGroup>(items, R.layout.card_cinema_selector_item) {

        override fun createViewHolder(itemView: View): CinemaViewHolder {
            val result = CinemaViewHolder(itemView)
            result.itemView.setOnClickListener {
                // The position is read at click time. getOrNull ignores a click when
                // adapterPosition is NO_POSITION (-1) or past the end of the items.
                items.getOrNull(result.adapterPosition)?.let { cardCinemaSelectPresenter.loadCard(it.id) }
            }
            return result
        }

        override fun bindItem(holder: CinemaViewHolder, item: CardCinemaGroup) {
            // A group with more than one cinema shows the group title, or a fallback string, plus
            // a pluralized count followed by the titles. For example, cinemas A and B give the
            // plural text, then ": A, B". Any other group shows its first cinema's title and
            // address.
            val (title, address) = if (item.cinemas.size > 1) {
                Pair(
                        item.title
                                ?: getStringRes(R.string.profile_content_card_cinema_network),
                        getQuantityString2(
                                R.plurals.cinemas,
                                item.cinemas.size
                        ) + item.cinemas.joinToString(prefix = ": ") { it.cinemaTitle }
                )
            } else {
                item.cinemas[0].run { Pair(cinemaTitle, cinemaAddress) }
            }
            holder.cinemaTitle.text = title
            holder.cinemaAddress.text = address
        }

        inner class CinemaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Both text views are looked up once per holder and reused each time bindItem runs.
             */
            val cinemaTitle = itemView.findViewByIdSafe<TextView>(R.id.card_cinema_selector_item_cinema_title)
            val cinemaAddress = itemView.findViewByIdSafe<TextView>(R.id.card_cinema_selector_item_cinema_address)
        }
    }

    companion object

}
