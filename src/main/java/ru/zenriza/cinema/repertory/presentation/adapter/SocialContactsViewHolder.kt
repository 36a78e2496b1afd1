/*
 * Holds the nested list of social contacts in a contacts row and keeps the callback that receives
 * the chosen SocialContact. The resources for the dp sizes come from the item view's context.
 */
package ru.zenriza.cinema.repertory.presentation.adapter

import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.social.SocialContact
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.repertory.R

internal class SocialContactsViewHolder(itemView: View, private val onSocialContactClick: (SocialContact) -> Unit) : BaseViewHolder(
    itemView,
), AppConfigProvider {

    val contactsList = itemView.findViewByIdSafe<RecyclerView>(R.id.repertory_content_contacts_list)

    init {
        // The decoration is added once per holder in init, so recycling the row does not add a
        // second one.
        contactsList.addItemDecoration(SpacingItemDecoration(dpToPx(8), dpToPx(0), 1L))
    }

    override fun getResources(): Resources = itemView.context.resources
}
