/*
 * Shows a list of seance times as clickable badges and reports the tapped seance's id through the
 * callback given to the constructor. The adapter starts with no items. createViewHolder wires the
 * click once per holder, and bindItem restyles each recycled holder for its
 * NearestSeanceViewModel, highlighting the current seance and showing its price text. Every item
 * must be a NearestSeanceViewModel, since both the click handler and bindItem cast to it without
 * checking.
 */
package ru.zenriza.cinema.scheme.presentation.seance

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.attr2color
import ru.zenriza.cinema.core.util.attr2res
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getColorStateListSafe
import ru.zenriza.cinema.core.util.getDrawableSafe
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.payment.PaymentResources
import ru.zenriza.cinema.ui.ResourceIds

internal class SeanceAdapter(
    private val onSeanceClick: ((seanceId: String) -> Unit)
): ItemListAdapter<RecyclerView.ViewHolder, Any>(
    items = emptyList(),
    layout = { PaymentResources.layout.scheme_seances_item }
) {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return SeanceViewHolder(view).apply {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so a position that no longer maps to an
                // item (such as RecyclerView.NO_POSITION, which is -1) makes getOrNull return null
                // and the click is ignored.
                val seance = (items.getOrNull(adapterPosition) ?: return@setOnClickListener) as NearestSeanceViewModel
                onSeanceClick.invoke(seance.seanceId)
            }
        }
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, value: Any) {
        holder as SeanceViewHolder
        value as NearestSeanceViewModel

        with(holder.itemView.context!!) {
            val colorAccent = getColorStateListSafe(attr2res(ResourceIds.attr.okui_colorAccentPlus))

            holder.seanceTimeView.text = DateFormats.time.format(value.seanceTime)

            // The current seance gets a check icon tinted with the accent's default colour. Other
            // seances get null, which also clears an icon left on a recycled holder.
            val drawableLeft: Drawable? = if (value.isCurrentSeance) {
                resources.getDrawableSafe(PaymentResources.drawable.ic_seance_check, null).apply {
                    setColorFilter(colorAccent!!.defaultColor, PorterDuff.Mode.SRC_IN)
                }
            } else null
            holder.seanceTimeView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)

            if (value.isCurrentSeance) {
                holder.seanceTimeView.setTextColor(colorAccent)
            } else {
                holder.seanceTimeView.setTextColor(holder.seanceTimeView.context!!.attr2color(PaymentResources.attr.okui_text_color_primary))
            }

            holder.seanceTimeView.background = if (value.isCurrentSeance) {
                resources.getDrawableSafe(PaymentResources.drawable.seance_background_badge_selected, theme)
            } else {
                resources.getDrawableSafe(PaymentResources.drawable.seance_background_badge_unselected, theme)
            }

            // Visibility is reset first because a recycled holder may have been hidden by an
            // earlier zero-price item. A price of 0 then hides the view; otherwise the raw number
            // is inserted, so price 350 with hasDifferentPrices gives the price_format_from string
            // filled with "350".
            holder.seancePriceView.visibility = View.VISIBLE
            when {
                value.price == 0L -> holder.seancePriceView.makeGone()
                value.hasDifferentPrices -> holder.seancePriceView.text = resources.getFormattedString(ResourceIds.string.price_format_from, value.price.toString())
                else -> holder.seancePriceView.text = resources.getFormattedString(ResourceIds.string.price_format_single, value.price.toString())
            }
        }
    }

    class SeanceViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView: View = view
        val seanceTimeView: TextView = rootView.findViewByIdSafe(PaymentResources.id.seance_time)
        val seancePriceView: TextView = rootView.findViewByIdSafe(PaymentResources.id.seance_price)
    }
}
