/*
 * Shows one promo. The fragment reads a PromoInfoPresenterModel from its arguments and builds a
 * PromoInfoComponentImpl that injects both the Moxy presenter and the fragment itself. It then
 * renders what the presenter pushes through PromoInfoView: a title, an HTML body in a WebView and
 * an image loaded with Picasso. Loading, empty and error states switch the same StateView. While
 * resumed, it makes the status bar transparent and light, and it restores the activity's saved
 * system UI state on pause.
 */
package ru.zenriza.cinema.repertory.presentation.promo.promo_info

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.common.R as CommonR
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.LoadingView
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.SystemUiState
import ru.zenriza.cinema.core.util.enableDarkThemeSupport
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.restoreSystemUiState
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.saveSystemUiState
import ru.zenriza.cinema.core.util.setLightStatusBar
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.error.d.ErrorKind
import ru.zenriza.cinema.error.presentation.view.R as ErrorR
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.di.PromoInfoComponentImpl
import ru.zenriza.cinema.repertory.di.PromoInfoServiceFactory
import ru.zenriza.cinema.widget.state.StateView

@Keep
class PromoInfoFragment : MvpAppCompatFragment(),
    AppConfigProvider, ErrorStateRenderer<PromoInfoViewModel>, PromoInfoView {

    companion object {
        private const val PRESENTER_MODEL_KEY = "presenterModel"

        /**
         * Stores the model under PRESENTER_MODEL_KEY. onCreate throws if the bundle lacks this
         * key, so this is the way to create the fragment.
         */
        fun newInstance(presenterModel: PromoInfoPresenterModel): Fragment {
            val fragment = PromoInfoFragment()

            val bundle = Bundle()
            bundle.putParcelable(PRESENTER_MODEL_KEY, presenterModel)
            fragment.arguments = bundle

            return fragment
        }
    }

    @Inject
    lateinit var picasso: Picasso

    private var presenterModel: PromoInfoPresenterModel? = null

    @InjectPresenter
    lateinit var presenter: PromoInfoPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument ends in IllegalStateException, so the later presenterModel!! cannot
        // fail.
        presenterModel = arguments?.getParcelable(PRESENTER_MODEL_KEY)
            ?: throw IllegalStateException("You must provide $PRESENTER_MODEL_KEY to start fragment")

        // super.onCreate lets Moxy create the @InjectPresenter presenter, so injection has to come
        // after that call. The presenter and this fragment are both filled from one component,
        // built around the presenter model and the application's core component. The cast throws
        // if the application does not implement HasScreenComponent.
        val app = activity?.application
        val builder = PromoInfoComponentImpl.builder()
            .module(PromoInfoServiceFactory(presenterModel!!))
            .coreComponent((app as HasScreenComponent).getComponent())
            .build()
        builder.inject(presenter)
        builder.inject(this)

        // Captured once here so that onPause can put back the activity's UI state after onResume
        // has changed the status bar.
        savedSystemUiState = activity!!.saveSystemUiState()
    }

    private lateinit var router: AppRouter

    override fun onStart() {
        super.onStart()
        // The router is looked up on each start. The toolbar's back action reads it, so it must be
        // assigned before that tap.
        router = (activity as RouterProvider?)!!.getRouter()
    }

    private lateinit var savedSystemUiState: SystemUiState
    override fun onResume() {
        super.onResume()
        // This status bar look applies to this screen only. onPause undoes it by restoring the
        // state saved in onCreate.
        activity?.window?.statusBarColor = Color.TRANSPARENT
        activity?.setLightStatusBar(true)
    }

    override fun onPause() {
        super.onPause()
        activity?.restoreSystemUiState(savedSystemUiState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.news_promo_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Toolbar>(R.id.news_promo_info_toolbar).makeVisible()

        requireView().findViewById<Toolbar>(R.id.news_promo_info_toolbar).setup("",
                CommonR.drawable.arrow_back_white) { router.back() }

    }

    /**
     * Hides the activity's loading indicator only if the activity is a LoadingView. Other
     * activities are left as they are.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? LoadingView)?.hide()
    }

    /**
     * Switches the state container to content, reveals the header views, then fills them. The
     * subtitle is always the fixed promo string, not a field of content.
     */
    override fun showContent(content: PromoInfoViewModel) {
        runOnUiThread {
            requireView().findViewById<StateView>(R.id.state_container)
                .showContent()

            requireView().findViewById<ImageView>(R.id.news_promo_info_image).makeVisible()
            requireView().findViewById<TextView>(R.id.news_promo_info_title).makeVisible()
            requireView().findViewById<TextView>(R.id.news_promo_info_subtitle).makeVisible()
            requireView().findViewById<View>(R.id.news_promo_info_divider).makeVisible()


            requireView().findViewById<TextView>(R.id.news_promo_info_title).text =
                    content.title
            requireView().findViewById<TextView>(R.id.news_promo_info_subtitle)
                    .setText(R.string.promo)

            val body: WebView = requireView().findViewById(R.id.news_promo_info_content_body)
            body.enableDarkThemeSupport()
            val newsInfoWebSettings: WebSettings = body.settings
            // JavaScript and DOM storage are enabled for the promo HTML loaded below.
            newsInfoWebSettings.javaScriptEnabled = true
            newsInfoWebSettings.domStorageEnabled = true
            // Downloads started from the page are handed to an external app
            body.setDownloadListener { url, _, _, _, _ ->
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this url, so nothing is started.
                }
            }
            // content.body is loaded directly as an HTML document in UTF-8, not fetched from a
            // URL.
            body.loadDataWithBaseURL("", content.body, "text/html", "UTF-8", "")

            // Uses the injected Picasso, which is why this fragment is injected in onCreate.
            requireView().findViewById<ImageView>(R.id.news_promo_info_image).load(picasso, content.imageUrl,
                    CommonR.drawable.placeholder)
        }
    }

    override fun showLoading() {
        runOnUiThread {
            requireView().findViewById<StateView>(R.id.state_container)
                    .showLoading()
        }
    }

    override fun showEmpty() {
        // An empty result is shown as an error of kind EMPTY, so it gets the same screen and retry
        // button as a failure.
        runOnUiThread { showError(ErrorKind.EMPTY) }
    }

    override fun showError(error: Any?) {
        runOnUiThread {
            // Calls the ErrorStateRenderer overload. Retry reloads through the presenter, and
            // every error maps to the same title, subtitle and image.
            showError(error,
                    actionTitleResId = { ErrorR.string.error_action_update },
                    onActionClick = { _, _ -> presenter.loadContent() },
                    errorContentMap = { ErrorContent.create(
                            R.string.promo_info_error_title,
                            R.string.news_promo_info_error_subtitle,
                            R.drawable.error_image_empty)
                    }
            )
        }
    }

    /**
     * Returns the same container that showContent and showLoading switch between states.
     */
    override fun stateView(): StateView = requireView().findViewById(R.id.state_container)
}
