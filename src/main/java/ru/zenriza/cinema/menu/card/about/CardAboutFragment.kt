/*
 * Shows a dialog that lists a bonus card's prompts first and then its cinemas. Each entry is a
 * title-and-text row inflated into one vertical list, built from the parcelled view model in the
 * arguments.
 */
package ru.zenriza.cinema.menu.card.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.menu.R

/**
 * What a bonus card gives (its prompts) and where it works (its cinemas).
 */
class CardAboutFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.card_about, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the "viewModel" argument is missing; the application must also implement
        // HasScreenComponent or the cast below fails.
        val viewModel = arguments!!.getParcelable<CardAboutViewModel>("viewModel")!!
        (activity!!.application as HasScreenComponent).component.getSender().trackScreen(AnalyticsEvents.Screen.ABOUT_CARD)
        val list = view.findViewById<LinearLayout>(R.id.card_about_list)
        // Blank parts are dropped before joining, so subtitle "10%" with an empty description
        // gives just "10%" with no trailing newline, and two blank parts give an empty text.
        viewModel.prompts.forEach { addRow(list, it.title, listOf(it.subtitle, it.description).filter(String::isNotBlank).joinToString("\n")) }
        viewModel.cinemas.forEach { addRow(list, it.cinemaTitle, it.cinemaAddress) }
        view.findViewById<View>(R.id.card_about_close).setOnClickListener { dismiss() }
    }

    private fun addRow(list: LinearLayout, title: String, text: String) {
        // Inflated without attaching so the list supplies the layout params, then added to the
        // list explicitly.
        val row = layoutInflater.inflate(R.layout.card_about_item, list, false)
        row.findViewById<TextView>(R.id.card_about_item_title).text = title
        row.findViewById<TextView>(R.id.card_about_item_text).text = text
        list.addView(row)
    }
}
