package ru.zenriza.cinema.core.adapter

/** Where an item stands in its RecyclerView, for decorations. */
interface ItemPositionInfo {
    val position: Int
    val isFirst: Boolean
    val isLast: Boolean
    val viewType: Int

    /** -1 when there is no next item. */
    val nextViewType: Int

    /** At the start edge of its row (grid) or the first item (horizontal list). */
    val isLeftEdge: Boolean

    /** At the end edge of its row (grid) or the last item (horizontal list). */
    val isRightEdge: Boolean
}
