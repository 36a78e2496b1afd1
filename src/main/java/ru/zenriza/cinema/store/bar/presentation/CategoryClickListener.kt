/*
 * Category chip click: selects the category at the holder's position, scrolls the strip to it,
 * rebuilds the content through the presenter and returns the store list to its top.
 */
package ru.zenriza.cinema.store.bar.presentation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.payment.PaymentResources

internal class CategoryClickListener(
    private val holder: BarFragment.CategoryFilterAdapter.CategoryViewHolder,
    private val adapter: BarFragment.CategoryFilterAdapter,
    private val view: View
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A position with no item, such as -1 when the holder has no position, ends the click
        // here.
        val filter = adapter.items.getOrNull(holder.adapterPosition) ?: return
        adapter.fragment.requireView().findViewById<RecyclerView>(PaymentResources.ViewIds.bar_content_categories).
            smoothScrollToPosition(holder.adapterPosition)
        adapter.fragment.presenter.apply {
            selectedCategoryId = filter.id
            viewState.showContent(buildViewModel())
        }
        adapter.fragment.requireView().findViewById<RecyclerView>(PaymentResources.ViewIds.bar_content_store).scrollToPosition(0)
    }
}
