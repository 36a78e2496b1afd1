/*
 * Loads the repertory for the city held in presenterModel and turns it into one RepertoryViewModel
 * for the view. loadRepertory asks RepertoryService for the data, attaches contact details from
 * ContactStore to each cinema, and reads layout types and highlights from the remote repertory
 * config. buildItems then arranges the release groups and the banner, trailer, cinema, news, promo
 * and contact blocks into one ordered list. A view model with no items is never emitted. Banner
 * previews are reported through trackBannerView, which relies on trackBanners and lastBannerId.
 */
package ru.zenriza.cinema.repertory.presentation

import javax.inject.Inject
import moxy.InjectViewState
import rx.Observable
import rx.functions.Func1
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.ContactStore
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.repertory.model.RepertoryService
import ru.zenriza.cinema.shared.model.entity.CinemaHighlight
import ru.zenriza.cinema.shared.model.entity.CinemaInfo
import ru.zenriza.cinema.shared.model.entity.Release
import ru.zenriza.cinema.shared.model.entity.Release.QualifierKeys
import ru.zenriza.cinema.shared.model.entity.Repertory
import ru.zenriza.cinema.shared.viewmodel.ReleaseMixedModel
import ru.zenriza.cinema.social.AddressContact
import ru.zenriza.cinema.social.PhoneContact
import ru.zenriza.cinema.social.toSocialContact

@InjectViewState
class RepertoryPresenter : LoadingPresenter<RepertoryView, RepertoryViewModel>() {

    @Inject lateinit var repertoryService: RepertoryService
    @Inject lateinit var presenterModel: RepertoryPresenterModel
    @Inject lateinit var configuration: RemoteConfigReader
    @Inject lateinit var contactManager: ContactStore

    @Inject override lateinit var analytics: AnalyticsEvents
    @Inject override lateinit var errorHandler: ErrorHandler

    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.REPERTORY

    lateinit var lastEntity: AnalyticsScreenInfo
    /**
     * trackBannerView reports nothing while this is false, and false is the default.
     */
    var trackBanners: Boolean = false
    /**
     * Holds the last banner id that was reported, so only an immediate repeat is skipped: the ids
     * A, A, B, A report A, B and A.
     */
    var lastBannerId: String? = null

    /**
     * The screen event fires on every attach, after the base class has handled the view.
     */
    override fun attachView(view: RepertoryView) {
        super.attachView(view)

        analytics.trackScreen(AnalyticsEvents.Screen.REPERTORY)
    }

    override fun load() = loadRepertory()

    /**
     * The five true flags are passed through to getRepertory as they are. Because of the filter at
     * the end, an empty repertory ends the stream without emitting anything.
     */
    fun loadRepertory(): Observable<RepertoryViewModel> = repertoryService
            .getRepertory(presenterModel.city.id, true, true,
                    true, true, true)
            .map { repertory ->
                val primaryScreenType = configuration.getRepertoryConfig().primaryItemType
                val regularScreenType = configuration.getRepertoryConfig().regularItemType

                // The elvis binds tighter than == and >, so a null cinemas list counts as 0 and
                // both flags stay false.
                val singleCinema = repertory.cinemas?.size ?: 0 == 1
                val multipleCinemas = repertory.cinemas?.size ?: 0 > 1

                val cinemasInfo = repertory.cinemas?.map {
                    // getContacts is called once for each cinema, and the first contact with the
                    // same cinemaId is used. With no match, the fields fall back to empty strings,
                    // false and an empty list, which buildItems later reads as absent.
                    val contact = contactManager.getContacts().firstOrNull { contact ->
                        contact.cinemaId == it.id
                    }
                    CinemaInfo(
                            it.id,
                            it.title ?: "",
                            contact?.addresses?.firstOrNull()?.value ?: "",
                            contact?.phones?.firstOrNull()?.value ?: "",
                            contact?.isAboutExist ?: false,
                            contact?.cinemaImgUrl ?: "",
                            contact?.socials ?: emptyList()
                    )
                } ?: emptyList()

                // May be null; it is passed to AboutCinemaViewModel unchanged.
                val highlights = configuration.getRepertoryConfig().highlights

                val items = buildItems(repertory, cinemasInfo, highlights, multipleCinemas, singleCinema)

                RepertoryViewModel(
                        items = items,
                        cinemasContacts = cinemasInfo,
                        primaryItemType = toLayoutType(primaryScreenType),
                        regularItemType = toLayoutType(regularScreenType)
                )
            }
            .filter(NonEmptyFilter)

    /**
     * The check and the update of lastBannerId are not synchronized, so this assumes calls arrive
     * on one thread.
     */
    fun trackBannerView(bannerId: String) {
        if (trackBanners && lastBannerId != bannerId) {
            lastBannerId = bannerId
            analytics.trackBannerPreview(bannerId)
        }
    }

    /**
     * Used by loadRepertory to drop a view model whose item list is empty.
     */
    private object NonEmptyFilter: Func1<RepertoryViewModel, Boolean> {
        override fun call(p: RepertoryViewModel) : Boolean {
            return p.items.isNotEmpty()
        }
    }

    companion object {

        /**
         * Keeps a release only when none of its qualifiers is the custom or the alternative one.
         */
        private object PremieresFilter : Function1<Release, Boolean> {
            override fun invoke(release: Release): Boolean {
                return release.qualifiers.none { release ->
                    release == QualifierKeys.customQualifier || release == QualifierKeys.alternativeQualifier
                }
            }
        }

        /**
         * Reads allQualifiers rather than qualifiers, matching how the proCulture list is built in
         * buildItems.
         */
        private object ProCultureFilter : Function1<Release, Boolean> {
            override fun invoke(release: Release): Boolean {
                return release.allQualifiers.contains(QualifierKeys.proCultureQualifier)
            }
        }

        private object TheatreFilter : Function1<Release, Boolean> {
            override fun invoke(release: Release): Boolean {
                return release.qualifiers.contains(QualifierKeys.alternativeQualifier)
            }
        }

        private object ForKidsFilter : Function1<Release, Boolean> {
            override fun invoke(release: Release): Boolean {
                return release.qualifiers.contains(QualifierKeys.forKidsQualifier)
            }
        }

        private object ExclusiveFilter : Function1<Release, Boolean> {
            override fun invoke(release: Release): Boolean {
                return release.qualifiers.contains(QualifierKeys.customQualifier)
            }
        }

        /**
         * Keeps only releases with no qualifiers at all.
         */
        private object TopicalFilter : Function1<Release, Boolean> {
            override fun invoke(release: Release): Boolean {
                return release.qualifiers.isEmpty()
            }
        }

        /**
         * Applies the same rule as PremieresFilter, to the soon list.
         */
        private object SoonFilter : Function1<Release, Boolean> {
            override fun invoke(release: Release): Boolean {
                return release.qualifiers.none { release ->
                    release == QualifierKeys.customQualifier || release == QualifierKeys.alternativeQualifier
                }
            }
        }

        private fun buildItems(repertory: Repertory, cinemasInfo: List<CinemaInfo>, highlights: List<CinemaHighlight>?,
                                       multipleCinemas: Boolean, singleCinema: Boolean): List<RepertoryItem> {
            // The current releases without the premieres, compared by equality, keeping the order
            // of now: now [A, B, C] with premieres [B] gives [A, C].
            val topical = repertory.now.toSet().minus(repertory.premieres).toList()
            // Joins all three lists, keeps the first release for each id, then keeps those with
            // the pro-culture qualifier.
            val proCulture = (repertory.now + repertory.premieres + repertory.soon)
                    .distinctBy { release -> release.id }
                    .filter { release ->
                        release.allQualifiers.contains(QualifierKeys.proCultureQualifier)
                    }
            // Groups follow the declaration order of ReleaseCategory. Theatre, ForKids and
            // Exclusive all take from now and are told apart only by their filter.
            val releaseGroups = ReleaseCategory.values().mapNotNull {
                val items = when (it) {
                    ReleaseCategory.Premieres -> repertory.premieres
                    ReleaseCategory.ProCulture -> proCulture
                    ReleaseCategory.Theatre,
                    ReleaseCategory.ForKids,
                    ReleaseCategory.Exclusive -> repertory.now
                    ReleaseCategory.Topical -> topical
                    ReleaseCategory.Soon -> repertory.soon
                }.filter { release ->
                    when (it) {
                        ReleaseCategory.Premieres -> PremieresFilter
                        ReleaseCategory.ProCulture -> ProCultureFilter
                        ReleaseCategory.Theatre -> TheatreFilter
                        ReleaseCategory.ForKids -> ForKidsFilter
                        ReleaseCategory.Exclusive -> ExclusiveFilter
                        ReleaseCategory.Topical -> TopicalFilter
                        ReleaseCategory.Soon -> SoonFilter
                    }.invoke(release)
                }

                // An empty category becomes null, and mapNotNull drops it, so it takes no slot.
                if (items.isNotEmpty()) {
                    ReleaseGroupViewModel(
                            it,
                            it == ReleaseCategory.Premieres,
                            items.map { item ->
                                ReleaseMixedModel(item.toViewModel(), item.toPresenterModel())
                            }
                    )
                } else {
                    null
                }
            }

            // The primary group goes first; the other groups fill the slots between the remaining blocks
            val primaryGroups = releaseGroups.firstOrNull {
                // At most one group is taken as primary. When none is flagged, the list stays
                // empty and every group is flat.
                it.isPrimary
            }?.let { listOf(it) } ?: emptyList()

            // Removes by equality, so flatGroups keeps the order of releaseGroups.
            val flatGroups = releaseGroups.minus(primaryGroups)

            // The slots are: banners, primary, flat[0], trailers, flat[1], cinemas, flat[2..],
            // news, the last extra flat group, promo, about/contacts, then the cinema footer.
            val repertoryItems = listOf(
                    repertory.banners?.takeIf { it.isNotEmpty() }?.let {
                        // The banner order is shuffled again on every load.
                        listOf(BannerGroupViewModel(it.shuffled()))
                    } ?: emptyList(),
                    primaryGroups,
                    flatGroups.getOrNull(0)?.let {
                        listOf(it)
                    } ?: emptyList(),
                    repertory.trailers?.takeIf { it.isNotEmpty() }?.let {
                        listOf(TrailerGroupViewModel(it))
                    } ?: emptyList(),
                    flatGroups.getOrNull(1)?.let {
                        listOf(it)
                    } ?: emptyList(),
                    repertory.cinemas?.takeIf { it.isNotEmpty() && multipleCinemas }?.let {
                        listOf(CinemaGroupViewModel(repertory.cinemas?.map {
                            CinemaAndCinemaInfo(it, cinemasInfo.firstOrNull { info ->
                                info.id == it.id
                            })
                        } ?: emptyList()))
                    } ?: emptyList(),
                    flatGroups.drop(2).takeIf { it.size > 1 }?.dropLast(1) ?: flatGroups.drop(2),
                    repertory.news?.takeIf { it.isNotEmpty() }?.let {
                        listOf(NewsGroupViewModel(it))
                    } ?: emptyList(),
                    flatGroups.drop(2).takeIf { it.size > 1 }?.let {
                        // With flat groups [G0, G1, G2, G3, G4], drop(2) gives [G2, G3, G4]. G2
                        // and G3 go before news, and G4 goes after it. With only [G0, G1, G2],
                        // drop(2) has one group, so G2 goes before news and this slot stays empty.
                        listOf(it.last())
                    } ?: emptyList(),
                    repertory.promo?.takeIf { it.isNotEmpty() }?.let {
                        listOf(PromoGroupViewModel(it))
                    } ?: emptyList(),
                    if (singleCinema && cinemasInfo.isNotEmpty()) {
                        val cinema = cinemasInfo.first()
                        listOfNotNull(cinema.imageUrl.takeIf { it.isNotEmpty() }?.let {
                            AboutCinemaViewModel(cinema.id, it, highlights)
                        }) + if (cinema.socials.isNotEmpty() || cinema.address.isNotEmpty() || cinema.phone.isNotEmpty()) {
                            // The order is phone, then address, then socials. Socials with a blank
                            // value, or ones toSocialContact rejects, are dropped.
                            listOf(ContactsViewModel(listOfNotNull(
                                    cinema.phone.takeIf { it.isNotEmpty() }?.let {
                                        PhoneContact(it)
                                    },
                                    cinema.address.takeIf { it.isNotEmpty() }?.let {
                                        AddressContact(it)
                                    }) + cinema.socials.filter { it.value.isNotBlank() }.mapNotNull { it.toSocialContact() }
                            ))
                        } else { emptyList() }
                    } else { emptyList() },
                    if (singleCinema && (cinemasInfo.isNotEmpty())) {
                        val cinema = cinemasInfo.first()
                        // The footer needs an address or a phone. Socials alone do not produce it.
                        if (cinema.address.isNotEmpty() || cinema.phone.isNotEmpty()) {
                            listOf(CinemaInfoViewModel(cinema))
                        } else { emptyList() }
                    } else { emptyList() }
            )

            // Joins the slot lists in the order listed above, so a slot with no content adds
            // nothing.
            return repertoryItems.map {
                it
            }.flatten()
        }

        /**
         * Maps the config type strings to layout codes: "item_large_poster" gives 1,
         * "item_without_genre" gives 2, and any other string, including an empty one, gives 0.
         */
        private fun toLayoutType(type: String): Int {
            return when (type) {
                "item_large_poster" -> {
                    1
                }
                "item_without_genre" -> {
                    2
                }
                else -> {
                    // default releases layout
                    0
                }
            }
        }
    }
}
