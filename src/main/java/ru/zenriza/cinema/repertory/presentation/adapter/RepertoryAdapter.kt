/*
 * Shows a mixed list of repertory items in one scrolling list: release, trailer, cinema, banner,
 * news and promo groups, plus cinema about, social contacts and cinema footer rows.
 * getItemViewType maps each item's class to a numeric view type, and getLayoutResId picks the
 * layout for that type. createViewHolder wires the caller's callbacks into the holder once, and
 * bindViewHolder then pushes the item at the position into it on every bind. Every type below
 * CINEMA_FOOTER goes through GroupViewHolder, so the numeric order of the companion constants
 * matters. Each banner holder that is created starts a repeating timer whose subscription is kept
 * in the public subscriptions list.
 */
package ru.zenriza.cinema.repertory.presentation.adapter

import android.view.View
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import ru.zenriza.cinema.ui.cinema.CinemaHighlightsAdapter
import ru.zenriza.cinema.ui.cinema.SocialContactsAdapter
import ru.zenriza.cinema.social.SocialContact
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.adapter.ResourceAdapter
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.setTextOrGone
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.presentation.AboutCinemaViewModel
import ru.zenriza.cinema.repertory.presentation.BannerGroupViewModel
import ru.zenriza.cinema.repertory.presentation.CinemaGroupViewModel
import ru.zenriza.cinema.repertory.presentation.CinemaInfoViewModel
import ru.zenriza.cinema.repertory.presentation.ContactsViewModel
import ru.zenriza.cinema.repertory.presentation.NewsGroupViewModel
import ru.zenriza.cinema.repertory.presentation.PromoGroupViewModel
import ru.zenriza.cinema.repertory.presentation.ReleaseGroupViewModel
import ru.zenriza.cinema.repertory.presentation.RepertoryItem
import ru.zenriza.cinema.repertory.presentation.TrailerGroupViewModel
import ru.zenriza.cinema.shared.model.entity.Article
import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.Promo
import ru.zenriza.cinema.shared.viewmodel.ReleaseMixedModel
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Each constructor lambda is handed to a holder or a view, either when the holder is created or
 * when it is bound; minimumRating and the two item types are only used when a release group is
 * bound.
 */
class RepertoryAdapter(
        repertoryItems: List<RepertoryItem>,
        private val minimumRating: Double,
        private val primaryItemType: Int,
        private val secondaryItemType: Int,
        private val onReleaseClick: (ReleaseMixedModel, AnalyticsEvents.HomeBlock) -> Unit,
        private val onTrailerClick: (String) -> Unit,
        private val onCinemaClick: (Cinema) -> Unit,
        private val onBannerClick: (String?, String) -> Unit,
        private val onBannerSelected: (String) -> Unit,
        private val isAutoScrollPaused: () -> Boolean,
        private val picasso: Picasso,
        private val onCinemaAddressClick: (String) -> Unit,
        private val onCinemaPhoneClick: (String) -> Unit,
        private val onCinemaInfoClick: (Int) -> Unit,
        private val onShowAllNewsClick: () -> Unit,
        private val onShowAllPromoClick: () -> Unit,
        private val onNewsClick: (Article) -> Unit,
        private val onPromoClick: (Promo) -> Unit,
        private val onAdapterUpdated: (String) -> Unit,
        private val onScrollGroupItem: () -> Unit,
        private val onSocialContactClick: (SocialContact) -> Unit) : ResourceAdapter<BaseViewHolder>() {

    /**
     * Used both as the initial delay and as the period, so a banner group's first auto-scroll tick
     * comes five seconds after its holder is created.
     */
    private val autoScrollIntervalSeconds = 5L

    /**
     * The observer ignores the old and new values, so any reassignment redraws every row through
     * notifyDataSetChanged, even when the new list equals the old one.
     */
    private var repertoryItems: List<RepertoryItem> by Delegates.observable(repertoryItems) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * One entry is added for each banner holder created, so when holders are recreated the list
     * keeps growing with new timers.
     */
    val subscriptions = mutableListOf<Subscription>()

    /**
     * Runs once per created holder, so listeners set here last across rebinds. Types 0 to 6 become
     * group holders, 8 and 9 get their own holders, and 7 (the footer) or any other code falls to
     * CinemaContactsViewHolder.
     */
    override fun createViewHolder(parent: ViewGroup, view: View, viewType: Int): BaseViewHolder = when {

        // Group view types are all below the footer type
        viewType < RepertoryViewType.CINEMA_FOOTER -> GroupViewHolder(view).apply {
            // Every group view gets the scroll callback and the shared Picasso instance, whatever
            // its group type.
            groupView.apply {
                onScrollItemListener = onScrollGroupItem
                picasso = this@RepertoryAdapter.picasso
            }
            when (viewType) {
                // The safe casts mean that a layout whose group view has a different class gets no
                // click listener instead of failing.
                RepertoryViewType.RELEASE_PRIMARY,
                RepertoryViewType.RELEASE_SECONDARY -> (groupView as? ReleaseGroupView)?.onReleaseClickListener = onReleaseClick
                RepertoryViewType.TRAILERS -> (groupView as? TrailerGroupView)?.onTrailerClickListener = onTrailerClick
                RepertoryViewType.CINEMAS -> (groupView as? CinemaNetworkView)?.run {
                    onCinemaScheduleClickListener = onCinemaClick
                    // The about callback forwards only the cinema id, matching the Int callback
                    // that the about rows and the footer also use.
                    onCinemaAboutClickListener = { onCinemaInfoClick(it.id) }
                    onAddressClick = { onCinemaAddressClick(it) }
                    onPhoneClick = { onCinemaPhoneClick(it) }
                }
                RepertoryViewType.BANNERS -> (groupView as? BannerGroupView)?.run {
                    onBannerClickListener = onBannerClick
                    onBannerSelected = this@RepertoryAdapter.onBannerSelected
                    autoScrollPaused = isAutoScrollPaused
                    // The interval emits 0, 1, 2 and so on every five seconds. It is delivered on
                    // the main thread, so the scroller, which receives this banner view, runs
                    // where views may be changed.
                    subscriptions += Observable.interval(autoScrollIntervalSeconds, autoScrollIntervalSeconds, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(BannerGroupView.AutoScroller<Long>(this))
                }
                RepertoryViewType.NEWS -> (groupView as? NewsGroupView)?.run {
                    onShowAllClickListener = onShowAllNewsClick
                    onArticleClickListener = onNewsClick
                }
                RepertoryViewType.PROMOS -> (groupView as? PromoGroupView)?.run {
                    onShowAllClickListener = onShowAllPromoClick
                    onPromoClickListener = onPromoClick
                }
            }
        }
        // These two types need only a callback at construction; their data is attached in
        // bindViewHolder.
        viewType == RepertoryViewType.CINEMA_ABOUT -> CinemaAboutViewHolder(view, onCinemaInfoClick)
        viewType == RepertoryViewType.COMPANY_CONTACTS -> SocialContactsViewHolder(view, onSocialContactClick)
        else -> CinemaContactsViewHolder(view, onCinemaInfoClick).apply {
            // The address and phone listeners are given the holder itself once here, while the
            // name and about button listeners are rebuilt with the current info on each bind.
            addressView.setOnClickListener(CinemaContactsViewHolder.AddressClickListener(this, onCinemaAddressClick))
            phoneView.setOnClickListener(CinemaContactsViewHolder.PhoneClickListener(this, onCinemaPhoneClick))
        }
    }

    /**
     * Group rows are chosen by view type, and the other rows by the class of their holder, so a
     * footer type paired with a mismatched holder binds nothing.
     */
    override fun bindViewHolder(holder: BaseViewHolder, position: Int, viewType: Int) {

        when {

            // For group view
            viewType < RepertoryViewType.CINEMA_FOOTER -> {
                (holder as? GroupViewHolder)?.let {
                    val repertoryItem = repertoryItems[position]
                    // Every group view gets its item first; the type-specific blocks below read it
                    // back through viewModel.
                    it.groupView.viewModel = repertoryItem

                    // For release
                    (it.groupView as? ReleaseGroupView)?.apply {
                        // A non-release model in a release view returns from let, which skips the
                        // banner block below.
                        when (viewModel) {
                            is ReleaseGroupViewModel -> {
                                val isPrimary = (viewModel as ReleaseGroupViewModel).isPrimary
                                // For example, a primary release group gets primaryItemType, and
                                // any other release group gets secondaryItemType. Both use the
                                // same rating floor.
                                itemType = if (isPrimary) primaryItemType else secondaryItemType
                                minimumDisplayedRating = minimumRating
                            }
                            else -> return@let
                        }
                    }

                    // Report the first banner on bind
                    (it.groupView as? BannerGroupView)?.apply {
                        // The id of the first banner is reported on every bind of the banner
                        // group, not only the first time it is bound.
                        when (viewModel) {
                            is BannerGroupViewModel -> onAdapterUpdated((viewModel as BannerGroupViewModel).banners[0].id)
                            else -> return@let
                        }
                    }
                }
            }

            // For cinema viewHolder
            holder is CinemaAboutViewHolder -> holder.apply {
                // An item of another class leaves the holder unbound instead of throwing.
                val viewModel = repertoryItems[position] as? AboutCinemaViewModel ?: return@apply

                // Set info click
                aboutImage.setOnClickListener(CinemaAboutViewHolder.CinemaInfoClickListener(this, viewModel))
                contactsTitle.setOnClickListener(CinemaAboutViewHolder.CinemaInfoTapListener(this, viewModel))

                // Set highlights visible
                highlightsList.setVisibleOrGone(viewModel.highlights != null)

                // Load image
                aboutImage.load(picasso, viewModel.imgUrl)

                // Set highlights
                viewModel.highlights?.let {
                    // A new highlights adapter is built on every bind from the highlights and the
                    // cinema id.
                    highlightsList.adapter = CinemaHighlightsAdapter(
                            it,
                            viewModel.cinemaId,
                            onCinemaInfoClick)
                }
            }

            // For social contacts viewHolder
            holder is SocialContactsViewHolder -> holder.apply {
                // The contacts adapter is rebuilt on each bind, using the same click callback that
                // the holder received at creation.
                val viewModel = repertoryItems[position] as? ContactsViewModel ?: return@apply

                // Load contacts
                contactsList.adapter = SocialContactsAdapter(
                        viewModel.contacts,
                        onSocialContactClick)
            }

            // For footer viewHolder
            holder is CinemaContactsViewHolder -> holder.apply {
                // Items that are not CinemaInfoViewModel skip binding, so the views keep whatever
                // a previous bind put in them.
                val viewModel = repertoryItems[position] as? CinemaInfoViewModel ?: return@apply
                val info = viewModel.info
                // The name and about listeners are built with this bind's info, so they refer to
                // the current cinema even when the holder is reused.
                nameView.setTextOrGone(info.name)
                nameView.setOnClickListener(CinemaContactsViewHolder.ContactInfoClickListener(info, this))
                addressView.setTextOrGone(info.address)
                phoneView.setTextOrGone(info.phone)
                aboutButton.setVisibleOrGone(info.hasAbout)
                aboutButton.setOnClickListener(CinemaContactsViewHolder.ContactInfoTapListener(info, this))
            }
        }
    }

    /**
     * With no else branch, this when expression compiles only if RepertoryItem is sealed and every
     * subtype is handled, so a new subtype needs a branch here. For example, a
     * ReleaseGroupViewModel whose isPrimary is false maps to 1.
     */
    override fun getItemViewType(position: Int) = when (val item = repertoryItems[position]) {
        is ReleaseGroupViewModel -> if (item.isPrimary) RepertoryViewType.RELEASE_PRIMARY else RepertoryViewType.RELEASE_SECONDARY
        is TrailerGroupViewModel -> RepertoryViewType.TRAILERS
        is CinemaGroupViewModel -> RepertoryViewType.CINEMAS
        is BannerGroupViewModel -> RepertoryViewType.BANNERS
        is NewsGroupViewModel -> RepertoryViewType.NEWS
        is PromoGroupViewModel -> RepertoryViewType.PROMOS
        is AboutCinemaViewModel -> RepertoryViewType.CINEMA_ABOUT
        is ContactsViewModel -> RepertoryViewType.COMPANY_CONTACTS
        is CinemaInfoViewModel -> RepertoryViewType.CINEMA_FOOTER
    }

    /**
     * The else branch covers CINEMA_FOOTER (7) and any unknown code, which matches the fallback
     * holder in createViewHolder.
     */
    override fun getLayoutResId(viewType: Int) = when (viewType) {
        RepertoryViewType.RELEASE_PRIMARY -> R.layout.repertory_content_releases_primary
        RepertoryViewType.RELEASE_SECONDARY -> R.layout.repertory_content_releases_normal
        RepertoryViewType.TRAILERS -> R.layout.repertory_content_trailers
        RepertoryViewType.CINEMAS -> R.layout.repertory_content_cinemas
        RepertoryViewType.BANNERS -> R.layout.repertory_content_banners
        RepertoryViewType.NEWS -> R.layout.repertory_content_news
        RepertoryViewType.PROMOS -> R.layout.repertory_content_promos
        RepertoryViewType.CINEMA_ABOUT -> R.layout.cinema_about_cinema
        RepertoryViewType.COMPANY_CONTACTS -> R.layout.cinema_social_contacts
        else -> R.layout.cinema_info_footer
    }

    override fun getItemCount() = repertoryItems.size

    /**
     * Because the object is named, code inside the class can write RepertoryViewType.X, while the
     * private constants stay hidden from outside the adapter.
     */
    companion object RepertoryViewType {
        private const val RELEASE_PRIMARY = 0
        private const val RELEASE_SECONDARY = 1
        private const val TRAILERS = 2
        private const val CINEMAS = 3
        private const val BANNERS = 4
        private const val NEWS = 5
        private const val PROMOS = 6
        /**
         * This is the boundary value: every group type must stay numerically below it, and
         * non-group types must be at or above it, for the range checks to hold.
         */
        private const val CINEMA_FOOTER = 7
        private const val CINEMA_ABOUT = 8
        private const val COMPANY_CONTACTS = 9
    }
}
