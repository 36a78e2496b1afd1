/*
 * Wraps one list row and looks up its group view once by id, so the adapter can later bind
 * repertory items to it.
 */
package ru.zenriza.cinema.repertory.presentation.adapter

import android.view.View
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.presentation.RepertoryItem

class GroupViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val groupView = itemView.findViewByIdSafe<BaseGroupView<RepertoryItem>>(R.id.repertory_group_item)
}
