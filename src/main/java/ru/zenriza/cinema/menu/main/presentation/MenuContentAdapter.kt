/*
 * Shows the menu screen as one vertical list of mixed sections: headers, a login card, a swipeable
 * card strip, action rows, plain and expandable section titles, and the cinema's about,
 * social-contacts and info blocks. Each item class maps to a numeric code in getItemViewType. That
 * same code selects the layout in getLayoutResId, the holder in createViewHolder and the binding
 * branch in bindViewHolder, so the three must keep matching codes. Holders attach their fixed
 * listeners and decorations once, when they are created. Binding then fills in the text, images
 * and nested adapters from the item at that position.
 */
package ru.zenriza.cinema.menu.main.presentation

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.skydoves.expandablelayout.ExpandableLayout
import com.squareup.picasso.Picasso
import ru.zenriza.cinema.ui.cinema.CinemaHighlightsAdapter
import ru.zenriza.cinema.ui.cinema.SocialContactsAdapter
import ru.zenriza.cinema.core.adapter.LambdaLayoutAdapter
import ru.zenriza.cinema.core.adapter.ResourceAdapter
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.setTextOrGone
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.menu.R

/**
 * Адаптер секций главного экрана меню.
 */
internal class MenuContentAdapter(
    private val items: List<PresentationItem>,
    private val picasso: Picasso,
) : ResourceAdapter<RecyclerView.ViewHolder>() {

    /**
     * The cases are the codes returned by getItemViewType, with one layout per code; any other
     * value yields -1.
     */
    override fun getLayoutResId(position: Int): Int = when (position) {
        0 -> R.layout.menu_content_header_item
        1 -> R.layout.menu_content_login_item
        2 -> R.layout.menu_content_card_list
        3 -> R.layout.menu_content_action_item
        4 -> R.layout.menu_content_custom_section_single
        5 -> R.layout.menu_content_custom_section_multiple
        6 -> R.layout.cinema_about_cinema
        7 -> R.layout.cinema_social_contacts
        8 -> R.layout.cinema_info_footer
        else -> -1
    }

    /**
     * Click listeners here are attached once per holder and look up the item only when clicked,
     * through adapterPosition, so a recycled holder acts on whatever item it currently shows.
     * getOrNull returns null for RecyclerView's NO_POSITION of -1, and the safe cast turns an item
     * of the wrong class into no action instead of a crash.
     */
    override fun createViewHolder(parent: ViewGroup, view: View, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> {
            // The header layout's root view must itself be a TextView, or this cast throws.
            HeaderViewHolder(view as TextView)
        }

        1 -> {
            LoginViewHolder(view).apply {
                actionButton.setOnClickListener {
                    (items.getOrNull(this.adapterPosition) as? LoginItem)?.action?.invoke()
                }
            }
        }

        3 -> {
            ActionViewHolder(view).apply {
                itemView.setOnClickListener {
                    (items.getOrNull(this.adapterPosition) as? ActionButtonItem)?.action?.invoke()
                }
            }
        }

        4 -> {
            SectionTitleViewHolder(view as TextView).apply {
                this.sectionTitle.setOnClickListener {
                    (items.getOrNull(this.adapterPosition) as? ActionItem)?.action?.invoke()
                }
            }
        }

        5 -> {
            // The inflated root of the multiple-section layout must be an ExpandableLayout.
            val viewHolder = ExpandableSectionViewHolder(container = view as ExpandableLayout)

            viewHolder.expandableLayout.parentLayout.setOnClickListener {
                with(viewHolder.expandableLayout) {
                    if (isExpanded) collapse() else expand()
                }

                with(viewHolder) {
                    // The angle is chosen from isExpanded as read after the toggle call, and
                    // rotationBy adds to the current rotation. So a +180 click followed by a -180
                    // click returns the arrow to 0.
                    val rotation = if (expandableLayout.isExpanded) 180f else -180f
                    sectionArrow.animate().rotationBy(rotation).start()
                }
            }

            viewHolder
        }

        6 -> {
            AboutCinemaViewHolder(view).apply {
                // Clips the image to its background's outline, so the background's shape also
                // bounds the loaded picture.
                aboutImage.outlineProvider = ViewOutlineProvider.BACKGROUND
                aboutImage.clipToOutline = true

                // The decoration is added once, at creation; adding it during binding would append
                // another one on every rebind, since RecyclerView keeps each added decoration.
                highlights.addItemDecoration(SpacingItemDecoration(
                    dpToPx(8),
                    dpToPx(16),
                    0L,
                ))
            }
        }

        7 -> {
            ContactsViewHolder(view).apply {
                contactsList.addItemDecoration(SpacingItemDecoration(
                    dpToPx(8),
                    dpToPx(0),
                    1L,
                ))
            }
        }

        8 -> {
            CinemaInfoViewHolder(view)
        }

        else -> {
            // This branch serves code 2 and any unrecognised code; the card-list layout's root
            // must be a RecyclerView for this cast to hold.
            CardListViewHolder(view as RecyclerView).apply {
                // PagerSnapHelper makes a fling settle on a single card rather than stopping
                // between cards.
                PagerSnapHelper().attachToRecyclerView(cardList)

                // Outer edges get 16dp and inner sides 6dp. In a strip of three cards, the first
                // has 16dp on its left and 6dp on its right, so adjacent cards sit 6 + 6 = 12dp
                // apart, and the last card ends with 16dp.
                cardList.addItemDecoration(SpacingItemDecoration({ true }) { positionInfo, rect ->
                    rect.top = itemView.resources.dpToPx(16)
                    rect.bottom = itemView.resources.dpToPx(8)
                    rect.left = if (positionInfo.isLeftEdge) itemView.resources.dpToPx(16) else itemView.resources.dpToPx(6)
                    rect.right = if (positionInfo.isRightEdge) itemView.resources.dpToPx(16) else itemView.resources.dpToPx(6)
                })
            }
        }
    }

    /**
     * Each branch casts the item to the class of its view type.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        // items[position] throws if the position is outside the list. The item@ label lets each
        // branch reach the item as this@item while the holder is the receiver.
        with(items[position]) item@{
            when (viewType) {
                0 -> with(holder as HeaderViewHolder) {
                    // A TitleResItem carries a string resource id, so setText resolves it from
                    // resources.
                    this.headerText.setText((this@item as TitleResItem).titleRes)
                }

                1 -> with(holder as LoginViewHolder) {
                    (this@item as LoginItem).also {
                        title.setText(it.title)
                        subtitle.setText(it.subtitle)
                        actionButton.setText(it.actionButton)
                    }
                }

                2 -> with(holder as CardListViewHolder) {
                    (this@item as CardsSection).also {
                        // A new adapter is built on every bind, so the card list always reflects
                        // the current CardsSection.
                        cardList.adapter = CinemaCardsAdapter(it.cards, it.onCardAboutClick, it.onAddCard)
                    }
                }

                3 -> with(holder as ActionViewHolder) {
                    (this@item as ActionButtonItem).also {
                        actionTitle.setText(it.titleRes)
                        actionIcon.setImageResource(it.iconRes)
                    }
                }

                4 -> with(holder as SectionTitleViewHolder) {
                    (this@item as ActionItem).also {
                        this.sectionTitle.setText(it.title)
                    }
                }

                5 -> with(holder as ExpandableSectionViewHolder) {
                    (this@item as SectionGroupItem).also {
                        // Only one level is rendered, so the pages of deeper groups are listed
                        // under this one.
                        sectionTitle.setText(it.title)
                        (expandableLayout.secondLayout as? RecyclerView)?.adapter =
                            SubsectionAdapter(items = it.subsections.leafPages())
                    }
                }

                // These listeners are replaced on every bind, so they capture the cinemaId of the
                // item now shown; the image and the contacts title both run the same action.
                6 -> with(holder as AboutCinemaViewHolder) {
                    (this@item as AboutCinemaItem).also { aboutItem ->
                        aboutItem.viewModel.also { item ->
                            aboutImage.setOnClickListener { aboutItem.action(item.cinemaId) }
                            contactsTitle.setOnClickListener { aboutItem.action(item.cinemaId) }

                            // When highlights is null the list is hidden, and its earlier adapter
                            // is left in place because the block below is skipped.
                            highlights.setVisibleOrGone(item.highlights != null)
                            aboutImage.load(picasso, item.imgUrl)
                            item.highlights?.also {
                                highlights.adapter = CinemaHighlightsAdapter(it, item.cinemaId, aboutItem.action)
                            }
                        }
                    }
                }

                7 -> with(holder as ContactsViewHolder) {
                    (this@item as ContactsItem).also {
                        // A fresh adapter is set on each bind, so the contact list always matches
                        // the current item's contacts and action.
                        contactsList.adapter = SocialContactsAdapter(it.contacts, it.action)
                    }
                }

                8 -> with(holder as CinemaInfoViewHolder) {
                    (this@item as CinemaInfoItem).also {
                        it.cinemaInfo.also { cinemaInfo ->
                            name.setTextOrGone(cinemaInfo.name)
                            // The name and the about button both call actionInfo with the same
                            // cinema id.
                            name.setOnClickListener { _ -> it.actionInfo(cinemaInfo.id) }
                            address.setTextOrGone(cinemaInfo.address)
                            phone.setTextOrGone(cinemaInfo.phone)

                            aboutButton.setVisibleOrGone(cinemaInfo.hasAbout)
                            aboutButton.setOnClickListener { _ -> it.actionInfo(cinemaInfo.id) }

                            // Phone and address pass the text the view shows at click time rather
                            // than reading cinemaInfo again.
                            phone.setOnClickListener { _ -> it.actionPhone(phone.text.toString()) }
                            address.setOnClickListener { _ -> it.actionAddress(address.text.toString()) }
                        }
                    }
                }
            }
        }
    }

    /**
     * The count is the list's size at call time; the adapter never changes the list itself.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Each item class maps to a fixed code, and those codes key getLayoutResId, createViewHolder
     * and bindViewHolder. Anything not matched falls to 2, so every such item must be a CardsSection,
     * or the cast during binding throws ClassCastException.
     */
    override fun getItemViewType(position: Int): Int = when (val presentationItem = items[position]) {
        is TitleResItem -> 0
        is ActionButtonItem -> 3
        is LoginItem -> 1
        is ActionItem -> 4
        is SectionGroupItem -> 5
        is AboutCinemaItem -> 6
        is ContactsItem -> 7
        is CinemaInfoItem -> 8
        else -> 2
    }

    /**
     * Flattens nested groups depth-first and keeps only ActionItems. For example, [A, group[B,
     * group[C]], X] becomes [A, B, C] when A, B and C are ActionItems and X is neither an
     * ActionItem nor a group.
     */
    private fun List<PresentationItem>.leafPages(): List<ActionItem> =
        flatMap { if (it is SectionGroupItem) it.subsections.leafPages() else listOfNotNull(it as? ActionItem) }

    private class HeaderViewHolder(
        val headerText: TextView,
    ) : RecyclerView.ViewHolder(headerText)

    // Карточка с информацией Вас и кнопкой авторизации
    private class LoginViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The three views come from the login layout, so the ids must exist in
         * menu_content_login_item.
         */
        val title = itemView.findViewByIdSafe<TextView>(R.id.menu_login_title)
        val subtitle = itemView.findViewByIdSafe<TextView>(R.id.menu_login_subtitle)
        val actionButton = itemView.findViewByIdSafe<Button>(R.id.menu_login_action_button)
    }

    private class CardListViewHolder(
        val cardList: RecyclerView,
    ) : RecyclerView.ViewHolder(cardList)

    private class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The icon and title ids are looked up in the action layout bound by code 3.
         */
        val actionIcon = itemView.findViewByIdSafe<ImageView>(R.id.profile_content_action_icon)
        val actionTitle = itemView.findViewByIdSafe<TextView>(R.id.profile_content_action_title)
    }

    private class SectionTitleViewHolder(
        val sectionTitle: TextView,
    ) : RecyclerView.ViewHolder(sectionTitle)

    private class ExpandableSectionViewHolder(
        container: ExpandableLayout,
    ) : RecyclerView.ViewHolder(container) {
        /**
         * Exposes the constructor argument under its own type, so callers can reach parentLayout
         * and secondLayout without casting itemView, which is the same object.
         */
        val expandableLayout = container
        val sectionTitle = itemView.findViewByIdSafe<TextView>(R.id.menu_item_section_title)
        val sectionArrow = itemView.findViewByIdSafe<ImageView>(R.id.menu_item_section_arrow)
    }

    // Информация о кинотеатре
    class AboutCinemaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), AppConfigProvider {
        val contactsTitle = itemView.findViewByIdSafe<TextView>(R.id.repertory_content_contacts_title)
        val aboutImage = itemView.findViewByIdSafe<ImageView>(R.id.repertory_content_about_cinema_image)
        val highlights = itemView.findViewByIdSafe<RecyclerView>(R.id.repertory_content_about_cinema_highlights)

        /**
         * Answers AppConfigProvider with the resources of this holder's view.
         */
        override fun getResources(): Resources = itemView.resources
    }

    // Социальные сети кинотеатра
    class ContactsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), AppConfigProvider {
        val contactsList = itemView.findViewByIdSafe<RecyclerView>(R.id.repertory_content_contacts_list)

        /**
         * Same as the about holder: the resources come from the inflated contacts view.
         */
        override fun getResources(): Resources = itemView.resources
    }

    // Контакты кинотеатра
    class CinemaInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These views come from the cinema info footer layout bound by code 8.
         */
        val name = itemView.findViewByIdSafe<TextView>(R.id.cinema_contacts_name)
        val address = itemView.findViewByIdSafe<TextView>(R.id.cinema_contacts_address)
        val phone = itemView.findViewByIdSafe<TextView>(R.id.cinema_contacts_phone)
        val aboutButton = itemView.findViewByIdSafe<TextView>(R.id.cinema_contacts_about_button)
    }

    /**
     * The layout lambda ignores its input, so every subsection row inflates the same layout.
     */
    private class SubsectionAdapter(
        private val items: List<ActionItem>,
    ) : LambdaLayoutAdapter<RecyclerView.ViewHolder>({ R.layout.menu_content_custom_subsection }) {

        // The subsection layout's root must be a TextView for this cast to hold.
        override fun createViewHolder(view: View): RecyclerView.ViewHolder = SubsectionViewHolder(view as TextView).apply {
            itemView.setOnClickListener {
                // Unlike the outer adapter, this lookup has no type check, because every item here
                // is an ActionItem.
                items.getOrNull(this.adapterPosition)?.action?.invoke()
            }
        }

        // Indexing items directly throws if the position is outside the list; the holder cast
        // holds because createViewHolder only ever builds SubsectionViewHolder.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder as SubsectionViewHolder) {
            titleView.setText(items[position].title)
        }

        // Sized by the flattened leaf pages passed in, not by the group's direct children.
        override fun getItemCount(): Int = items.size

        private class SubsectionViewHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)
    }
}
