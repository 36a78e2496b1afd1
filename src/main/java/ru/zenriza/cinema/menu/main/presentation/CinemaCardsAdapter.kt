/*
 * Shows card entries in a RecyclerView. getItemViewType maps each entry to TYPE_CARD or
 * TYPE_ADD_CARD, and getLayoutResId picks the layout for that type. createViewHolder wraps the
 * view and wires the callbacks from the constructor once per holder. bindViewHolder fills in card
 * data and sizes each item by the length of the list.
 */
package ru.zenriza.cinema.menu.main.presentation

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.screenPercentToPx
import ru.zenriza.cinema.core.adapter.ResourceAdapter
import ru.zenriza.cinema.menu.R
import ru.zenriza.cinema.menu.card.CardCinema
import ru.zenriza.cinema.menu.card.PromptInfo
import ru.zenriza.cinema.widget.MaterialButton

internal class CinemaCardsAdapter(
        private val items: List<CardItem>,
        private val onCardAboutClick: (List<CardCinema>, List<PromptInfo>) -> Unit,
        private val onAddCard: () -> Unit
) : ResourceAdapter<RecyclerView.ViewHolder>() {
    private class AddCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val addCardButton: MaterialButton = view.findViewByIdSafe(R.id.profile_content_add_card)
    }

    private class UserCardViewHolder(val userCardView: UserCardView) : RecyclerView.ViewHolder(userCardView)

    companion object {
        private const val TYPE_CARD = 1
        private const val TYPE_ADD_CARD = 2
    }

    /**
     * An unknown type yields -1, but getItemViewType only ever returns one of the two constants
     * above.
     */
    override fun getLayoutResId(viewType: Int): Int = when (viewType) {
        TYPE_CARD -> R.layout.menu_content_card_list_item
        TYPE_ADD_CARD -> R.layout.menu_content_empty_card_item
        else -> -1
    }

    override fun createViewHolder(parent: ViewGroup, v: View, viewType: Int) =
            if (viewType == TYPE_CARD) {
                // The cast needs the root view of the card layout to be a UserCardView.
                UserCardViewHolder(v as UserCardView).also {
                    it.userCardView.onCardAboutClick = onCardAboutClick
                }
            } else {
                AddCardViewHolder(v).also {
                    it.addCardButton.setOnClickListener { onAddCard() }
                }
            }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        val item = items[position]

        // Only card entries carry data, so the add-card entry is only sized. The item cast relies
        // on getItemViewType having classified this position as a card.
        if (viewType == TYPE_CARD) {
            (holder as UserCardViewHolder).userCardView.userCard = (item as CinemaCardItem).card
        }

        // With several cards each one takes part of the width; a single card fills the row
        if (items.size > 1) {
            // This sets the width to 88 percent of the screen. The cast requires every item root,
            // including the add-card layout, to implement AppConfigProvider.
            holder.itemView.layoutParams.width = (holder.itemView as AppConfigProvider).screenPercentToPx(88)
        } else {
            // Replacing the params drops any 88 percent width a recycled holder still has and
            // fixes the height at 210 dp. For example, a lone add-card entry becomes a full-width
            // tile 210 dp tall.
            holder.itemView.run {
                layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.dpToPx(210))
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        // Changing layoutParams.width in place does not trigger a new layout, so this request
        // makes the new size take effect.
        holder.itemView.requestLayout()
    }

    /**
     * This when is exhaustive over the sealed CardItem, so adding a new subtype fails to compile
     * until it is given a view type here.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is CinemaCardItem -> TYPE_CARD
        is EmptyCardItem -> TYPE_ADD_CARD
    }

    override fun getItemCount() = items.size
}
