/*
 * Shows one or more photos fullscreen, chosen by the PhotoMode passed in the launch intent.
 * onCreate reads the mode, injects Picasso, then either loads one photo into the single-photo view
 * or fills a snapping list with one page per photo. Both paths load images through loadPhoto,
 * which switches the progress, image and error views from Picasso's callback. The toolbar shows a
 * photo's own title, or a title built from the 1-based page position and the photo count. That
 * title follows the page the list settles on.
 */
package ru.zenriza.cinema.photo.presentation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.github.chrisbanes.photoview.PhotoView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import javax.inject.Inject

import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.SystemUiState
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.saveSystemUiState
import ru.zenriza.cinema.core.util.setLightStatusBar
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.photo.R
import ru.zenriza.cinema.photo.component.FullscreenPhotosComponentImpl

class FullscreenPhotosActivity : AppCompatActivity(), AppConfigProvider {

    /**
     * Filled by the inject call in onCreate; loadPhoto reads it, so no image may load before
     * injection.
     */
    @Inject
    lateinit var picasso: Picasso

    private lateinit var systemUiState: SystemUiState

    /**
     * Set from the launch intent in onCreate before anything reads it.
     */
    lateinit var mode: PhotoMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.repertory_fullscreen_photos)

        // Crashes if the extra is missing; start this activity through createIntent.
        mode = intent.getParcelableExtra(KEY_MODE)!!

        val fullscreenPhotosComponent = FullscreenPhotosComponentImpl
            .builder()
            .setCoreComponent((application as HasScreenComponent).component)
            .build()
        // Injection comes before the when block because loadPhoto dereferences picasso, and an
        // unset lateinit would throw.
        fullscreenPhotosComponent.inject(this)

        systemUiState = saveSystemUiState()

        // Copying mode into a local val lets the smart cast hold inside the branches and inside
        // the scroll listener. A PhotoMode subclass other than these two matches no branch and
        // does nothing here.
        when (val currentMode = mode) {
            is SinglePhoto -> {
                val toolbar = findViewById<Toolbar>(R.id.toolbar_fullscreen_photos)
                // A null title becomes an empty toolbar title.
                toolbar.setup(currentMode.title ?: "", -1) { finish() }

                // The single-photo item is shown here; loadPhoto then decides which of its image,
                // progress and error views stay visible.
                findViewById<View>(R.id.list_item_fullscreen_photo).makeVisible()
                val photoView = findViewById<PhotoView>(R.id.photo_fullscreen_photo)
                val progressBar = findViewById<ProgressBar>(R.id.progress_fullscreen_photo)
                val errorView = findViewById<TextView>(R.id.text_error_fullscreen_photo)
                loadPhoto(currentMode.url, photoView, progressBar, errorView)
            }
            is MultiplePhotos -> {
                val recyclerPhotos = findViewById<RecyclerView>(R.id.recycler_fullscreen_photos)
                val toolbar = findViewById<Toolbar>(R.id.toolbar_fullscreen_photos)
                // The first title is set here because scrollToPosition below does not produce a
                // settling scroll, so the listener never titles the starting page. offset must be
                // a valid index into photos, or pageTitle throws.
                toolbar.setup(pageTitle(currentMode.photos, currentMode.offset), -1) { finish() }

                recyclerPhotos.makeVisible()
                recyclerPhotos.setHasFixedSize(true)

                recyclerPhotos.adapter = PhotosAdapter(currentMode.photos.map { it.url })
                // Snaps each fling to a single page, which produces the settling state the
                // listener checks.
                PagerSnapHelper().attachToRecyclerView(recyclerPhotos)
                // Updates the toolbar title with the page the list is settling on.
                recyclerPhotos.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Starts at -1 so the first settled page always updates the title.
                    private var lastPosition = -1
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val lm = recyclerPhotos.layoutManager as LinearLayoutManager
                        // Only the settling phase after a fling is handled; drags and idle
                        // callbacks are ignored.
                        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                            val position = when {
                                // A positive dx means scrolling toward later items, so the last
                                // visible item is the page being reached; zero or negative dx
                                // picks the first visible one. Example: moving from index 2 to 3
                                // with both partly visible, dx > 0 picks 3.
                                dx > 0 -> lm.findLastVisibleItemPosition()
                                else -> lm.findFirstVisibleItemPosition()
                            }
                            // Skips repeated title updates while several onScrolled calls report
                            // the same page.
                            if (lastPosition != position) {
                                lastPosition = position
                                val tv = findViewById<Toolbar>(R.id.toolbar_fullscreen_photos)
                                tv.title = pageTitle(currentMode.photos, position)
                            }
                        }
                    }
                })
                recyclerPhotos.scrollToPosition(currentMode.offset)
            }
        }
    }

    /**
     * Prefers the photo's own title; otherwise it fills the template with the 1-based position and
     * the count. For example, position 2 in a list of 5 gives the arguments 3 and 5. position must
     * be within photos.
     */
    private fun pageTitle(photos: List<SinglePhoto>, position: Int): String {
        return photos[position].title
            ?: getFormattedString(
                R.string.fullscreen_photos_toolbar_title_template,
                position + 1, photos.size
            )
    }

    override fun onResume() {
        super.onResume()

        // Reapplied on every resume, so the black bars are set again after returning from another
        // screen.
        setLightStatusBar(true)
        window?.run {
            navigationBarColor = Color.BLACK
            statusBarColor = Color.BLACK
        }
    }

    /**
     * Shows the spinner and starts a Picasso load. On completion the spinner is hidden and exactly
     * one of the image or the error view is visible. Used by the single-photo view and by each
     * list page.
     */
    private fun loadPhoto(
        url: String,
        image: ImageView,
        progress: View,
        error: View
    ) {
        progress.makeVisible()
        image.load(picasso, url, onSuccess = object : Callback {
            override fun onSuccess() {
                image.makeVisible()
                progress.makeGone()
                error.makeGone()
            }

            override fun onError(e: Exception) {
                image.makeGone()
                progress.makeGone()
                error.makeVisible()
            }
        })
    }

    /**
     * Declared inner so binding can call the activity's loadPhoto, which uses its injected
     * picasso. Each url becomes one page built from list_item_fullscreen_photo.
     */
    inner class PhotosAdapter(
        urls: List<String>
    ) : ItemListAdapter<RecyclerView.ViewHolder, String>(
        urls,
        R.layout.list_item_fullscreen_photo
    ) {

        inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun createViewHolder(view: View) = PhotoViewHolder(view)

        /**
         * The cast relies on createViewHolder here always returning PhotoViewHolder.
         */
        override fun bindItem(holder: RecyclerView.ViewHolder, item: String) {
            with((holder as PhotoViewHolder).itemView) {
                val progress = findViewById<ProgressBar>(R.id.progress_fullscreen_photo)
                progress.makeVisible()

                val photoView = findViewById<PhotoView>(R.id.photo_fullscreen_photo)
                val errorView = findViewById<TextView>(R.id.text_error_fullscreen_photo)
                loadPhoto(item, photoView, progress, errorView)
            }
        }

        /**
         * Resets the zoom of a recycled page, so a reused holder does not show the next photo
         * still zoomed in.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            with((holder as PhotoViewHolder).itemView) {
                val photoView = findViewById<PhotoView>(R.id.photo_fullscreen_photo)
                photoView.setScale(1.0f)
            }
        }
    }

    companion object {
        /**
         * Shared by createIntent and onCreate; both must use the same key.
         */
        private const val KEY_MODE = "mode"

        /**
         * Targets this activity explicitly and stores the mode as a Parcelable extra that onCreate
         * reads back.
         */
        fun createIntent(
            context: Context,
            mode: PhotoMode
        ) = Intent().apply {
            component = ComponentName(context, FullscreenPhotosActivity::class.java)
            putExtra(KEY_MODE, mode)
        }
    }
}
