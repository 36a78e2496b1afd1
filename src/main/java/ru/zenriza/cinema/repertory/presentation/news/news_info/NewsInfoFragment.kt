/*
 * Shows one news article screen and fills it from a presenter. onCreate reads the ArticleArgs
 * stored by newInstance, builds a NewsInfoComponentImpl from them and injects both the presenter
 * and this fragment (for Picasso). The presenter then calls showLoading, showContent, showEmpty or
 * showError. Each of these goes through runOnUiThread and finds its views under view, so they
 * depend on the view having been created. The activity's system UI state is saved in onCreate,
 * changed in onResume and restored in onPause, so the transparent, light status bar only lasts
 * while this screen is resumed.
 */
package ru.zenriza.cinema.repertory.presentation.news.news_info

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.LoadingView
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.SystemUiState
import ru.zenriza.cinema.core.util.enableDarkThemeSupport
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.restoreSystemUiState
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.saveSystemUiState
import ru.zenriza.cinema.core.util.setLightStatusBar
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.error.d.EmptyError
import ru.zenriza.cinema.error.presentation.common.R as ErrorR
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.di.NewsInfoComponentImpl
import ru.zenriza.cinema.repertory.di.NewsInfoServiceFactory
import ru.zenriza.cinema.resources.R as ResourcesR
import ru.zenriza.cinema.widget.state.StateView

@Keep
class NewsInfoFragment : MvpAppCompatFragment(), NewsInfoView, AppConfigProvider,
	ErrorStateRenderer<ArticleContent> {

	@InjectPresenter
	lateinit var presenter: NewsInfoPresenter

	@Inject
	lateinit var picasso: Picasso

	private var presenterModel: ArticleArgs? = null

	private lateinit var savedSystemUiState: SystemUiState
	private lateinit var router: AppRouter

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val application = activity?.application

		// newInstance is the only code shown that stores this argument; a fragment built any other
		// way fails here instead of at injection.
		presenterModel = arguments?.getParcelable(PRESENTER_MODEL_KEY)
			?: throw IllegalStateException("You must provide presenterModel to start fragment")

		// The @InjectPresenter field is filled by Moxy during super.onCreate, so the presenter
		// exists by this point and can receive its dependencies.
		NewsInfoComponentImpl.builder()
			.coreComponent((application as HasScreenComponent).component)
			.module(NewsInfoServiceFactory(presenterModel!!))
			.build()
			.apply {
				inject(presenter)
				inject(this@NewsInfoFragment)
			}

		// This is taken once per fragment instance, before onResume first changes the status bar,
		// so every onPause restores the activity's own state rather than this screen's.
		savedSystemUiState = activity!!.saveSystemUiState()
	}

	override fun onStart() {
		super.onStart()

		// The toolbar's back handler reads this field only on a click, which comes after onStart
		// has set it.
		router = (activity as RouterProvider?)!!.getRouter()
	}

	override fun onResume() {
		super.onResume()

		// Content is drawn under a transparent status bar
		activity?.window?.statusBarColor = Color.TRANSPARENT
		activity?.setLightStatusBar(isLight = true)
	}

	override fun onPause() {
		super.onPause()

		activity?.restoreSystemUiState(savedSystemUiState)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = inflater.inflate(R.layout.news_promo_info, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// The title is left empty, so the toolbar shows only the back arrow over the heading
		// image.
		val toolbar = requireView().findViewById<Toolbar>(R.id.news_promo_info_toolbar)
		toolbar.makeVisible()
		toolbar.setup(
			title = "",
			navigationIcon = ResourcesR.drawable.arrow_back_white
		) {
			router.back()
		}
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		(activity as? LoadingView)?.hide()
	}

	/**
	 * The heading views are made visible only once content arrives, so loading and error states
	 * show no empty heading.
	 */
	override fun showContent(content: ArticleContent) = runOnUiThread {
		view!!.findViewById<StateView>(R.id.state_container).showContent()

		val headingImage = view!!
			.findViewById<ImageView>(R.id.news_promo_info_image)
		headingImage.makeVisible()

		val headingTitle = view!!
			.findViewById<TextView>(R.id.news_promo_info_title)
		headingTitle.makeVisible()

		val headingSubtitle = view!!
			.findViewById<TextView>(R.id.news_promo_info_subtitle)
		headingSubtitle.makeVisible()

		val headingDivider = view!!
			.findViewById<View>(R.id.news_promo_info_divider)
		headingDivider.makeVisible()

		headingTitle.text = content.title
		// For example, a date parsed by the presenter from an ISO string is shown here in the
		// dayMonthTime pattern.
		headingSubtitle.text = content.date.format(DateFormats.dayMonthTime)

		val contentBody = view!!
			.findViewById<WebView>(R.id.news_promo_info_content_body)
		contentBody.enableDarkThemeSupport()
		contentBody.settings.javaScriptEnabled = true
		contentBody.settings.domStorageEnabled = true
		// Downloads from the article body are handed over to an external app
		contentBody.setDownloadListener { url, _, _, _, _ ->
			try {
				startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
			} catch (e: ActivityNotFoundException) {
				// No installed app handles this url, so nothing is started.
			}
		}
		// The body is HTML text held in memory, not a URL, so it is passed inline as UTF-8.
		contentBody.loadDataWithBaseURL(
			"", content.body, "text/html", "UTF-8", ""
		)

		// content.image can be null, because the mapper uses image?.big, so the placeholder
		// resource is passed along.
		headingImage.load(picasso, content.image, ResourcesR.drawable.placeholder)
	}

	override fun showLoading() = runOnUiThread {
		view!!.findViewById<StateView>(R.id.state_container).showLoading()
	}

	override fun showEmpty() = runOnUiThread {
		// An empty result is drawn through the same error renderer as a failure, using EmptyError.
		showError(EmptyError)
	}

	/**
	 * Every error gets the same title, subtitle and image, and the update action asks the
	 * presenter to load the content again.
	 */
	override fun showError(error: Any?) = runOnUiThread {
		showError(
			error,
			actionTitleResId = {
				ErrorR.string.error_action_update
			},
			onActionClick = { _, _ ->
				presenter.loadContent()
			},
			errorContentMap = {
				ErrorContent.create(
					title = R.string.news_info_error_title,
					subtitle = R.string.news_promo_info_error_subtitle,
					image = R.drawable.error_image_empty
				)
			}
		)
	}

	/**
	 * ErrorStateRenderer draws error states into this container, the same one showContent and
	 * showLoading switch.
	 */
	override fun stateView(): StateView = view!!
		.findViewById(R.id.state_container)

	companion object {
		private const val PRESENTER_MODEL_KEY = "presenterModel"

		// The args are put in the fragment's arguments Bundle, so onCreate can read them again
		// when the fragment is recreated.
		fun newInstance(
			presenterModel: ArticleArgs
		): Fragment {
			return NewsInfoFragment().apply {
				arguments = Bundle().also { args ->
					args.putParcelable(PRESENTER_MODEL_KEY, presenterModel)
				}
			}
		}
	}
}
