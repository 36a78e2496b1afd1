/*
 * Shows one cinema's about page in a WebView inside a state container that switches between
 * loading, content and error states. In onCreate the fragment reads the model passed through
 * newInstance and builds the Dagger component that injects the presenter. onStart fetches the
 * router from the host activity for the toolbar back button. The presenter drives the screen
 * through the CinemaInfoView callbacks, each of which runs on the UI thread. The error and empty
 * states offer a retry that calls presenter.loadContent again.
 */
package ru.zenriza.cinema.repertory.presentation.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.CinemaInfoPresenterModel as CinemaInfoModel
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.LoadingView
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.enableDarkThemeSupport
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.error.d.ErrorKind
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.di.CinemaInfoServiceFactory
import ru.zenriza.cinema.repertory.di.DaggerCinemaInfoComponent
import ru.zenriza.cinema.widget.state.StateView
import ru.zenriza.cinema.error.presentation.view.R as ErrorR
import ru.zenriza.cinema.resources.R as ResourcesR

class CinemaInfoFragment : MvpAppCompatFragment(),
    AppConfigProvider,
    ErrorStateRenderer<CinemaInfoViewModel>,
    CinemaInfoView {

  /**
   * These views are looked up on every access through requireView(), so they work only while the
   * fragment's view exists; outside that window requireView() throws IllegalStateException.
   */
  private val state_container get() = requireView().findViewById<StateView>(R.id.state_container)
  private val toolbar get() = requireView().findViewById<Toolbar>(R.id.toolbar)
  private val cinema_info_web get() = requireView().findViewById<WebView>(R.id.cinema_info_web)

  override fun onCreateView(inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.cinema_info, container, false)
  }

  override fun stateView(): StateView {
    return state_container
  }

  override fun onStart() {
    super.onStart()
    // The host activity must implement RouterProvider or this line throws; until onStart runs,
    // router stays null and the back button does nothing.
    router = (activity as RouterProvider?)!!.getRouter()
  }

  @InjectPresenter
  lateinit var presenter: CinemaInfoPresenter

  private var router: AppRouter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The arguments must hold the model that newInstance stored, or the !! throws.
    val presenterModel = arguments!!.getParcelable<CinemaInfoModel>(PRESENTER_MODEL)!!
    // This must run after super.onCreate, which is where the lateinit presenter has to be set
    // before inject can fill its fields; the application must implement HasScreenComponent.
    DaggerCinemaInfoComponent.builder()
        .module(CinemaInfoServiceFactory(presenterModel))
        .coreComponent((activity!!.application as HasScreenComponent).component)
        .build()
        .inject(presenter)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    toolbar.setup(R.string.cinema_about_cinema_title, ResourcesR.drawable.arrow_back) {
      router?.back()
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    (activity as? LoadingView)?.hide()
  }

  /**
   * Each view callback is wrapped in runOnUiThread, so the presenter can call it from any thread
   * and the views are still touched on the main thread.
   */
  override fun showContent(content: CinemaInfoViewModel) = runOnUiThread {
    state_container.showContent()
    cinema_info_web.run {
      makeVisible()
      enableDarkThemeSupport()
      settings.javaScriptEnabled = true
      settings.domStorageEnabled = true
      // File links the page tries to download go to an external app through
      // CinemaInfoDownloadListener instead of the WebView.
      setDownloadListener(CinemaInfoDownloadListener(this@CinemaInfoFragment))
      // The url wins when both fields are set; the presenter here fills only cinemaInfo, so its
      // content goes to the inline-HTML branch.
      if (content.cinemaInfoUrl != null) {
        loadUrl(content.cinemaInfoUrl)
      } else if (content.cinemaInfo != null) {
        loadDataWithBaseURL("", content.cinemaInfo, "text/html", "UTF-8", "")
      }
    }
  }

  override fun showLoading() = runOnUiThread {
    state_container.showLoading()
    cinema_info_web?.makeGone()
  }

  override fun showEmpty() = runOnUiThread {
    // Empty and error look the same: a generic error with an update action that reloads, and the
    // WebView hidden.
    showErrorWithActionTitle(ErrorKind.GENERIC, ErrorR.string.error_action_update) {
      presenter.loadContent()
    }
    cinema_info_web?.makeGone()
  }

  override fun showError(error: Any?) = runOnUiThread {
    showErrorWithActionTitle(ErrorKind.GENERIC, ErrorR.string.error_action_update) {
      presenter.loadContent()
    }
    cinema_info_web?.makeGone()
  }

  companion object {

    private const val PRESENTER_MODEL = "presenterModel"

    /**
     * The model travels in the arguments bundle, so it is still there when the system recreates
     * the fragment.
     */
    fun newInstance(presenterModel: CinemaInfoModel): CinemaInfoFragment =
        CinemaInfoFragment().apply { arguments = Bundle().apply { putParcelable(PRESENTER_MODEL, presenterModel) } }
  }
}
