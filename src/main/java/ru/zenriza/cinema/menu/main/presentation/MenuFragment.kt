/*
 * Runs the app's menu screen as a Moxy MVP fragment that turns a MenuState into one scrolling list
 * of items. onCreate reads its two models from the arguments, lets Moxy build the presenter from
 * presenterModel, and then injects the presenter and the fragment through a Dagger component. The
 * presenter reports back through the MenuView callbacks: showLoading, showContent, which assembles
 * the list from the state and two remote config flags, and showError or notifyError for failures.
 * Item clicks open screens through the router set in onStart or through the application's
 * MenuNavigator. Logging in, logging out, settings changes and card changes all end in
 * presenter.loadMenu, which redraws the list.
 */
package ru.zenriza.cinema.menu.main.presentation

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zenriza.cinema.common.AppResources
import ru.zenriza.cinema.social.*
import ru.zenriza.cinema.core.CinemaApplication
import ru.zenriza.cinema.core.model.AnalyticsEvents.Screen
import ru.zenriza.cinema.core.model.AnalyticsEvents.SocialNetwork
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.LoadingView
import ru.zenriza.cinema.core.ui.CinemaInfoPresenterModel
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.ui.SettingsChangeListener
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.res.AppStrings
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.isNullOrEmpty
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.core.util.showToast
import ru.zenriza.cinema.error.d.AccessDenied
import ru.zenriza.cinema.error.d.InvalidAccountTokenError
import ru.zenriza.cinema.error.presentation.view.ErrorResources
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.error.display.ErrorStateHost
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.menu.MenuNavigator
import ru.zenriza.cinema.menu.R
import ru.zenriza.cinema.menu.card.about.CardAboutFragment
import ru.zenriza.cinema.menu.card.about.CardAboutViewModel
import ru.zenriza.cinema.menu.card.cinema.select.CardCinemaSelectFragment
import ru.zenriza.cinema.menu.card.cinema.select.SelectPresenterModel
import ru.zenriza.cinema.menu.cinema_feedback.CinemaFeedbackFragment
import ru.zenriza.cinema.menu.cinema_feedback.CinemaFeedbackPresenterModel
import ru.zenriza.cinema.menu.main.di.DaggerMenuComponent
import ru.zenriza.cinema.menu.page.PageFragment
import ru.zenriza.cinema.menu.page.PagePresenterModel
import ru.zenriza.cinema.menu.page.PageViewModel
import ru.zenriza.cinema.extensions.dialPhone
import ru.zenriza.cinema.extensions.openMap
import ru.zenriza.cinema.extensions.removeAllItemDecorations
import ru.zenriza.cinema.widget.state.StateView

/**
 * The class is the MVP view for MenuPresenter. It also serves as the host and renderer of its own
 * error state, handing out its StateView through stateView.
 */
@Keep
open class MenuFragment : MvpAppCompatFragment(),
    AppConfigProvider,
    SettingsChangeListener,
    ErrorStateHost<MenuState>,
    ErrorStateRenderer<MenuState>,
    MenuView {

    /**
     * Moxy creates this presenter with providePresenter, so it depends on presenterModel being set
     * before super.onCreate.
     */
    @InjectPresenter lateinit var presenter: MenuPresenter
    /**
     * Supplies the hasMiniProfile and hasCinemaFeedback flags. Each flag is read as a remote
     * config string and parsed with the reader's own gson.
     */
    @Inject lateinit var configuration: RemoteConfigReader
    /**
     * Passed to each new MenuContentAdapter built in showContent.
     */
    @Inject lateinit var picasso: Picasso
    /**
     * Assigned in onStart from the hosting activity. Click actions that open screens read it, so
     * they rely on onStart having run first.
     */
    lateinit var router: AppRouter
    /**
     * Read from the arguments under VIEW_MODEL_KEY; a missing value throws in onCreate.
     */
    lateinit var viewModel: MenuViewModel
    /**
     * Read from the arguments under PRESENTER_MODEL_KEY. It builds the presenter, and its city is
     * used for the news, promo and card selection screens.
     */
    lateinit var presenterModel: MenuPresenterModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragment must be created with arguments that hold both parcelables; otherwise the !!
        // checks throw before anything else runs.
        val arguments = arguments!!
        viewModel = arguments.getParcelable(VIEW_MODEL_KEY)!!
        presenterModel = arguments.getParcelable(PRESENTER_MODEL_KEY)!!
        // super.onCreate runs only after both models are read, because Moxy builds the presenter
        // inside it and providePresenter needs presenterModel.
        super.onCreate(savedInstanceState)
        // The application must implement HasScreenComponent, since its component is the dependency
        // of the menu component.
        val creator = activity!!.application as HasScreenComponent
        DaggerMenuComponent.builder()
            .dependencies(creator.getComponent())
            .build()
            .run {
                // The presenter is injected by hand here, after super.onCreate has created it; the
                // fragment's own @Inject fields are filled on the next line.
                inject(presenter)
                inject(this@MenuFragment)
            }
    }

    override fun onStart() {
        super.onStart()
        // The hosting activity must implement RouterProvider. The router is fetched again on every
        // start.
        router = (activity as RouterProvider?)!!.getRouter()
    }
    
    @ProvidePresenter
    fun providePresenter(): MenuPresenter {
        // Moxy calls this to build the presenter, handing it the presenterModel read from the
        // arguments.
        return MenuPresenter(presenterModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with attachToRoot false, because the fragment returns the view
        // and the framework attaches it.
        return inflater.inflate(
            R.layout.menu,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sets the default title. showContent replaces it with the card holder's name or phone
        // when an account is present, and showError and onLogout set it back.
        view.findViewById<TextView>(R.id.profile_screen_title).setText(R.string.menu_screen)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as LoadingView).getContainerView()
    }

    override fun showLoading() {
        // Every view callback in this class wraps its view work in runOnUiThread.
        runOnUiThread {
            // Hides the StateView's current content before showing the loading state, so old menu
            // items do not show under the spinner.
            view!!.findViewById<StateView>(R.id.state_container).content?.makeGone()
            view!!.findViewById<StateView>(R.id.state_container).showLoading()
        }
    }

    /**
     * Rebuilds the whole menu on each call, in this order: profile block (if the flag is on),
     * news, promo, pages, feedback (if the flag is on), selected cinema about, social contacts,
     * cinema info. Tapping a social contact opens that contact's app and logs the matching
     * SocialNetwork. A contact type not in the list throws NoWhenBranchMatchedException after the
     * app has been opened.
     */
    override fun showContent(content: MenuState) {
        // Cinema details open only if the device has the WebView feature and the cinema with this
        // id in content.cinemas has an about page. An id not in the list does nothing.
        val handleCinemaSelect: (cinemaId: Int?) -> Unit = { cinemaId ->
            val hasWebView = activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_WEBVIEW) ?: false
            val hasCard = content.cinemas.firstOrNull { it.id == cinemaId }?.hasAbout ?: false

            if (hasWebView && hasCard) {
                CinemaInfoPresenterModel(cinemaId, Screen.MENU).run {
                    // The application must be a CinemaApplication. If its componentProvider is not
                    // a MenuNavigator, the tap does nothing; the other navigator-based actions
                    // below behave the same way.
                    val componentProvider = (activity?.application as CinemaApplication)
                        .componentProvider
                    (componentProvider as? MenuNavigator)?.openSessionDetails(router, this)
                }
            }
        }

        runOnUiThread {
            view!!.findViewById<StateView>(R.id.state_container).showContent()
            // Items are collected in display order, and the adapter shows them exactly as they are
            // listed.
            val menuItems = mutableListOf<PresentationItem>()

            // add profile items if enabled in remote config
            val hasMiniProfile = configuration.gson.fromJson(
                configuration.remoteConfig.getString("hasMiniProfile"),
                Boolean::class.java
            )
            // When the flag is true, the profile block comes first and starts with its title row.
            // Its contents depend on whether an account is present.
            if (hasMiniProfile) {
                menuItems += TitleResItem(R.string.menu_content_my_profile)

                // A non-null account means a logged-in user; otherwise only a login prompt is
                // added.
                if (content.account != null) {
                    // add card header and title
                    val cardHolderInfo = content.account.cardHolderInfo
                    // The screen title shows the card holder instead of the default menu title
                    // while logged in.
                    view!!.findViewById<TextView>(R.id.profile_screen_title).run {
                        // A null or empty name falls back to the phone.
                        text = if (cardHolderInfo.name.isNullOrEmpty()) cardHolderInfo.phone else cardHolderInfo.name
                    }

                    // A null or empty card list becomes one EmptyCardItem placeholder, while two
                    // cards, for example, become two CinemaCardItems.
                    val cardItems = content.account.cards
                        .takeUnless { it.isNullOrEmpty() }
                        ?.map { CinemaCardItem(it) }
                        ?: listOf(EmptyCardItem)

                    // add cards section
                    if (content.isFullAccess) {
                        // The cards section appears only with full access. Its about action opens
                        // CardAboutFragment as a child dialog tagged CARD_ABOUT_SCREEN, and its
                        // add action opens the same cinema select dialog as the add card button.
                        menuItems += CardsSection(
                            cards = cardItems,
                            onCardAboutClick = { cinemas, prompts ->
                                val fragment = CardAboutFragment()
                                fragment.arguments = Bundle().apply {
                                    putParcelable("viewModel", CardAboutViewModel(cinemas, prompts))
                                }
                                fragment.safeShow(childFragmentManager, CARD_ABOUT_SCREEN)
                            },
                            onAddCard = { openCardCinemaSelectDialog() }
                        )
                    }

                    // add action buttons
                    menuItems += ActionButtonItem(
                        iconRes = R.drawable.ic_user_info_action,
                        titleRes = R.string.profile_action_user_info,
                        action = {
                            val componentProvider = (activity?.application as CinemaApplication)
                                .componentProvider
                            (componentProvider as? MenuNavigator)?.openFragmentWithParams(this, content.account.cardHolderInfo)
                        }
                    )
                    // The add card button also appears only with full access, so a logged-in user
                    // without it sees only user info and logout.
                    if (content.isFullAccess) {
                        menuItems += ActionButtonItem(
                            iconRes = R.drawable.ic_add_card_action,
                            titleRes = R.string.profile_action_add_card,
                            action = { openCardCinemaSelectDialog() }
                        )
                    }
                    // Logout goes through a confirmation dialog; the actual logout chain runs only
                    // from its positive button.
                    menuItems += ActionButtonItem(
                        iconRes = R.drawable.ic_user_logout,
                        titleRes = R.string.profile_logout,
                        action = { createLogoutConfirmDialog().show() }
                    )
                } else {
                    // add items for anonymous user
                    menuItems += LoginItem(
                        title = getStringRes(R.string.menu_login_title),
                        subtitle = if (content.isFullAccess) {
                            // The login subtitle is the only part of the anonymous prompt that
                            // depends on isFullAccess.
                            getStringRes(R.string.menu_full_login_subtitle)
                        } else {
                            getStringRes(R.string.menu_base_login_subtitle)
                        },
                        actionButton = getStringRes(R.string.menu_login_button_text),
                        action = {
                            val componentProvider = (activity?.application as CinemaApplication)
                                .componentProvider
                            (componentProvider as? MenuNavigator)?.openFragment(this)
                        }
                    )
                }
            }

            // News & Promo
            if (content.hasNews) {
                // News opens through the navigator with the city id and the selected cinema id as
                // a Long, or null when no cinema is selected.
                menuItems += ActionItem(
                    title = getStringRes(R.string.menu_news_section_title),
                    action = {
                        val componentProvider = (activity?.application as CinemaApplication)
                            .componentProvider
                        (componentProvider as? MenuNavigator)?.openSession(router, presenterModel.city.id, content.selectedCinemaId?.toLong())
                    }
                )
            }
            if (content.hasPromo) {
                // Promo takes the same arguments as news but goes through selectSession.
                menuItems += ActionItem(
                    title = getStringRes(R.string.menu_promo_section_title),
                    action = {
                        val componentProvider = (activity?.application as CinemaApplication)
                            .componentProvider
                        (componentProvider as? MenuNavigator)?.selectSession(router, presenterModel.city.id, content.selectedCinemaId?.toLong())
                    }
                )
            }

            // Pages
            menuItems += toMenuItem(content.pages, content.selectedCinemaId)

            // Feedback
            val hasCinemaFeedback = configuration.gson.fromJson(
                configuration.remoteConfig.getString("hasCinemaFeedback"),
                Boolean::class.java
            )
            // Feedback is a second remote config flag, parsed the same way as hasMiniProfile.
            if (hasCinemaFeedback) {
                menuItems += ActionItem(
                    title = getStringRes(R.string.menu_cinema_feedback_section_title),
                    action = {
                        val fragment = CinemaFeedbackFragment()
                        fragment.arguments = Bundle().apply {
                            // The feedback screen gets the state's feedbackCinemas and is opened
                            // through the router under the name "cinema_feedback".
                            putParcelable("presenter_model", CinemaFeedbackPresenterModel(content.feedbackCinemas))
                        }
                        router.openScreen("cinema_feedback", fragment)
                    }
                )
            }

            // Add selected cinema info
            content.aboutCinema?.run {
                // Tapping the about item goes through handleCinemaSelect, so it checks WebView
                // support and hasAbout as well.
                menuItems += AboutCinemaItem(
                    viewModel = this,
                    action = handleCinemaSelect
                )
            }

            // add social contacts
            content.contacts?.let { contacts ->
                menuItems += ContactsItem(
                    contacts = contacts,
                    action = { contact ->
                        contact.openApp(requireView())
                        when (contact) {
                            is AddressContact -> presenter.analytics.trackSocialClick(SocialNetwork.ADDRESS)
                            is PhoneContact -> presenter.analytics.trackSocialClick(SocialNetwork.PHONE)
                            is InstagramContact -> presenter.analytics.trackSocialClick(SocialNetwork.INSTAGRAM)
                            is FacebookContact -> presenter.analytics.trackSocialClick(SocialNetwork.FACEBOOK)
                            is VkContact -> presenter.analytics.trackSocialClick(SocialNetwork.VK)
                            is OkContact -> presenter.analytics.trackSocialClick(SocialNetwork.OK)
                            is TwitterContact -> presenter.analytics.trackSocialClick(SocialNetwork.TWITTER)
                            is YoutubeContact -> presenter.analytics.trackSocialClick(SocialNetwork.YOUTUBE)
                            is TelegramContact -> presenter.analytics.trackSocialClick(SocialNetwork.TELEGRAM)
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                )
            }

            // add selected cinema contacts
            content.cinemaInfo?.run {
                // A blank phone or address is ignored; otherwise the phone is dialled or the
                // address is opened on a map.
                menuItems += CinemaInfoItem(
                    cinemaInfo = this,
                    actionPhone = { phone -> phone.takeUnless { it.isBlank() }?.let { requireView().dialPhone(it) } },
                    actionAddress = { address -> address.takeUnless { it.isBlank() }?.let { requireView().openMap(it) } },
                    actionInfo = handleCinemaSelect
                )
            }

            view!!.findViewById<RecyclerView>(R.id.menu_content_list).run {
                // Each call installs a new adapter over the freshly built list instead of updating
                // the old one.
                adapter = MenuContentAdapter(menuItems, picasso)
                // Finds the first navigation row: news, promo, feedback or a page. For example, a
                // logged-in full-access list of title, cards, three buttons and news gives index
                // 5. It is -1 when there is none, and then no row matches.
                val navigationItemIndex = menuItems.indexOfFirst { it is ActionItem || it is SectionGroupItem }

                // Old decorations are removed first, so repeated showContent calls do not stack
                // extra offsets on the list.
                view!!.findViewById<RecyclerView>(R.id.menu_content_list).removeAllItemDecorations()
                // Only the row at navigationItemIndex gets a 16 dp top offset, which separates the
                // profile block from the navigation rows.
                view!!.findViewById<RecyclerView>(R.id.menu_content_list).addItemDecoration(
                    SpacingItemDecoration(
                        filter = { it.position == navigationItemIndex },
                        offsetModifier = { _, outRect -> outRect.top = this@MenuFragment.dpToPx(16) }
                    )
                )
            }
        }
    }

    /**
     * Converts pages recursively. A page with no children becomes an ActionItem that opens
     * PageFragment; a page with children becomes a SectionGroupItem. For example, A with children
     * B and C gives SectionGroupItem(A, [ActionItem B, ActionItem C]). The same cinemaId is passed
     * down every level.
     */
    private fun toMenuItem(items: List<PageItem>, cinemaId: Int?): List<PresentationItem> {
        return items.map {
            when {
                it.children.isEmpty() -> {
                    ActionItem(
                        title = it.title,
                        action = {
                            val fragment = PageFragment()
                            fragment.arguments = Bundle().apply {
                                putParcelable("view_model", PageViewModel(it.title))
                                // The page id and the optional cinema id are passed as Long; the
                                // cinema id stays null when none is selected.
                                putParcelable("presenter_model", PagePresenterModel(it.id, cinemaId?.toLong()))
                            }
                            router.openScreen("page", fragment)
                        }
                    )
                }
                else -> SectionGroupItem(
                    title = it.title,
                    subsections = toMenuItem(it.children, cinemaId)
                )
            }
        }
    }

    override fun showEmpty() {
        // This screen has no empty state, so any showEmpty call throws.
        throw IllegalStateException("Should be impossible")
    }

    /**
     * AccessDenied is shown as InvalidAccountTokenError. Account errors get the enter action,
     * which opens the navigator's login screen, and fixed profile error content. Any other error
     * gets the update action, which reloads the menu, and null fallback content.
     */
    override fun showError(error: Any?) {
        runOnUiThread {
            showError(
                error = error.takeIf { it != AccessDenied } ?: InvalidAccountTokenError,
                actionTitleResId = { throwable ->
                    when {
                        throwable is InvalidAccountTokenError || throwable == AccessDenied -> ErrorResources.ErrorStrings.error_action_enter
                        else -> ErrorResources.ErrorStrings.error_action_update
                    }
                },
                onActionClick = { throwable, _ ->
                    when {
                        throwable is InvalidAccountTokenError || throwable == AccessDenied -> {
                            val componentProvider = (activity?.application as CinemaApplication)
                                .componentProvider
                            (componentProvider as? MenuNavigator)?.openFragment(this)
                        }
                        else -> presenter.loadMenu()
                    }
                },
                errorContentFallback = { throwable ->
                    when {
                        throwable is InvalidAccountTokenError || throwable == AccessDenied ->
                            ErrorContent(
                                title = ErrorResources.ErrorStrings.error_title_profile_invalid_account_token,
                                subtitle = ErrorResources.ErrorStrings.error_subtitle_profile_invalid_account_token,
                                image = ErrorResources.ErrorDrawableIds.error_image_profile_invalid_account_token
                            )
                        else -> null
                    }
                }
            )
            // The title is reset because an earlier showContent may have replaced it with the
            // user's name or phone.
            view!!.findViewById<TextView>(R.id.profile_screen_title).setText(R.string.menu_screen)
        }
    }

    override fun showLogoutError() {
        runOnUiThread {
            // Reports only the failure; the caller in the logout dialog also reloads the menu.
            context?.showToast(AppResources.ConfirmStrings.profile_logout_error, 1)
        }
    }

    override fun notifyContent(content: MenuState) {
        runOnUiThread {
            // The content goes through the presenter's viewState rather than a direct showContent
            // call, so Moxy's view state handles it.
            presenter.viewState.showContent(content)
        }
    }

    override fun notifyError(error: Any?) {
        runOnUiThread {
            // Only account errors get the full error screen from showError; every other error goes
            // to showStateError.
            when (error) {
                is InvalidAccountTokenError, is AccessDenied -> showError(error)
                else -> showStateError(error)
            }
        }
    }

    /**
     * A change to the cards reloads the whole menu, which redraws the cards section.
     */
    override fun onCardsChange() {
        // refresh data
        presenter.loadMenu()
    }

    override fun onSettingChange() {
        // refresh data when settings changed
        presenter.loadMenu()
    }

    /**
     * Called after a successful logout chain. The title is reset at once, and the reload then
     * rebuilds the menu in its logged-out form.
     */
    fun onLogout() {
        // clean profile data in case user logout
        runOnUiThread { view!!.findViewById<TextView>(R.id.profile_screen_title)?.setText(R.string.menu_screen) }
        presenter.loadMenu()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only request code 1000 is handled; any other request code throws
            // IllegalStateException.
            1000 -> when (resultCode) {
                1000 -> {
                    // update menu with user if it success login
                    presenter.loadMenu()
                    // send analytics
                    presenter.analytics.trackAuthCompleted()
                }
                // Result 1003 only logs the cancellation, and any other result code for this
                // request is ignored.
                1003 -> presenter.analytics.trackAuthCancelled()
            }
            else -> throw IllegalStateException("Unknown requestCode: $requestCode")
        }
    }

    /**
     * Used by the error host and renderer to reach the same StateView that showLoading and
     * showContent use.
     */
    override fun stateView(): StateView = view!!.findViewById(R.id.state_container)

    private fun openCardCinemaSelectDialog() {
        val fragment = CardCinemaSelectFragment()
        fragment.arguments = Bundle().apply {
            // The selection dialog gets the current city and Screen.MENU as its source screen, and
            // it opens as a child dialog tagged CARD_ADD_NEW_SCREEN.
            putParcelable("presenterModel", SelectPresenterModel(city = presenterModel.city, fromScreen = Screen.MENU))
        }
        fragment.safeShow(childFragmentManager, CARD_ADD_NEW_SCREEN)
    }

    private fun createLogoutConfirmDialog(): MaterialAlertDialogBuilder {
        // Returns the builder without showing it, and the logout button shows it. The negative
        // button only dismisses; the positive button shows loading through viewState and then
        // starts the chain.
        return MaterialAlertDialogBuilder(activity!!)
            .setMessage(AppResources.ConfirmStrings.profile_logout_confirmation)
            .setNegativeButton(AppStrings.no) { _, _ -> }
            .setPositiveButton(AppStrings.yes) { _, _ ->
                presenter.viewState.showLoading()

                // Clear card data
                val clearCardNumberAction = presenter.cardStore.setCardNumber(null)
                val clearCardPinCodeAction = presenter.cardStore.setCardPinCode(null)
                // Logout runs first, then the card number is cleared, then the PIN. If any step
                // fails the user sees the logout error and the menu is reloaded. The presenter
                // holds the subscription.
                presenter.addSubscription(presenter.profileService.logout()
                    .flatMap { clearCardNumberAction.concatWith(clearCardPinCodeAction) }
                    .subscribe({ onLogout() }, {
                        presenter.viewState.showLogoutError()
                        presenter.loadMenu()
                    })
                )
            }
    }

    companion object {
        /**
         * Tags for the child dialogs shown with safeShow.
         */
        private const val CARD_ABOUT_SCREEN = "card_about_screen"
        private const val CARD_ADD_NEW_SCREEN = "card_add_new_screen"
        /**
         * Argument keys read in onCreate; whoever creates this fragment must put both models under
         * these keys.
         */
        private const val VIEW_MODEL_KEY = "viewModel"
        private const val PRESENTER_MODEL_KEY = "presenterModel"
    }
}
