/*
 * Gathers ids from the app R class into nested objects by resource kind, so code here can write
 * AppResources.CinemaIds or AppResources.StringResources instead of importing R. Each entry is a
 * const val equal to the R field of the same name, so renaming a resource means changing the
 * right-hand side here too. The objects hold no state, and there is no order in which they must be
 * used.
 */
package ru.zenriza.cinema.repertory

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object AppResources {
    /**
     * Ids of the views inside the contact and highlights item layouts. The item layouts themselves
     * are in LayoutResources.
     */
    object CinemaIds {
        const val repertory_cinema_contact_item_logo = R.id.repertory_cinema_contact_item_logo
        const val repertory_cinema_contact_item_name = R.id.repertory_cinema_contact_item_name
        const val repertory_cinema_highlights_item_header = R.id.repertory_cinema_highlights_item_header
        const val repertory_cinema_highlights_item_value = R.id.repertory_cinema_highlights_item_value
    }

    /**
     * Ten drawables, one per kind of social contact. For each stem here, StringResources has a
     * title with the same stem.
     */
    object DrawableResources {
        const val social_contact_address = R.drawable.social_contact_address
        const val social_contact_email = R.drawable.social_contact_email
        const val social_contact_facebook = R.drawable.social_contact_facebook
        const val social_contact_instagram = R.drawable.social_contact_instagram
        const val social_contact_ok = R.drawable.social_contact_ok
        const val social_contact_phone = R.drawable.social_contact_phone
        const val social_contact_telegram = R.drawable.social_contact_telegram
        const val social_contact_twitter = R.drawable.social_contact_twitter
        const val social_contact_vk = R.drawable.social_contact_vk
        const val social_contact_youtube = R.drawable.social_contact_youtube
    }

    /**
     * The two item layouts whose inner view ids are listed in CinemaIds.
     */
    object LayoutResources {
        const val cinema_contact_item = R.layout.cinema_contact_item
        const val cinema_highlights_item = R.layout.cinema_highlights_item
    }

    object StringResources {
        const val social_contact_address_title = R.string.social_contact_address_title
        const val social_contact_email_title = R.string.social_contact_email_title
        const val social_contact_facebook_title = R.string.social_contact_facebook_title
        const val social_contact_instagram_title = R.string.social_contact_instagram_title
        const val social_contact_ok_title = R.string.social_contact_ok_title
        const val social_contact_phone_title = R.string.social_contact_phone_title
        const val social_contact_telegram_title = R.string.social_contact_telegram_title
        const val social_contact_twitter_title = R.string.social_contact_twitter_title
        const val social_contact_vk_title = R.string.social_contact_vk_title
        const val social_contact_youtube_title = R.string.social_contact_youtube_title
        /**
         * The only string here that has no drawable with the same stem.
         */
        const val text_copied = R.string.text_copied
    }
}
