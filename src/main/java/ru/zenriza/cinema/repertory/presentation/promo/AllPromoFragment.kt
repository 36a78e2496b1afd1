/*
 * Shows a scrollable list of promotions with loading, empty and error states, and opens a promo's
 * detail screen when an item is tapped. onCreate reads the required presenter model from the
 * arguments, builds a DI component from it and the application's core component, then injects both
 * the presenter and the fragment. The presenter drives the screen through the AllPromoView
 * callbacks, each of which runs on the UI thread and switches the StateView between loading,
 * content and error. The router is only assigned in onStart, so back and item-click navigation
 * depend on the fragment having started.
 */
package ru.zenriza.cinema.repertory.presentation.promo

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
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.LoadingView
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.error.d.ErrorKind
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.error.display.ErrorStateHost
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.di.AllPromoComponentImpl
import ru.zenriza.cinema.repertory.di.PromoServiceFactory
import ru.zenriza.cinema.repertory.presentation.promo.promo_info.PromoInfoFragment
import ru.zenriza.cinema.repertory.presentation.promo.promo_info.PromoInfoPresenterModel
import ru.zenriza.cinema.shared.model.entity.Promo
import ru.zenriza.cinema.widget.state.StateView
import ru.zenriza.cinema.error.presentation.view.R as ErrorR
import ru.zenriza.cinema.resources.R as ResourcesR

@Keep
class AllPromoFragment :
    MvpAppCompatFragment(),
    AppConfigProvider, ErrorStateHost<AllPromoViewModel>,
    ErrorStateRenderer<AllPromoViewModel>,
    AllPromoView {

    companion object {

        /**
         * Bundle key written by newInstance and read in onCreate; a fragment built without it
         * throws in onCreate.
         */
        private const val PRESENTER_MODEL_KEY = "presenterModel"

        /**
         * Use this factory rather than the constructor, because onCreate requires the parcelled
         * presenter model in the arguments.
         */
        fun newInstance(presenterModel: AllPromoPresenterModel): Fragment {
            return AllPromoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PRESENTER_MODEL_KEY, presenterModel)
                }
            }
        }
    }

    private lateinit var router: AppRouter

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var coreConfiguration: RemoteConfigReader

    @InjectPresenter
    lateinit var presenter: AllPromoPresenter

    private var snackbar: Snackbar? = null

    private var presenterModel: AllPromoPresenterModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenterModel = arguments?.getParcelable(PRESENTER_MODEL_KEY)

        // Fails fast when the argument is missing, since the DI module below cannot be built
        // without the model.
        if (presenterModel == null)
            throw IllegalStateException("You must provide presenterModel to start fragment")

        AllPromoComponentImpl.builder()
            .module(
                PromoServiceFactory(
                    presenterModel = presenterModel!!
                )
            )
            .coreComponent((activity?.application as HasScreenComponent).component)
            .build()
            .apply {
                // Runs after super.onCreate, so Moxy has already created the presenter field by
                // the time it is injected here.
                inject(presenter)
                inject(this@AllPromoFragment)
            }
    }

    override fun onStart() {
        super.onStart()
        // Re-read on every start; a null activity fails at the !! and an activity that is not a
        // RouterProvider fails at the cast.
        router = (activity as RouterProvider?)!!.getRouter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.all_promo, container, false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar's navigation icon pops this screen through the router.
        view.findViewByIdSafe<Toolbar>(ResourcesR.id.toolbar).apply {
            makeVisible()
            setup(R.string.promo_and_discount, navigationIcon = ResourcesR.drawable.arrow_back) {
                router.back()
            }
        }
    }

    /**
     * Hides the host's loading overlay only when the activity implements LoadingView; otherwise
     * nothing happens.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as? LoadingView)
            ?.hide()
    }

    override fun showContent(content: AllPromoViewModel) = runOnUiThread {
        // Must be checked before showContent, which is what makes getContent non-null for later
        // calls.
        val isFirstContent = stateView().getContent() == null
        stateView().showContent()
        requireView().findViewById<RecyclerView>(R.id.all_promo_content).apply {
            // Each call replaces the whole adapter, so the list always reflects the latest model.
            adapter = PromoAdapter(content.promos)
            // Spacing is added only once, on the first content shown
            if (isFirstContent)
                // RecyclerView keeps its decorations between adapter swaps, so adding this on
                // every call would stack the offsets.
                addItemDecoration(SpacingItemDecoration({ _ -> true }) { positionInfo, rect ->
                    rect.bottom = if (positionInfo.isLast) dpToPx(12) else dpToPx(8)
                    rect.top = if (positionInfo.isFirst) dpToPx(16) else 0
                    rect.left = dpToPx(16)
                    rect.right = dpToPx(16)
                })
        }
    }

    override fun notifyContent(content: AllPromoViewModel) = runOnUiThread {
        // Only stores the model on the presenter and does not redraw the list.
        presenter.viewModel = content
    }

    override fun notifyError(error: Any?) = runOnUiThread {
        // The explicit super qualifier selects the ErrorStateHost default implementation.
        super<ErrorStateHost>.notifyError(error)
    }

    override fun showLoading() = runOnUiThread {
        stateView().showLoading()
    }

    override fun showEmpty() = runOnUiThread {
        // The empty case reuses the error screen with the EMPTY kind, so it gets the same retry
        // button.
        showError(ErrorKind.EMPTY)
    }

    override fun showError(error: Any?) = runOnUiThread {
        // Supplies the retry button label, a retry action that asks the presenter to reload, and
        // the promo-specific title, subtitle and image.
        showError(
            error,
            { ErrorR.string.error_action_update },
            { _, _ -> presenter.retry() },
            { ErrorContent.create(R.string.all_promo_error_title, R.string.all_promo_error_subtitle, R.drawable.error_image_empty) }
        )
    }

    /**
     * view!! throws if this is called before onCreateView or after the view is destroyed.
     */
    override fun stateView(): StateView = view!!.findViewById(R.id.state_container)

    inner class PromoAdapter(promos: List<Promo>) :
        ItemListAdapter<PromoAdapter.PromoViewHolder, Promo>(
            items = promos, layout = { R.layout.view_release_group_news_promo_item }
        ) {

        override fun createViewHolder(view: View): PromoViewHolder =
            PromoViewHolder(view).apply {
                // The position is read when the click happens; getOrNull yields null for an
                // invalid position such as -1, and the listener then returns without navigating.
                itemView.setOnClickListener {
                    router.navigateTo(
                        "promo_info",
                        PromoInfoFragment.newInstance(
                            PromoInfoPresenterModel(items.getOrNull(adapterPosition)?.id ?: return@setOnClickListener, AnalyticsEvents.Screen.PROMOS)
                        )
                    )
                }
            }

        override fun bindItem(holder: PromoViewHolder, value: Promo) =
            holder.run {
                titleView.text = value.title
                descriptionView.text = value.description
                // Picasso shows the placeholder drawable while the image URL loads.
                imageView.load(
                    picasso,
                    url = value.imageUrl,
                    placeholderResId = ResourcesR.drawable.placeholder
                )
            }

        // Looks up the three item views once per holder so that bindItem only assigns values.
        inner class PromoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val titleView: TextView = view.findViewByIdSafe(R.id.news_promo_title)
            val imageView: ImageView = view.findViewByIdSafe(R.id.news_promo_image)
            val descriptionView: TextView = view.findViewByIdSafe(R.id.news_promo__description)
        }
    }

}
