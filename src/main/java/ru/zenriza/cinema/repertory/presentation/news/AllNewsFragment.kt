/*
 * Shows the news articles in a list. create() puts an AllNewsPresenterModel in the arguments, and
 * onCreate reads it back to build an AllNewsComponentImpl, which injects both the presenter and
 * the fragment. Loaded data comes in as notifyContent, which passes the model back to the
 * presenter. showContent then fills the list with a new NewsAdapter, while the loading, empty and
 * error states are drawn in the state container. Card clicks and the toolbar back arrow both go
 * through the router taken in onStart.
 */
package ru.zenriza.cinema.repertory.presentation.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.LoadingView
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.parseDateTime
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.error.d.EmptyError
import ru.zenriza.cinema.error.display.ErrorStateHost
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.di.AllNewsComponentImpl
import ru.zenriza.cinema.repertory.di.NewsServiceFactory
import ru.zenriza.cinema.repertory.presentation.news.news_info.ArticleArgs
import ru.zenriza.cinema.repertory.presentation.news.news_info.NewsInfoFragment
import ru.zenriza.cinema.shared.model.entity.Article
import ru.zenriza.cinema.widget.state.StateView
import ru.zenriza.cinema.error.presentation.view.R as ErrorR
import ru.zenriza.cinema.resources.R as ResourcesR

/**
 * The list of all news of the city (or of one cinema); a card opens the article.
 */
@Keep
class AllNewsFragment : MvpAppCompatFragment(), AppConfigProvider, ErrorStateHost<AllNewsViewModel>,
    ErrorStateRenderer<AllNewsViewModel>, AllNewsView {

    /**
     * Moxy fills this through AllNewsFragment$$PresentersBinder with a new AllNewsPresenter. The
     * presenter's own dependencies arrive later, from inject(presenter) in onCreate.
     */
    @InjectPresenter
    lateinit var presenter: AllNewsPresenter

    /**
     * Set by inject(this) in onCreate. NewsAdapter uses it to load the card images.
     */
    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var coreConfiguration: RemoteConfigReader

    /**
     * Set only in onStart. Any click that reaches it before then makes lateinit throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var router: AppRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument fails here with IllegalStateException. Open this fragment only
        // through create(), which stores the model under PRESENTER_MODEL_KEY.
        val presenterModel = arguments?.getParcelable<AllNewsPresenterModel>(PRESENTER_MODEL_KEY)
            ?: throw IllegalStateException("You must provide presenterModel to start fragment")

        // After super.onCreate, where Moxy creates the presenter.
        AllNewsComponentImpl.builder()
            .module(NewsServiceFactory(presenterModel))
            .coreComponent((activity?.application as HasScreenComponent).component)
            .build()
            .apply {
                // Both inject calls use this one component, so the presenter and the fragment get
                // their dependencies from the same module built from presenterModel.
                inject(presenter)
                inject(this@AllNewsFragment)
            }
    }

    override fun onStart() {
        super.onStart()
        // Throws ClassCastException if the host activity is not a RouterProvider. The router is
        // read again on every start.
        router = (activity as RouterProvider).getRouter()
    }

    /**
     * Reuses the all_promo layout, which must contain all_promo_content and state_container for
     * showContent and stateView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.all_promo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewByIdSafe<Toolbar>(ResourcesR.id.toolbar).apply {
            makeVisible()
            // The lambda reads router only when clicked, so it does not matter that onStart runs
            // after onViewCreated.
            setup(R.string.repertory_category_news, ResourcesR.drawable.arrow_back) { router.back() }
        }
    }

    /**
     * The safe cast skips activities that are not a LoadingView, where a plain cast would throw.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? LoadingView)?.hide()
    }

    /**
     * Every view callback here runs through runOnUiThread. Each showContent call sets a fresh
     * NewsAdapter, so the list holds only the articles just given.
     */
    override fun showContent(content: AllNewsViewModel) = runOnUiThread {
        stateView().showContent()
        requireView().findViewById<RecyclerView>(R.id.all_promo_content).adapter = NewsAdapter(content.articles)
    }

    /**
     * Touches no views. It only hands the model back to the presenter.
     */
    override fun notifyContent(content: AllNewsViewModel) = runOnUiThread {
        presenter.viewModel = content
    }

    override fun showLoading() = runOnUiThread {
        stateView().showLoading()
    }

    override fun showEmpty() = runOnUiThread {
        // Empty data is drawn as EmptyError, so it gets the same update action as any other error.
        showError(EmptyError)
    }

    override fun showError(error: Any?) = runOnUiThread {
        // The action button requests the data again through presenter.retry().
        showErrorWithActionTitle(error, ErrorR.string.error_action_update) { presenter.retry() }
    }

    /**
     * Looked up again on every call. requireView throws if the fragment has no view, for example
     * when a callback arrives after onDestroyView.
     */
    override fun stateView(): StateView = requireView().findViewById(R.id.state_container)

    /**
     * An inner class, so that it can reach the fragment's router and picasso.
     */
    inner class NewsAdapter(articles: List<Article>) :
        ItemListAdapter<NewsViewHolder, Article>(articles, R.layout.view_release_group_news_promo_item) {

        override fun createViewHolder(view: View) = NewsViewHolder(view).apply {
            itemView.setOnClickListener {
                // adapterPosition is read at click time. If it matches no item, for example -1
                // once the holder has left the list, getOrNull returns null and the click does
                // nothing.
                router.navigateTo(
                    "news_info",
                    NewsInfoFragment.newInstance(ArticleArgs(items.getOrNull(adapterPosition)?.id ?: return@setOnClickListener, AnalyticsEvents.Screen.NEWS))
                )
            }
        }

        override fun bindItem(holder: NewsViewHolder, item: Article) = holder.run {
            titleView.text = item.title
            descriptionView.text = item.description
            // The creation date is parsed with the isoDateTimeMillis pattern and shown in
            // dayMonthTime form.
            dateView.text = item.createdDateString.parseDateTime(DateFormats.isoDateTimeMillis).format(DateFormats.dayMonthTime)
            dateView.makeVisible()
            // item.image?.small is null when the article has no image, and the placeholder
            // drawable is passed to load as well.
            imageView.load(picasso, item.image?.small, ResourcesR.drawable.placeholder)
        }
    }

    /**
     * Finds the four views once per holder, so bindItem does not search the view tree on every
     * bind.
     */
    inner class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewByIdSafe(R.id.news_promo_title)
        val descriptionView: TextView = view.findViewByIdSafe(R.id.news_promo__description)
        val dateView: TextView = view.findViewByIdSafe(R.id.news_promo_date)
        val imageView: ImageView = view.findViewByIdSafe(R.id.news_promo_image)
    }

    companion object {
        /**
         * create() and onCreate both use this key. Changing it on only one side makes onCreate
         * throw.
         */
        private const val PRESENTER_MODEL_KEY = "presenterModel"

        /**
         * Storing the model in the arguments Bundle requires it to be Parcelable, and it lets the
         * model survive when the fragment is recreated.
         */
        fun create(presenterModel: AllNewsPresenterModel): Fragment =
            AllNewsFragment().apply { arguments = Bundle().apply { putParcelable(PRESENTER_MODEL_KEY, presenterModel) } }
    }
}
