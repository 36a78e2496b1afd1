/*
 * Builds the main menu's state from the user's account, the page tree for the current city, the
 * stored app info and the remote repertory config. createSource first blocks until the city is
 * loaded. It then joins the account and page streams with combinePair and maps each pair into one
 * MenuState. A failed account request becomes null, so the menu can still load without it. When
 * the app has exactly one cinema, that cinema also yields a preview, a contact list and a contact
 * card. Errors go through the shared error handling, and an invalid account token clears the
 * stored token.
 */
package ru.zenriza.cinema.menu.main.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenriza.cinema.social.AddressContact
import ru.zenriza.cinema.social.PhoneContact
import ru.zenriza.cinema.social.SocialContact
import ru.zenriza.cinema.social.toSocialContact
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.storage.CityRepository
import ru.zenriza.cinema.core.util.combinePair
import ru.zenriza.cinema.core.util.parseDate
import ru.zenriza.cinema.core.model.AccountStore
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.AppInfoStore
import ru.zenriza.cinema.core.model.CardStore
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.d.InvalidAccountTokenError
import ru.zenriza.cinema.menu.card.CardCinema
import ru.zenriza.cinema.menu.card.CardCinemaGroup
import ru.zenriza.cinema.menu.card.PromptInfo
import ru.zenriza.cinema.menu.main.model.PageService
import ru.zenriza.cinema.menu.main.model.ProfileService
import ru.zenriza.cinema.menu.main.model.entity.AccountResponse
import ru.zenriza.cinema.menu.main.model.entity.PagesResponse
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.shared.model.entity.CinemaInfo
import ru.zenriza.cinema.shared.model.entity.City
import ru.zenriza.cinema.shared.viewmodel.CardHolderInfo
import rx.Observable

@InjectViewState
class MenuPresenter(private val presenterModel: MenuPresenterModel) : ContentPresenter<MenuState, MenuView>(),
        ErrorHandlingPresenter {
    /**
     * These fields are injected and lateinit, so reading any of them before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var profileService: ProfileService
    @Inject lateinit var cityManager: CityRepository
    @Inject lateinit var configuration: RemoteConfigReader
    @Inject lateinit var pageService: PageService
    @Inject lateinit var manager: AccountStore
    @Inject override lateinit var errorHandler: ErrorHandler
    @Inject override lateinit var analytics: AnalyticsEvents
    @Inject lateinit var cardStore: CardStore
    @Inject lateinit var appInfoManager: AppInfoStore

    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.MENU

    override fun attachView(view: MenuView) {
        super.attachView(view)
        analytics.trackScreen(
                AnalyticsEvents.Screen.MENU
        )
    }

    /**
     * Reloads the menu.
     */
    fun loadMenu() = loadContent()

    /**
     * Runs the blocking city lookup on the calling thread before any stream is built, so the city
     * id is fixed for the whole load.
     */
    override fun createSource(): Observable<MenuState> {
        val appInfo = appInfoManager.getAppInfo()
        // blocks until the current city is available
        val city: City = cityManager.loadCity().toBlocking().first()

        // This is true only for exactly one cinema; null app info or a null cinema list counts as
        // zero.
        val singleCinema = (appInfo?.cinemas?.size ?: 0) == 1

        // The !! operators cannot fail here, because singleCinema already proves that both the app
        // info and its cinema list are non-null; with several cinemas the pages are requested
        // without a cinema id.
        val cinema = if (singleCinema) appInfo!!.cinemas!![0] else null

        // Only the account error is replaced by null; an error from the page request is not caught
        // here and reaches the presenter's error handling.
        return profileService.getAccount()
                .onErrorResumeNext { Observable.just(null) }
                .combinePair(pageService
                        .getAllPages(
                                cityId = city.id.toInt(),
                                cinemaId = cinema?.id
                        ))
                .map { (accountResponse, pages) ->
                    val accountEnabled = appInfo?.modules?.accountEnabled ?: false

                    // This is true if at least one cinema has articles enabled, and false when app
                    // info or its cinemas are missing; promotions follow the same rule.
                    val cinemaEnabled = (appInfo?.cinemas?.firstOrNull { it.modules.isArticlesEnabled } != null)

                    val promotionsEnabled = appInfo?.cinemas?.firstOrNull { it.modules.isPromotionsEnabled } != null

                    val cinemas = appInfo?.cinemas?.map { cinema ->
                        val contact = appInfo.contacts?.firstOrNull { contact -> contact.cinemaId == cinema.id }
                        // Each cinema takes the first contact entry whose cinemaId matches its id,
                        // and the first address and first phone of that entry. Missing values
                        // become empty strings, which the checks below treat as absent.
                        CinemaInfo(cinema.id, cinema.title ?: "",
                                contact?.addresses?.firstOrNull()?.value ?: "",
                                contact?.phones?.firstOrNull()?.value ?: "",
                                contact?.isAboutExist ?: false,
                                contact?.cinemaImgUrl ?: "",
                                contact?.socials ?: emptyList())
                    } ?: emptyList()
                    // Highlights are null when the repertory config is missing, and they are
                    // passed on as-is to the preview.
                    val highlights = configuration.getRepertoryConfig()?.highlights

                    // preview and contacts are shown only when the app has a single cinema
                    val (preview, contacts, contactsCinema) = if (singleCinema && cinemas.isNotEmpty()) {
                        val cinemaInfo = cinemas.first()
                        // An empty image URL means no preview, even for a single cinema.
                        val imageUrl = cinemaInfo.imageUrl.takeIf { it.isNotEmpty() }
                        val cinemaPreview = if (imageUrl != null) {
                            AboutCinemaViewModel(cinemaInfo.id, imageUrl, highlights)
                        } else {
                            null
                        }
                        // The list is null only when socials, phone and address are all empty. It
                        // can still be an empty list, for example when the only socials have blank
                        // values or do not map. With address "A", no phone and one blank social,
                        // the result is just [AddressContact("A")].
                        val contactList = if (cinemaInfo.socials.isEmpty() && cinemaInfo.phone.isEmpty()
                                && cinemaInfo.address.isEmpty()) {
                            null
                        } else {
                            ArrayList<SocialContact>().apply {
                                if (cinemaInfo.address.isNotEmpty()) {
                                    add(AddressContact(cinemaInfo.address))
                                }
                                if (cinemaInfo.phone.isNotEmpty()) {
                                    add(PhoneContact(cinemaInfo.phone))
                                }
                            } + cinemaInfo.socials
                                    .filter { it.value.isNotBlank() }
                                    .mapNotNull { it.toSocialContact() }
                        }
                        // The contact card needs a phone or an address; socials alone do not make
                        // it appear.
                        val shownCinema = if (cinemaInfo.phone.isEmpty() && cinemaInfo.address.isEmpty()) {
                            null
                        } else {
                            cinemaInfo
                        }
                        Triple(cinemaPreview, contactList, shownCinema)
                    } else {
                        Triple(null, null, null)
                    }

                    // The arguments are positional, so their order must match the MenuState
                    // constructor exactly.
                    MenuState(
                            accountResponse?.toAccountState(),
                            pages.convertPages(),
                            cinema?.id,
                            accountEnabled,
                            cinemaEnabled,
                            promotionsEnabled,
                            contacts,
                            preview,
                            contactsCinema,
                            cinemas,
                            appInfo?.cinemas ?: emptyList()
                    )
                }
    }

    /**
     * Converts recursively, so the tree depth follows the response; null subPages become an empty
     * children list.
     */
    private fun List<PagesResponse>.convertPages(): List<PageItem> {
        return this.map {
            PageItem(
                    id = it.id,
                    title = it.title,
                    children = it.subPages?.convertPages() ?: emptyList()
            )
        }
    }

    /**
     * Delegates to the ErrorHandlingPresenter implementation and returns its result unchanged.
     * Only when that result is InvalidAccountTokenError is the stored token reset to null, with
     * this presenter passed as the error callback of that subscription.
     */
    override fun handleError(error: Throwable): Any {
        val result = super<ErrorHandlingPresenter>.handleError(error)
        if (result is InvalidAccountTokenError) {
            manager.setToken(null).subscribe({ }, this)
        }
        return result
    }

    companion object {
        /**
         * Maps every card to a view model. A null card number, cinema title, cinema address or
         * prompt text becomes an empty string. Cinema ids are widened to Long, and the discount
         * percent and balance are turned into text with toString.
         */
        fun AccountResponse.toAccountState(): AccountState {
            val cardModelList = cards
                    .map {
                        UserCardViewModel(
                                cardId = it.number ?: "",
                                group = CardCinemaGroup(
                                        it.cinemaGroup.id,
                                        it.cinemaGroup.title,
                                        it.cinemaGroup.cinemas.map { cinema ->
                                            CardCinema(
                                                    cinema.id.toLong(),
                                                    cinema.title ?: "",
                                                    cinema.address ?: ""
                                            )
                                        }
                                ),
                                cashbackValue = it.discountPercent.toString(),
                                bonusAmount = it.balance.toString(),
                                prompts = it.prompts.map { cardPrompt ->
                                    PromptInfo(cardPrompt.title ?: "",
                                            cardPrompt.subtitle ?: "",
                                            cardPrompt.description ?: "")
                                }
                        )
                    }

            // Destructuring is positional: the holder's components come in the order first name,
            // birthday, last name, so swapping these names would silently swap the fields. The
            // shown name is the first and last name together.
            val (firstName, birthday, lastName) = holder
            // The name joins the non-null first and last names with one space. A first name with a
            // null last name gives just the first name, and two nulls give an empty string. The
            // birthday is parsed with the ISO date format only when present, and stays null
            // otherwise.
            return AccountState(
                    cardHolderInfo = CardHolderInfo(
                            name = listOfNotNull(firstName, lastName).joinToString(" "),
                            email = holder.email,
                            birthday = birthday?.parseDate(DateFormats.isoDate),
                            phone = phone
                    ),
                    cards = cardModelList
            )
        }
    }
}
