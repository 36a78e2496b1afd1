/*
 * Shows a promo group as a horizontally paged row of promo cards inside the shared group view.
 * BaseGroupView gets the title, the adapter and the state of the "all" button from the overrides
 * here. PromoAdapter binds each Promo into a card and reports taps through onPromoClickListener,
 * while the "all" button reports through onShowAllClickListener. Both listeners default to no-ops.
 */
package ru.zenriza.cinema.repertory.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.screenPercentToPx
import ru.zenriza.cinema.core.util.vibrateOnScroll
import ru.zenriza.cinema.design.R as DesignR
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.presentation.PromoGroupViewModel
import ru.zenriza.cinema.shared.model.entity.Promo

class PromoGroupView(context: Context, attrs: AttributeSet?) :
    BaseGroupView<PromoGroupViewModel>(context, attrs) {

    /**
     * Read at click time by the adapter, so it can be replaced after the adapter is created.
     */
    var onPromoClickListener: (Promo) -> Unit = {}
    var onShowAllClickListener: () -> Unit = {}

    init {
        // Makes scrolling settle on one card at a time; it is attached once, to the base class's
        // recyclerView.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.vibrateOnScroll()
    }

    override fun extractTitle(repertoryItem: PromoGroupViewModel): String {
        return getStringRes(R.string.repertory_category_promo)
    }

    override fun createAdapter(item: PromoGroupViewModel): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return PromoAdapter(item.promos)
    }

    override fun onAllClicked(viewModel: PromoGroupViewModel) {
        onShowAllClickListener()
    }

    override val isAllButtonVisible: Boolean get() {
        // Reads as (size ?: 0) >= 5, so the button is hidden with no view model and appears only
        // from 5 promos up.
        return viewModel?.promos?.size ?: 0 >= 5
    }

    private inner class PromoAdapter(articles: List<Promo>) :
        ItemListAdapter<PromoAdapter.PromoViewHolder, Promo>(
            articles,
            { R.layout.view_release_group_news_promo_item }
        ) {

        override fun createViewHolder(itemView: View): PromoViewHolder {
            val viewHolder = PromoViewHolder(itemView)
            viewHolder.itemView.setOnClickListener {
                // The position is read at tap time because holders are reused. Taps at -1
                // (NO_POSITION) or outside the list are ignored.
                val promo = items.getOrNull(viewHolder.adapterPosition) ?: return@setOnClickListener
                onPromoClickListener.invoke(promo)
            }
            return viewHolder
        }

        override fun bindItem(promoViewHolder: PromoViewHolder, promo: Promo) {
            // With 2 or more promos, the container width comes from screenPercentToPx(88). With
            // one promo, the item is MATCH_PARENT (-1) wide and WRAP_CONTENT (-2) high, and the
            // container also fills the width.
            if (items.size > 1) {
                promoViewHolder.containerView.layoutParams.width =
                    this@PromoGroupView.screenPercentToPx(88)
                promoViewHolder.containerView.requestLayout()
            } else {
                promoViewHolder.itemView.layoutParams = ViewGroup.LayoutParams(-1, -2)
                promoViewHolder.containerView.layoutParams.width = -1
                promoViewHolder.itemView.requestLayout()
            }
            promoViewHolder.titleView.text = promo.title
            promoViewHolder.descriptionView.text = promo.description
            // Image loading is skipped when picasso is null; otherwise imageUrl is loaded with the
            // placeholder drawable.
            picasso?.let {
                promoViewHolder.imageView.load(it, promo.imageUrl, DesignR.drawable.placeholder)
            }
        }

        // Uses the same item layout as the news cards but looks up no date view, so no date text
        // is set on promo cards.
        inner class PromoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val titleView: TextView =
                itemView.findViewByIdSafe(R.id.news_promo_title)
            val imageView: ImageView =
                itemView.findViewByIdSafe(R.id.news_promo_image)
            val descriptionView: TextView =
                itemView.findViewByIdSafe(R.id.news_promo__description)
            val containerView: View =
                itemView.findViewByIdSafe(R.id.news_promo_container)
        }
    }

    companion object
}
