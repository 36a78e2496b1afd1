/*
 * Fragment for the repertory screen that renders a presenter-supplied view model into a
 * RecyclerView hosted by a StateView, which switches between loading, error and content. onCreate
 * reads the parcelable arguments, builds the Dagger component from them and injects both the Moxy
 * presenter and the fragment, so injected fields are ready before any view callback. The presenter
 * drives the screen through the RepertoryView callbacks, each of which first moves to the UI
 * thread. Every content update builds a new RepertoryAdapter whose lambdas turn clicks on
 * releases, trailers, cinemas, banners, news, promos and contacts into analytics events and
 * navigation. The navigation goes through the navigator from the application or the router set in
 * onStart. Lifecycle hooks switch banner tracking on the presenter and release adapter
 * subscriptions when the view goes away.
 */
package ru.zenriza.cinema.repertory.presentation

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso

import javax.inject.Inject

import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter

import ru.zenriza.cinema.core.CinemaApplication
import ru.zenriza.cinema.core.R as CoreR
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.AnalyticsEvents.HomeBlock
import ru.zenriza.cinema.core.model.AnalyticsEvents.Screen
import ru.zenriza.cinema.core.model.AnalyticsEvents.SocialNetwork
import ru.zenriza.cinema.core.model.AppInfoStore
import ru.zenriza.cinema.core.model.BookingParams
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.CinemaInfoPresenterModel as CinemaInfoModel
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.LoadingView
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.storage.CityRepository
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.openVideoUrl
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.setupWithCenterLogo
import ru.zenriza.cinema.error.d.ErrorKind
import ru.zenriza.cinema.error.presentation.view.R as ErrorR
import ru.zenriza.cinema.error.display.ErrorStateHost
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.extensions.dialPhone
import ru.zenriza.cinema.extensions.openMap
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.RepertoryNavigator
import ru.zenriza.cinema.repertory.di.DaggerRepertoryComponent
import ru.zenriza.cinema.repertory.di.RepertoryServiceFactory
import ru.zenriza.cinema.repertory.presentation.adapter.RepertoryAdapter
import ru.zenriza.cinema.repertory.presentation.info.CinemaInfoFragment
import ru.zenriza.cinema.repertory.presentation.news.AllNewsFragment
import ru.zenriza.cinema.repertory.presentation.news.AllNewsPresenterModel
import ru.zenriza.cinema.repertory.presentation.news.news_info.ArticleArgs
import ru.zenriza.cinema.repertory.presentation.news.news_info.NewsInfoFragment
import ru.zenriza.cinema.repertory.presentation.promo.AllPromoFragment
import ru.zenriza.cinema.repertory.presentation.promo.AllPromoPresenterModel
import ru.zenriza.cinema.repertory.presentation.promo.promo_info.PromoInfoFragment
import ru.zenriza.cinema.repertory.presentation.promo.promo_info.PromoInfoPresenterModel
import ru.zenriza.cinema.social.AddressContact
import ru.zenriza.cinema.social.FacebookContact
import ru.zenriza.cinema.social.InstagramContact
import ru.zenriza.cinema.social.OkContact
import ru.zenriza.cinema.social.PhoneContact
import ru.zenriza.cinema.social.TelegramContact
import ru.zenriza.cinema.social.TwitterContact
import ru.zenriza.cinema.social.VkContact
import ru.zenriza.cinema.social.YoutubeContact
import ru.zenriza.cinema.social.openApp
import ru.zenriza.cinema.styling.R as StylingR
import ru.zenriza.cinema.widget.state.StateView

/**
 * Контроллер экрана репертуара
 */
@Keep
class RepertoryFragment : MvpAppCompatFragment(),
    RepertoryView,
    AppConfigProvider,
    ErrorStateHost<RepertoryViewModel>,
    ErrorStateRenderer<RepertoryViewModel> {

  /**
   * Read on each banner click to take the first cinema's id, which is built into the seats and
   * release link patterns.
   */
  @Inject
  lateinit var appInfoManager: AppInfoStore

  /**
   * Looks the container up on every call and force-unwraps the view, so it may only run while the
   * fragment has a view.
   */
  override fun stateView(): StateView = view!!.findViewById(R.id.state_container)

  override fun showLoading() {
    runOnUiThread {
      stateView().showLoading()
    }
  }

  /**
   * An empty result is shown as a generic error whose update action asks the presenter to retry.
   */
  override fun showEmpty() {
    runOnUiThread {
      showErrorWithActionTitle(ErrorKind.GENERIC, ErrorR.string.error_action_update) { presenter.retry() }
    }
  }

  /**
   * The error is passed through as received, with the same retry action as the empty state.
   */
  override fun showError(error: Any?) {
    runOnUiThread {
      showErrorWithActionTitle(error, ErrorR.string.error_action_update) { presenter.retry() }
    }
  }

  /**
   * Builds a new adapter for every view model rather than updating the old one, so all click
   * handlers capture this viewModel.
   */
  override fun showContent(viewModel: RepertoryViewModel) {
    runOnUiThread {
      val stateView = view!!.findViewById<StateView>(R.id.state_container)
      // showContent returns the content view, which is cast to RecyclerView; a layout whose
      // content is not a RecyclerView fails here with ClassCastException.
      val recyclerView = stateView.showContent() as RecyclerView

      val appCtx = activity?.application
      // The cast to CinemaApplication throws if the fragment has no activity. A componentProvider
      // that is not a RepertoryNavigator gives a null navigator, and then every navigator?. call
      // below does nothing.
      val navigator = (appCtx as CinemaApplication).componentProvider as? RepertoryNavigator

      adapter?.subscriptions?.forEach { it.unsubscribe() }
      // The lambdas are positional arguments matched to the adapter constructor's parameter order,
      // so reordering them wires clicks to the wrong handlers.
      adapter = RepertoryAdapter(
          viewModel.items,
          coreConfiguration.getMinimumDisplayedRating(),
          viewModel.primaryItemType,
          viewModel.regularItemType,
          { release, repertoryGroup ->
            navigator?.openCinemaRepertory(
                this,
                release.viewModel,
                release.presenterModel.id,
                presenterModel.city,
                router,
                AnalyticsScreenInfo(analyticsScreenInfo?.startedFromScreen
                    ?: Screen.REPERTORY, repertoryGroup)
            )
          },
          { url ->
            url?.let {
              // The trailer event is logged only when openVideoUrl invokes this callback, right
              // before the activity is started.
              openVideoUrl(it, { intent ->
                presenter.analytics.logEventWithParams("просмотр трейлера")
                startActivity(intent)
              })
            }
          },
          { cinema ->
            presenter.analytics.logEventWithParams(
                "клик по расписанию кт из карточки о кинотеатре")
            // Without screen info from the arguments, analytics report the click as started from
            // REPERTORY.
            val screenName = analyticsScreenInfo?.startedFromScreen ?: Screen.REPERTORY
            navigator?.openCinemaInfo(
                this,
                cinema,
                presenterModel.city,
                router,
                AnalyticsScreenInfo(screenName, AnalyticsEvents.HomeBlock.CINEMAS)
            )
          },
          { bannerUrl, bannerId ->
            val activity = activity ?: return@RepertoryAdapter
            // Null or blank banner URLs are dropped before anything is logged, as are clicks while
            // the fragment has no activity.
            if (bannerUrl == null || bannerUrl.isBlank()) {
              return@RepertoryAdapter
            }

            presenter.analytics.logEventWithParams("клик по баннеру")

            // The patterns are rebuilt on every click from the current app info and booking
            // params, so they follow changes to the first cinema or the session token.
            val info = appInfoManager.getAppInfo()
            val cinemaId = info?.cinemas?.firstOrNull()?.id ?: ""
            val sessionToken = dynamicAppInfo.sessionToken ?: ""
            // In each pattern the last capture group holds the id that parseId returns; for
            // example, a seats link whose path after the cinema id ends in x/42 yields "42".
            val seatsLinkRegex = Regex("https://tickets.example/seats/${cinemaId}/\\w+/(\\w+)/?")
            val releaseLinkRegex = Regex("https://tickets.example/release/${cinemaId}/\\w+/(\\w+)/?")
            val appReleaseLinkRegex = Regex("https?://${sessionToken}/release/([0-9]+)/?")

            // Every branch below reports this screen together with the BANNERS block and the
            // clicked banner id.
            val screen = analyticsScreenInfo?.startedFromScreen ?: Screen.REPERTORY

            // The first matching branch wins. Seats links open the repertory, app and ticket
            // release links open movie details, and anything else goes to a browser.
            when {
              seatsLinkRegex.containsMatchIn(bannerUrl)
              -> navigator?.openRepertory(
                  this, parseId(seatsLinkRegex, bannerUrl), presenterModel.city,
                  AnalyticsScreenInfo(screen, HomeBlock.BANNERS, bannerId)
              )

              // The app release pattern is checked before the ticket release pattern; its group
              // accepts only digits.
              appReleaseLinkRegex.containsMatchIn(bannerUrl) -> navigator?.openMovieDetails(
                  this, presenterModel.city, parseId(appReleaseLinkRegex, bannerUrl), router,
                  AnalyticsScreenInfo(screen, HomeBlock.BANNERS, bannerId)
              )

              releaseLinkRegex.containsMatchIn(bannerUrl) -> navigator?.openMovieDetails(
                  this, presenterModel.city, parseId(releaseLinkRegex, bannerUrl), router,
                  AnalyticsScreenInfo(screen, HomeBlock.BANNERS, bannerId)
              )
              else -> { // По умолчанию открываем ссылку в браузере
                // Fallback for URLs that match none of the patterns.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl))
                // The browser intent is started only when some activity resolves it, so an
                // unhandled URL just ends after the click was logged.
                if (activity.packageManager.resolveActivity(intent, intent.flags) != null) {
                  activity.startActivity(intent)
                }
              }
            }

          },
          { currentBannerId ->
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // A banner view is counted only while the list's first item is the first visible one.
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
              presenter.trackBannerView(currentBannerId)
            }
          },
          { isSearchDialogOpened },
          picasso,
          { address -> if (address.isNotBlank()) requireView().openMap(address) },
          { phone -> if (phone.isNotBlank()) requireView().dialPhone(phone) },
          { cinemaId ->
            val isWebViewSupported = this.activity?.packageManager
                ?.hasSystemFeature(PackageManager.FEATURE_WEBVIEW) ?: false

            // A cinema missing from cinemasContacts counts as having no info. Nothing opens unless
            // WebView is supported and hasAbout is true.
            val cinemaHasInfo = viewModel.cinemasContacts.firstOrNull { it.id == cinemaId }
                ?.hasAbout ?: false

            // Without WebView support the info screen is never opened, whatever hasAbout says.
            if (!isWebViewSupported) {
              return@RepertoryAdapter
            }

            // A cinema without about info yields a null model, and the let below then skips
            // navigation.
            val cinemaInfoModel = when (cinemaHasInfo) {
              true -> CinemaInfoModel(cinemaId, Screen.REPERTORY)
              else -> null
            }

            // Navigation uses the router set in onStart, under the fixed tag "cinema_info".
            cinemaInfoModel?.let {
              val tag = "cinema_info"
              router.navigateTo(
                  tag,
                  CinemaInfoFragment.newInstance(cinemaInfoModel)
              )

            }

          },
          {
            // Opens all news for the current city's id, with REPERTORY as the source screen and
            // null as the third argument.
            router.navigateTo(
                "all_news",
                AllNewsFragment.create(AllNewsPresenterModel(presenterModel.city.id,
                    AnalyticsEvents.Screen.REPERTORY,
                    null
                ))
            )
          },
          {
            // Same pattern as the news list: city id, REPERTORY source and null as the third
            // argument.
            router.navigateTo(
                "all_promo",
                AllPromoFragment.newInstance(
                    AllPromoPresenterModel(
                        presenterModel.city.id,
                        Screen.REPERTORY,
                        null
                    )
                )
            )
          },
          { article ->
            router.navigateTo(
                "news_info",
                NewsInfoFragment.newInstance(ArticleArgs(article.id, Screen.REPERTORY))
            )
          },
          { promo ->
            router.navigateTo(
                "promo_info",
                PromoInfoFragment.newInstance(PromoInfoPresenterModel(promo.id, Screen.REPERTORY))
            )
          },
          { presenter.trackBannerView(it) },
          { presenter.analytics.logEventWithParams("скролл раздела репертуара") },
          { contact ->
            val view = requireView()
            // The contact's app is opened before the click is tracked, so a contact type not
            // listed below has already opened its app when the else branch throws.
            contact.openApp(view)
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
      // Replacing the adapter drops the previous one; its subscriptions are released before it is
      // replaced.
      recyclerView.setAdapter(adapter)
    }
  }

  /**
   * Возвращает последнюю группу совпадения или пустую строку
   */
  private fun parseId(regex: Regex, value: String): String = regex.find(value)
      ?.groupValues
      ?.takeUnless { it.isEmpty() }
      ?.reversed()
      ?.get(0) ?: ""

  /**
   * Kept so its subscriptions can be released when showContent replaces it and in onDestroyView.
   */
  private var adapter: RepertoryAdapter? = null
  /**
   * Only dismissed in onDestroyView; nothing shown here assigns it.
   */
  private var snackbar: Snackbar? = null

  /**
   * Set when search is opened and cleared when its result arrives. The adapter reads it through a
   * lambda, so it always sees the current value.
   */
  private var isSearchDialogOpened = false

  /**
   * Assigned in onStart; any click handler that runs before the first onStart would throw
   * UninitializedPropertyAccessException.
   */
  private lateinit var router: AppRouter

  /**
   * Used once in onViewCreated to choose between the city selector and the plain toolbar.
   */
  @Inject
  lateinit var storage: CityRepository

  /**
   * Supplies the repertory config that decides the city selector title.
   */
  @Inject
  lateinit var configuration: RemoteConfigReader

  /**
   * Supplies the minimum displayed rating that is passed to each new adapter.
   */
  @Inject
  lateinit var coreConfiguration: RemoteConfigReader

  @Inject
  lateinit var picasso: Picasso

  /**
   * Created by Moxy; its own dependencies are injected in onCreate through the same component as
   * the fragment.
   */
  @InjectPresenter
  lateinit var presenter: RepertoryPresenter

  /**
   * Its session token is built into the app release link pattern for banners.
   */
  @Inject
  lateinit var dynamicAppInfo: BookingParams

  /**
   * Optional; wherever it is null, analytics fall back to Screen.REPERTORY.
   */
  private var analyticsScreenInfo: AnalyticsScreenInfo? = null

  private lateinit var presenterModel: RepertoryPresenterModel

  /**
   * Requires arguments that hold a RepertoryPresenterModel under PRESENTER_MODEL_KEY; missing
   * arguments or a missing model throw NullPointerException.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val arguments = arguments!!
    presenterModel = arguments.getParcelable(PRESENTER_MODEL_KEY)!!
    analyticsScreenInfo = arguments.getParcelable("analytics_screen_info")

    // The application must implement HasScreenComponent, because the repertory component is built
    // on top of its core component.
    val application = activity!!.application
    val component = DaggerRepertoryComponent.builder()
        .module(RepertoryServiceFactory(presenterModel, analyticsScreenInfo))
        .coreComponent((application as HasScreenComponent).component)
        .build()
    // The presenter is injected before the fragment, so both are fully wired by the time onCreate
    // returns.
    component.inject(presenter)
    component.inject(this)
  }

  override fun onStart() {
    super.onStart()

    // The activity must implement RouterProvider; the router is fetched again on each start.
    router = (activity as RouterProvider?)!!.getRouter()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.repertory, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val toolbar = view.findViewByIdSafe<Toolbar>(StylingR.id.toolbar)

    // Opens movie search for a result and sets the flag, so the adapter knows the search dialog is
    // open until onActivityResult clears it.
    this.view!!.findViewById<ImageView>(R.id.toolbar_search).setOnClickListener {
      val appCtx = activity?.application
      val navigator = (appCtx as CinemaApplication).componentProvider as? RepertoryNavigator
      navigator?.openMovieForResult(
          this, presenterModel.city, AnalyticsScreenInfo(
          analyticsScreenInfo?.startedFromScreen ?: Screen.REPERTORY), SEARCH_DIALOG_REQUEST_CODE
      )
      isSearchDialogOpened = true
    }

    val citySelector = view.findViewByIdSafe<View>(StylingR.id.city_selector)
    val repertoryConfig = configuration.getRepertoryConfig()
    // With several cities the toolbar is replaced by a city selector showing the current city;
    // with one city the toolbar shows the centered logo and the app title.
    storage.hasMultipleCities()
        .subscribe { hasSeveralCity ->
          if (hasSeveralCity) {
            toolbar.makeGone()
            citySelector.makeVisible()

            val cityTitle = citySelector.findViewByIdSafe<TextView>(StylingR.id.city_selector_city_title)
            val cityValue = citySelector.findViewByIdSafe<TextView>(StylingR.id.city_selector_city_value)

            // showCityTitle true gives the app title formatted with the app name; false gives the
            // cinema_in_city string.
            cityTitle.text = when (repertoryConfig.showCityTitle) {
              true -> this.getFormattedString(
                  CoreR.string.app_title,
                  this.getStringRes(CoreR.string.app_name)
              )
              false -> this.getStringRes(R.string.cinema_in_city)
            }

            cityValue.text = presenterModel.city.title

            citySelector.setOnClickListener {
              val appCtx = activity?.application
              val navigator = (appCtx as CinemaApplication)
                  .componentProvider as? RepertoryNavigator
              // Tapping the selector passes the current city to showMovieCard on the navigator, if
              // there is one.
              navigator?.showMovieCard(this, presenterModel.city)
            }
          } else {
            citySelector.makeGone()
            toolbar.makeVisible()

            toolbar.setupWithCenterLogo(
                StylingR.attr.styling_toolbarLogo,
                StylingR.id.toolbar_logo,
                getFormattedString(CoreR.string.app_title, getStringRes(CoreR.string.app_name))
            )
          }
        }
  }

  /**
   * Hides the activity's loading overlay once it is created, but only if the activity implements
   * LoadingView.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    (activity as? LoadingView)?.hide()
  }

  override fun onResume() {
    super.onResume()

    // Banner views are tracked only between onResume and onPause.
    presenter.trackBanners = true
  }

  override fun onPause() {
    super.onPause()

    // Clearing lastBannerId on pause forgets the last banner seen, so it counts as unseen after
    // the screen resumes.
    presenter.trackBanners = false
    presenter.lastBannerId = null
  }

  override fun notifyContent(viewModel: RepertoryViewModel) {
    // Only stores the model on the presenter; nothing is rendered here.
    runOnUiThread { presenter.viewModel = viewModel }
  }

  override fun notifyError(error: Any?) {
    // Routes the error to showStateError on the UI thread instead of the retry screen used by
    // showError.
    runOnUiThread { showStateError(error) }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Any result from the search request clears the flag, whatever resultCode and data hold; other
    // request codes are ignored.
    if (requestCode == SEARCH_DIALOG_REQUEST_CODE) {
      isSearchDialogOpened = false
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Stops the adapter's subscriptions together with the view, since its callbacks use this view.
    adapter?.subscriptions?.forEach { it.unsubscribe() }
    snackbar?.dismiss()
  }

  companion object {

    /**
     * Shared by openMovieForResult and onActivityResult to recognise the search result.
     */
    const val SEARCH_DIALOG_REQUEST_CODE = 10000

    /**
     * Key under which onCreate reads the presenter model; the analytics screen info is read under
     * its own literal key.
     */
    private const val PRESENTER_MODEL_KEY = "presenterModel"

    /**
     * Таймаут автоматической прокрутки баннеров
     */
    private const val BANNER_AUTO_SCROLL_TIMEOUT_SECONDS = 5L

  }

}
