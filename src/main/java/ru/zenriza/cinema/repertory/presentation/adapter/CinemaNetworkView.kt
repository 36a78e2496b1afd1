/*
 * Shows a titled group of cinemas inside the repertory screen, with a list row for each cinema.
 * createAdapter casts the incoming item to CinemaGroupViewModel and builds an inner adapter over
 * its cinema pairs. Each row's holder attaches its click handlers once, when it is created, and
 * they forward to the four public callback properties. Because the adapter and holder are inner
 * classes, those properties are read at click time, so callbacks assigned after the adapter exists
 * still take effect.
 */
package ru.zenriza.cinema.repertory.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.presentation.CinemaAndCinemaInfo
import ru.zenriza.cinema.repertory.presentation.CinemaGroupViewModel
import ru.zenriza.cinema.repertory.presentation.RepertoryItem
import ru.zenriza.cinema.shared.model.entity.Cinema

class CinemaNetworkView(
    context: Context,
    attrs: AttributeSet
) : BaseGroupView<RepertoryItem>(context, attrs) {

    /**
     * Callbacks default to empty lambdas, so clicks before the host assigns them do nothing.
     */
    var onCinemaScheduleClickListener: ((Cinema) -> Unit) = {}
    var onCinemaAboutClickListener: ((Cinema) -> Unit) = {}

    var onAddressClick: ((String) -> Unit) = {}
    var onPhoneClick: ((String) -> Unit) = {}

    override fun extractTitle(viewModel: RepertoryItem): String {
        return getStringRes(R.string.repertory_category_cinemas)
    }

    override fun createAdapter(viewModel: RepertoryItem): RecyclerView.Adapter<*> {
        // Throws ClassCastException if the item passed in is not a CinemaGroupViewModel.
        return CinemaListAdapter((viewModel as CinemaGroupViewModel).cinemasAndCinemasInfo)
    }

    private inner class CinemaListAdapter(
        cinemasAndCinemasInfo: List<CinemaAndCinemaInfo>
    ) : ItemListAdapter<RecyclerView.ViewHolder, CinemaAndCinemaInfo>(cinemasAndCinemasInfo, { R.layout.view_release_group_cinema_item }) {

        override fun createViewHolder(view: View): RecyclerView.ViewHolder {
            return CinemaViewHolder(view).apply {
                scheduleButton.setOnClickListener {
                    // getOrNull skips the click when adapterPosition is RecyclerView.NO_POSITION
                    // (-1) or no longer fits the list, for example after an item is removed.
                    items.getOrNull(adapterPosition)?.let { onCinemaScheduleClickListener(it.cinema) }
                }
                aboutButton.setOnClickListener {
                    items.getOrNull(adapterPosition)?.let { onCinemaAboutClickListener(it.cinema) }
                }
                addressView.setOnClickListener {
                    // Passes the text currently shown rather than model data, so a row without an
                    // address passes an empty string.
                    onAddressClick(addressView.text.toString())
                }
                phoneView.setOnClickListener {
                    onPhoneClick(phoneView.text.toString())
                }
            }
        }

        override fun bindItem(holder: RecyclerView.ViewHolder, value: CinemaAndCinemaInfo) {
            (holder as CinemaViewHolder).let {
                val cinemaInfo = value.cinemasInfo
                // Missing info sets blank text instead of leaving the fields unchanged, so a
                // recycled row never shows the previous cinema's details.
                it.titleView.text = cinemaInfo?.name ?: ""
                it.addressView.text = cinemaInfo?.address ?: ""
                it.phoneView.text = cinemaInfo?.phone ?: ""
                // Treats missing info like hasAbout being false.
                it.aboutButton.setVisibleOrGone(cinemaInfo?.hasAbout ?: false)
            }
        }

        private inner class CinemaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = view.findViewByIdSafe(R.id.view_release_group_item_cinema_title)
            val addressView: TextView = view.findViewByIdSafe(R.id.view_release_group_item_cinema_address)
            val phoneView: TextView = view.findViewByIdSafe(R.id.view_release_group_item_cinema_phone_number)
            val scheduleButton: Button = view.findViewByIdSafe(R.id.view_release_group_item_cinema_schedule_button)
            val aboutButton: Button = view.findViewByIdSafe(R.id.view_release_group_item_cinema_about)
        }
    }
}
