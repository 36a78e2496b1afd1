/*
 * A dialog whose presenter is injected in onCreate with the PresenterModel taken from its
 * arguments. List clicks and typed text go to the presenter. The presenter answers through the
 * view methods, which replace the list rows, set the single message line, or restart the app at
 * the splash. items is the state shared by these parts: showContent writes it and the click
 * listener reads it by position.
 */
package ru.zenriza.cinema.city.presentation

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import moxy.MvpAppCompatDialogFragment
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.city.di.CityComponent
import ru.zenriza.cinema.city.model.CityItem
import ru.zenriza.cinema.city.model.CitySelectorContent
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.error.d.EmptyError
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.shared.model.entity.City
import ru.zenriza.cinema.splash.R
import ru.zenriza.cinema.splash.presentation.SplashActivity
import ru.zenriza.cinema.widget.TextChangeListener

/**
 * Lists the cities (the current one first), filters them by the typed prefix and stores the chosen one; the launch
 * then goes on from the splash with the stored city.
 */
class CitySelectorFragment : MvpAppCompatDialogFragment(), CitySelectorView {

    /**
     * Moxy sets this field through the generated binder before the injection in onCreate.
     */
    @InjectPresenter
    lateinit var presenter: CitySelectorPresenter

    /**
     * These are the rows now shown. A click position indexes into this list, so the list is
     * swapped in step with the adapter.
     */
    private var items: List<CityItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Moxy binds the presenter in super.onCreate, so injection has to come after it. A missing
        // presenterModel argument throws here.
        CityComponent(arguments!!.getParcelable("presenterModel")!!)
            .inject(presenter, (requireActivity().application as HasScreenComponent).component)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.city_selector, container, false).apply {
            // The position matches the order of the last list given to showContent.
            findViewById<ListView>(R.id.city_selector_list).setOnItemClickListener { _, _, position, _ ->
                presenter.chooseCity(items[position].city)
            }
            findViewById<EditText>(R.id.city_selector_filter).addTextChangedListener(object : TextChangeListener {
                // Every edit sends the whole current text, not only the change.
                override fun afterTextChanged(s: Editable) = presenter.filterCities(s.toString())
            })
        }

    /**
     * While loading, the message line shows a progress string.
     */
    override fun showLoading() = showMessage(getString(R.string.splash_progress_city))

    /**
     * An empty result goes through the error path, with EmptyError as its error.
     */
    override fun showEmpty() = showError(EmptyError)

    /**
     * An error that ErrorContent cannot map gives null, and null hides the message line instead of
     * showing text.
     */
    override fun showError(error: Any?) = showMessage(ErrorContent.fromError(error)?.let { getString(it.title) })

    // The presenter's answers come on the network's threads, so the views are changed on the main thread.
    override fun showContent(content: CitySelectorContent) = runOnUiThread {
        // This is set before the adapter so that clicks on the new rows find their cities.
        items = content.cities
        // Content replaces any loading or error text.
        showMessage(null)
        // The safe call skips the update when the view is not created yet or is already destroyed.
        view?.findViewById<ListView>(R.id.city_selector_list)?.apply {
            // Single-choice rows show the city titles, and their indices match items.
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, items.map { it.city.title })
            // Each row's check follows its item; for example, only the item with selected true is
            // checked.
            items.forEachIndexed { index, item -> setItemChecked(index, item.selected) }
        }
    }

    override fun showCity(city: City) = runOnUiThread {
        // The context is taken before the dismiss, so the activity start does not go through the
        // dismissed fragment.
        val context = requireContext()
        // Allowing state loss lets the dismiss go through even after the activity saved its state.
        dismissAllowingStateLoss()
        // NEW_TASK with CLEAR_TASK removes every activity of the task and leaves the splash as the
        // only one.
        context.startActivity(Intent(context, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /**
     * Null hides the line and any text shows it. This also runs on the main thread, because it is
     * called from network callbacks.
     */
    private fun showMessage(text: String?) = runOnUiThread {
        view?.findViewById<TextView>(R.id.city_selector_message)?.apply {
            this.text = text
            visibility = if (text == null) View.GONE else View.VISIBLE
        }
    }

    companion object {
        /**
         * Packs the dialog's arguments. onCreate reads presenterModel back under the same key, so
         * the keys must stay in step.
         */
        fun newInstance(parcelable: EmptyStateParcelable, presenterModel: PresenterModel, tag: String?): DialogFragment =
            CitySelectorFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("viewModel", parcelable)
                    putParcelable("presenterModel", presenterModel)
                    putString("tag", tag)
                }
            }
    }
}
