/*
 * Shows a release's details in a bottom sheet, filled once from a ReleaseViewModel passed in the
 * fragment arguments. onCreate injects Picasso, analytics and the remote config through a Dagger
 * component built on the application's screen component, so they are ready when onViewCreated
 * tracks the screen and calls bindView. bindView finds each view, shows or hides whole sections
 * (trailer, info, ratings, gallery) from what the model holds, and wires clicks that open posters,
 * screenshots or trailers. The bottom sheet base class reads the title, action icon, action click
 * and peek height from the overrides here.
 */
package ru.zenriza.cinema.release.card.presentation.about

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import javax.inject.Inject
import ru.zenriza.cinema.core.CinemaApplication
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.formatDate
import ru.zenriza.cinema.core.util.formatOneDecimal
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.nullIfBlank
import ru.zenriza.cinema.core.util.openVideoUrl
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.release.card.R
import ru.zenriza.cinema.release.card.ReleaseCardNavigator
import ru.zenriza.cinema.release.card.di.DaggerAboutReleaseComponent
import ru.zenriza.cinema.shared.viewmodel.ReleaseViewModel
import ru.zenriza.cinema.ui.R as UiR
import ru.zenriza.cinema.widget.BaseBottomSheetFragment
import ru.zenriza.cinema.widget.ReleaseLabelsView

class AboutReleaseFragment : BaseBottomSheetFragment(), AppConfigProvider {

    @Inject
    lateinit var coreConfiguration: RemoteConfigReader

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var analytics: AnalyticsEvents

    /**
     * Bundle.getLong gives 0 for a missing key, so this is null only when the fragment has no
     * arguments at all; the same holds for releaseId.
     */
    private val cinemaId by lazy {
        arguments?.getLong(KEY_CINEMA_ID)
    }
    private val releaseId by lazy {
        arguments?.getLong(KEY_RELEASE_ID)
    }

    /**
     * An absent title argument yields an empty string rather than null.
     */
    override val title: String get() {
        return arguments?.getString(KEY_RELEASE_TITLE).orEmpty()
    }

    /**
     * The share icon is offered only when both IDs are non-null, the same pair that actionClick
     * forces with !!.
     */
    override val actionIcon: Int? get() {
        return if (releaseId != null && cinemaId != null) R.drawable.ic_share else null
    }

    /**
     * The getter builds a new lambda on each read; when run, it shares a plain-text link made from
     * the widget_base_url format filled with the cinema and release IDs, through a chooser with no
     * title.
     */
    override val actionClick: () -> Unit get() = {
        startActivity(
            Intent(Intent.ACTION_SEND).apply {
                putExtra(
                    Intent.EXTRA_TEXT,
                    getFormattedString(R.string.widget_base_url, cinemaId!!, releaseId!!)
                )
                type = "text/plain"
                // The analytics event is logged while the send intent is being built, so it fires
                // before the chooser appears, whether or not a target is then picked.
                analytics.logEventWithParams("\u043f\u043e\u0434\u0435\u043b\u0438\u0442\u044c\u0441\u044f \u0440\u0435\u043b\u0438\u0437\u043e\u043c")
            }.let { sendIntent ->
                Intent.createChooser(sendIntent, null)
            }
        )
    }

    /**
     * Passed as is to the bottom sheet base class, which decides how it is used.
     */
    override val peekHeight: Int get() = 3

    /**
     * Assigned on every onStart from the hosting activity, which must implement RouterProvider.
     */
    lateinit var screenComponent: AppRouter

    override fun configureContent(inflater: LayoutInflater, bottomSheetContainer: ViewGroup) {
        inflater.inflate(R.layout.about_release, bottomSheetContainer, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run here, before onViewCreated, because picasso, analytics and
        // coreConfiguration are lateinit and are first used there.
        DaggerAboutReleaseComponent.builder()
            .screenComponent(
                (activity!!.application as HasScreenComponent).component
            )
            .build()
            .inject(this)
    }

    override fun onStart() {
        super.onStart()
        // Because this runs in onStart rather than once, the field is reassigned each time the
        // fragment starts again.
        setupScreenComponent((activity as RouterProvider?)!!.getRouter())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.trackScreen(AnalyticsEvents.Screen.RELEASE)

        // The fragment expects a Parcelable ReleaseViewModel under KEY_RELEASE; binding happens
        // only here, once per created view.
        with(arguments?.getParcelable<ReleaseViewModel>(KEY_RELEASE)!!) {
            bindView(this)
        }
    }

    private fun setupScreenComponent(router: AppRouter) {
        screenComponent = router
    }

    /**
     * Shows target and every related view (usually its label) only when value has non-blank text,
     * otherwise all go GONE together; target still receives value or an empty string.
     */
    private fun bindTextOrHide(
        value: String?,
        target: TextView,
        vararg relatedViews: View
    ) {
        value.isNullOrBlank().not()
            .let { showViews ->
                target.setVisibleOrGone(showViews)
                target.text = value.orEmpty()
                relatedViews.forEach { view -> view.setVisibleOrGone(showViews) }
            }
    }

    private fun bindView(viewState: ReleaseViewModel) {
        // The poster is clipped to its outline and loaded with a placeholder even when the poster
        // URL is null; the click handler below is set only when a URL exists.
        view!!.findViewById<ImageView>(R.id.release_detailed_card_poster).apply {
            this.clipToOutline = true
        }.let { imageView ->
                imageView.load(
                    picasso = picasso,
                    url = viewState.poster,
                    placeholderResId = UiR.drawable.placeholder
                )
            }

        viewState.poster?.let { posterUrl ->
            view!!.findViewById<ImageView>(R.id.release_detailed_card_poster)
                .setOnClickListener {
                    // The viewer title falls back to the release_poster string when the release
                    // has no title.
                    imageNavigator()
                        ?.openUrl(this, posterUrl, viewState.title
                            ?: getStringRes(R.string.release_poster))
                }
        }

        viewState.run {
            view!!.findViewById<ReleaseLabelsView>(R.id.release_detailed_card_labels).let { labelsView ->
                labelsView.setLabels {
                    // The premiere label comes before the genres, which follow in their list
                    // order.
                    if (isPremiere) addRegularLabel(getStringRes(R.string.release_premiere))
                    genres?.allGenres?.forEach { addRegularLabel(it) }
                }
            }

            // The premiere date wins over the release date
            view!!.findViewById<TextView>(R.id.release_detailed_card_premiere).let { tv ->
                tv.text = (russiaStartDate ?: cinemaStartDate)
                    ?.let { formatDate(R.string.release_date_format, it) }
                    ?: getStringRes(R.string.release_no_premiere_date)
            }

            // joinToString puts ", " between countries; a null list goes straight to the
            // release_no_country fallback.
            view!!.findViewById<TextView>(R.id.release_detailed_card_country).let { tv ->
                tv.text = countries?.joinToString()
                    ?.nullIfBlank() ?: getStringRes(R.string.release_no_country)
            }

            (trailerUrl(viewState) != null)
                .also { hasTrailer ->
                    listOf(R.id.release_detailed_content_trailer_divider,
                        R.id.release_detailed_content_trailer_label,
                        R.id.release_detailed_content_trailer)
                        .forEach { view!!.findViewById<View>(it).setVisibleOrGone(hasTrailer) }
                }
                .takeIf { it }
                ?.let {
                    // Runs only when hasTrailer is true, since takeIf turns false into null; the
                    // thumbnail is loaded without a placeholder.
                    picasso.load(videoThumbnail)
                        .into(view!!.findViewById<ImageView>(R.id.release_trailer_preview))
                    view!!.findViewById<ImageView>(R.id.release_trailer_play)
                        .setOnClickListener {
                            // This relies on trailerUrl(viewState) still being non-null when the click
                            // happens.
                            openVideoUrl(trailerUrl(viewState)!!, { startActivity(it) })
                        }
                }

            // The info header is hidden only for a zero duration without directors, cast and short plot
            (duration != 0 || !directors.isNullOrEmpty() || !cast.isNullOrEmpty() || !description.isNullOrBlank())
                .also { showGroup ->
                    listOf(R.id.release_detailed_content_info_divider,
                        R.id.release_detailed_content_info_title)
                        .forEach { view!!.findViewById<View>(it).setVisibleOrGone(showGroup) }
                }

            // Splits minutes into hours and a remainder, e.g. 135 gives minutes 15 and hours (135
            // - 15) / 60 = 2, joining the hour and minute strings with a space. For 120 the minute
            // part is empty and trim drops the trailing space; for 0 both parts are empty, so the
            // text is blank and bindTextOrHide hides the row and its label. A null duration passes
            // null and hides them too.
            duration?.let { groupDuration ->
                val minutes = groupDuration % 60
                (groupDuration - minutes).div(60).let { hours ->
                    (if (hours > 0) getFormattedString(R.string.release_duration_h, hours) else "")
                        .plus(" ")
                        .plus(if (minutes > 0) getFormattedString(R.string.release_duration_m, minutes) else "")
                        .trim()
                }
            }.also { bindTextOrHide(it, view!!.findViewById(R.id.release_detailed_content_duration), view!!.findViewById(R.id.release_detailed_content_duration_label)) }

            // Directors and cast are joined with ", "; a null or empty list hides the value and
            // its label.
            bindTextOrHide(directors?.joinToString(), view!!.findViewById(R.id.release_detailed_info_director), view!!.findViewById(R.id.release_detailed_info_director_label))

            bindTextOrHide(cast?.joinToString(), view!!.findViewById(R.id.release_detailed_info_cast), view!!.findViewById(R.id.release_detailed_info_cast_label))

            // A non-empty HTML description wins and is rendered in legacy HTML mode; also returns
            // the string, so the plain description fallback after ?: runs only when
            // descriptionHtml is null or empty.
            descriptionHtml?.takeIf { it.isNotEmpty() }?.also {
                view!!.findViewById<TextView>(R.id.release_detailed_info_plot_label).makeVisible()
                view!!.findViewById<TextView>(R.id.release_detailed_info_plot).makeVisible()
                view!!.findViewById<TextView>(R.id.release_detailed_info_plot).text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } ?: bindTextOrHide(description, view!!.findViewById(R.id.release_detailed_info_plot), view!!.findViewById(R.id.release_detailed_info_plot_label))

            // Only ratings reaching the configured minimum are shown
            val minimumRating = coreConfiguration.getMinimumDisplayedRating()
            // A rating counts only when present and at least minimumRating.
            val hasKinopoisk = rating.kinopoisk != null && rating.kinopoisk!! >= minimumRating
            val hasImdb = rating.imdb != null && rating.imdb!! >= minimumRating
            val showFirstRating = hasKinopoisk || hasImdb
            val showSecondRating = hasKinopoisk && hasImdb
            view!!.findViewById<Group>(R.id.release_detailed_info_ratings_1_group)
                .setVisibleOrGone(showFirstRating)
            view!!.findViewById<Group>(R.id.release_detailed_info_ratings_2_group)
                .setVisibleOrGone(showSecondRating)
            // Slot 1 prefers Kinopoisk, and slot 2 is used only when both pass, always for IMDb.
            // With minimum 5.0, Kinopoisk 7.1 and IMDb 4.0, slot 1 shows Kinopoisk and slot 2 is
            // hidden; with Kinopoisk null and IMDb 6.5, IMDb moves into slot 1.
            if (showFirstRating) {
                if (hasKinopoisk) {
                    view!!.findViewById<TextView>(R.id.release_detailed_info_ratings_1_label)
                        .setText(R.string.release_kinopoisk)
                    view!!.findViewById<TextView>(R.id.release_detailed_info_ratings_1).text =
                        rating.kinopoisk!!.formatOneDecimal()
                } else if (hasImdb) {
                    view!!.findViewById<TextView>(R.id.release_detailed_info_ratings_1_label)
                        .setText(R.string.release_imdb)
                    view!!.findViewById<TextView>(R.id.release_detailed_info_ratings_1).text =
                        rating.imdb!!.formatOneDecimal()
                }
                if (showSecondRating) {
                    view!!.findViewById<TextView>(R.id.release_detailed_info_ratings_2_label)
                        .setText(R.string.release_imdb)
                    view!!.findViewById<TextView>(R.id.release_detailed_info_ratings_2).text =
                        rating.imdb!!.formatOneDecimal()
                }
            }

            (!screenshots.isNullOrEmpty())
                .also { hasGallery ->
                    listOf(R.id.release_detailed_content_gallery_divider,
                        R.id.release_detailed_content_gallery_title,
                        R.id.release_detailed_content_gallery)
                        .forEach { viewId -> view!!
                            .findViewById<View>(viewId)
                            .setVisibleOrGone(hasGallery) }
                }
                .takeIf { it }
                ?.also { setupGallery(viewState) }
        }
    }

    /** The high quality trailer, else the low quality one. */
    private fun trailerUrl(viewState: ReleaseViewModel): String? = viewState.highQualityVideo ?: viewState.lowQualityVideo

    /**
     * Called from bindView only when screenshots is non-empty, so images[0] in the click handler
     * below has an element.
     */
    private fun setupGallery(viewState: ReleaseViewModel) {
        view!!.findViewById<RecyclerView>(R.id.release_detailed_content_gallery).apply {
            addItemDecoration(
                SpacingItemDecoration(dpToPx(12), dpToPx(16), 0L)
            )
            adapter = GalleryAdapter(
                viewState.screenshots.orEmpty()
            ).apply {
                // More than one screenshot opens the options view on the tapped index; a single
                // one opens directly with the screenshot_from_movie title. Clicks do nothing when
                // imageNavigator returns null.
                onItemClick = { _, index ->
                    viewState.screenshots?.let { images ->
                        if (images.size > 1) {
                            imageNavigator()?.showOptions(this@AboutReleaseFragment, images, index)
                        } else {
                            imageNavigator()?.openUrl(this@AboutReleaseFragment,
                                images[0],
                                getStringRes(R.string.screenshot_from_movie))
                        }
                    }
                }
            }
        }
    }

    /**
     * This returns null when the component provider is not a ReleaseCardNavigator, and then image
     * clicks do nothing.
     */
    private fun imageNavigator(): ReleaseCardNavigator? =
        (activity?.application as CinemaApplication)
            .componentProvider as? ReleaseCardNavigator

    /**
     * Inner so that bindItem can use the fragment's injected picasso.
     */
    private inner class GalleryAdapter(
        urls: List<String>
    ) : ItemListAdapter<GalleryAdapter.GalleryViewHolder, String>(urls, R.layout.release_gallery_item) {

        /**
         * Stays a no-op until setupGallery replaces it.
         */
        var onItemClick: (String, Int) -> Unit = { _, _ -> /* NOP */ }

        override fun createViewHolder(view: View): GalleryViewHolder {
            // The item layout's root must be an ImageView, since both createViewHolder and
            // bindItem cast itemView to it.
            return GalleryViewHolder(view).apply {
                (itemView as ImageView).apply {
                    clipToOutline = true
                }
                itemView.setOnClickListener {
                    // getOrNull skips clicks whose adapterPosition is no longer valid, such as
                    // NO_POSITION (-1) while the list is changing.
                    items.getOrNull(adapterPosition)?.let { onItemClick(it, adapterPosition) }
                }
            }
        }

        override fun bindItem(holder: GalleryViewHolder, value: String) {
            (holder.itemView as ImageView)
                .load(picasso, value, UiR.drawable.placeholder)
        }

        inner class GalleryViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * Bundle keys for the fragment arguments read by the lazy IDs, the title getter and
     * onViewCreated.
     */
    companion object {
        const val KEY_CINEMA_ID = "cinema_id"
        const val KEY_RELEASE_ID = "release_id"
        const val KEY_RELEASE_TITLE = "release_title"
        const val KEY_RELEASE = "release"
    }
}
