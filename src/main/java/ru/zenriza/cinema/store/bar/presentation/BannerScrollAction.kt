/*
 * Rx action that advances the banner carousel each time its source emits; the emitted value itself
 * is ignored.
 */
package ru.zenriza.cinema.store.bar.presentation

import androidx.recyclerview.widget.LinearLayoutManager

// Moves the banner list to the next page, wrapping around to the first one.
internal class BannerScrollAction<T>(
    private val holder: BarFragment.BannersViewHolder
) : rx.functions.Action1<T> {
    override fun call(t: T) {
        if (holder.bannerCount > 1 && holder.bound) {
            holder.bannersList.apply {
                val layoutManager = layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // With 3 banners, last visible item 2 gives page 0, and item 0 gives page 1.
                val nextPage = if (lastVisibleItem >= holder.bannerCount - 1)
                    0 else lastVisibleItem + 1
                smoothScrollToPosition(nextPage)
            }
        }
    }
}
