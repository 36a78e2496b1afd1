/*
 * Shows a full-screen banner taken from the launching intent and returns a result code to the
 * caller. onCreate injects the presenter and the activity through a banner-specific component,
 * shows the image, and wires the image tap to presenter.openBanner and the skip control to
 * presenter.skipBanner. closeFullscreenBanner, one of the SplashScreenView methods, sets the
 * activity's result and finishes.
 */
package ru.zenriza.cinema.splash.presentation

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso
import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.core.model.entity.FullscreenBanner
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.extensions.openInBrowser
import ru.zenriza.cinema.splash.R
import ru.zenriza.cinema.splash.di.FullscreenBannerComponentImpl
import ru.zenriza.cinema.splash.di.FullscreenBannerModule

/**
 * Shows the banner's image until its time is up, it is skipped or opened; the state code is the activity's result.
 */
class FullscreenBannerActivity : MvpAppCompatActivity(), SplashScreenView {

    @InjectPresenter
    lateinit var presenter: FullscreenBannerPresenter

    lateinit var picasso: Picasso

    /**
     * Read from the intent on every access rather than stored; the !! throws NullPointerException
     * if the activity was started without the "fullscreen_banner_key" extra.
     */
    private val banner: FullscreenBanner
        get() = intent.getParcelableExtra("fullscreen_banner_key")!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate because Moxy's delegate binds the @InjectPresenter field
        // there, and injecting earlier would touch an uninitialized lateinit presenter. picasso is
        // also set here, before showFullscreenBanner needs it.
        FullscreenBannerComponentImpl.builder()
            .fullscreenBannerModule(FullscreenBannerModule(banner))
            .appComponent((application as HasScreenComponent).component)
            .build()
            .also {
                it.inject(presenter)
                it.inject(this)
            }
        setContentView(R.layout.fullscreen_banner)
        findViewById<ImageView>(R.id.fullscreen_banner_image).setOnClickListener { presenter.openBanner() }
        findViewById<View>(R.id.fullscreen_banner_skip).setOnClickListener { presenter.skipBanner() }
        showFullscreenBanner(banner)
    }

    override fun showFullscreenBanner(url: FullscreenBanner) {
        picasso.load(url.imageUrl).into(findViewById<ImageView>(R.id.fullscreen_banner_image))
    }

    override fun closeFullscreenBanner(resultCode: Int) {
        // Only code 1003 opens the banner's clickUrl, and only when clickUrl is non-null; any
        // other code just becomes the result before finish.
        if (resultCode == 1003) banner.clickUrl?.let { findViewById<ImageView>(R.id.fullscreen_banner_image).openInBrowser(it) }
        setResult(resultCode)
        finish()
    }
}
