/*
 * Lists a cinema's social contacts as rows, and each row's title and icon are chosen by the
 * contact's subtype. Tapping a row passes its contact to onSocialContactClick. A long press copies
 * the contact's value to the clipboard and shows a snackbar. The long-press listener is set once
 * per holder and finds its contact through the holder's current adapter position. The click
 * listener is set again on every bindItem, so it captures the contact bound at that moment.
 */
package ru.zenriza.cinema.ui.cinema

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getDrawableSafe
import ru.zenriza.cinema.core.util.showSnackbar
import ru.zenriza.cinema.repertory.AppResources
import ru.zenriza.cinema.social.AddressContact
import ru.zenriza.cinema.social.EmailContact
import ru.zenriza.cinema.social.FacebookContact
import ru.zenriza.cinema.social.InstagramContact
import ru.zenriza.cinema.social.OkContact
import ru.zenriza.cinema.social.PhoneContact
import ru.zenriza.cinema.social.SocialContact
import ru.zenriza.cinema.social.TelegramContact
import ru.zenriza.cinema.social.TwitterContact
import ru.zenriza.cinema.social.VkContact
import ru.zenriza.cinema.social.YoutubeContact

class SocialContactsAdapter(
    contacts: List<SocialContact>,
    private val onSocialContactClick: (SocialContact) -> Unit
) : ItemListAdapter<SocialContactsAdapter.ContactViewHolder, SocialContact>(
    contacts,
    AppResources.LayoutResources.cinema_contact_item
) {

    override fun createViewHolder(view: View): ContactViewHolder {
        return ContactViewHolder(view).apply {
            itemView.setOnLongClickListener {
                // adapterPosition is -1 (NO_POSITION) while the item is being removed or laid out.
                // getOrNull then returns null, and the long press is consumed without copying
                // anything.
                val value = items.getOrNull(adapterPosition)?.value ?: return@setOnLongClickListener true
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
                val clipboard = it.context.getSystemService("clipboard") as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("example_cinema_field_value", value))
                it.showSnackbar(AppResources.StringResources.text_copied)
                // Returning true consumes the long press, so no click is handled after it.
                return@setOnLongClickListener true
            }
        }
    }

    override fun bindItem(holder: ContactViewHolder, value: SocialContact) {
        // This when is an expression with no else branch, so it must cover every subtype of
        // SocialContact. A new subtype therefore needs its own title and icon pair here.
        val (titleId, iconId) = when (value) {
            is AddressContact -> Pair(
                AppResources.StringResources.social_contact_address_title,
                AppResources.DrawableResources.social_contact_address
            )
            is PhoneContact -> Pair(
                AppResources.StringResources.social_contact_phone_title,
                AppResources.DrawableResources.social_contact_phone
            )
            is InstagramContact -> Pair(
                AppResources.StringResources.social_contact_instagram_title,
                AppResources.DrawableResources.social_contact_instagram
            )
            is FacebookContact -> Pair(
                AppResources.StringResources.social_contact_facebook_title,
                AppResources.DrawableResources.social_contact_facebook
            )
            is VkContact -> Pair(
                AppResources.StringResources.social_contact_vk_title,
                AppResources.DrawableResources.social_contact_vk
            )
            is OkContact -> Pair(
                AppResources.StringResources.social_contact_ok_title,
                AppResources.DrawableResources.social_contact_ok
            )
            is TwitterContact -> Pair(
                AppResources.StringResources.social_contact_twitter_title,
                AppResources.DrawableResources.social_contact_twitter
            )
            is YoutubeContact -> Pair(
                AppResources.StringResources.social_contact_youtube_title,
                AppResources.DrawableResources.social_contact_youtube
            )
            is TelegramContact -> Pair(
                AppResources.StringResources.social_contact_telegram_title,
                AppResources.DrawableResources.social_contact_telegram
            )
            is EmailContact -> Pair(
                AppResources.StringResources.social_contact_email_title,
                AppResources.DrawableResources.social_contact_email
            )
        }
        val itemName = holder.itemView.resources.getString(titleId)
        val itemLogo = holder.itemView.resources.getDrawableSafe(iconId, null)
        holder.nameView.text = itemName
        holder.logoView.setImageDrawable(itemLogo)
        // The listener is replaced on each bind because a recycled row must report the contact it
        // now shows, not the one it showed before.
        holder.itemView.setOnClickListener { onSocialContactClick(value) }
    }

    /**
     * Both views are looked up once per holder and reused each time the row is bound again.
     */
    class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewByIdSafe(AppResources.CinemaIds.repertory_cinema_contact_item_name)
        val logoView: ImageView = itemView.findViewByIdSafe(AppResources.CinemaIds.repertory_cinema_contact_item_logo)
    }
}
