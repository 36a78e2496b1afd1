/*
 * Hand-written component that fills the @Inject fields of the featured screens from an
 * AppComponent. Retrofit.create builds a new proxy on each service() call, so the presenter and
 * the fragment each get their own FeaturedService. Build it with builder().component(...).build().
 */
package ru.zenriza.cinema.featured.di

import ru.zenriza.cinema.core.component.AppComponent
import ru.zenriza.cinema.featured.model.FeaturedService
import ru.zenriza.cinema.featured.presentation.FeaturedFragment
import ru.zenriza.cinema.featured.presentation.FeaturedListFragment
import ru.zenriza.cinema.featured.presentation.FeaturedListPresenter

interface FeaturedComponent {
    fun inject(presenter: FeaturedListPresenter)
    fun inject(fragment: FeaturedListFragment)
    fun inject(fragment: FeaturedFragment)
}

/**
 * Fills the featured screens from the app component.
 */
class DaggerFeaturedComponent private constructor(private val component: AppComponent) : FeaturedComponent {

    /**
     * Called once per inject, never cached.
     */
    private fun service() = component.getRetrofit().create(FeaturedService::class.java)

    override fun inject(presenter: FeaturedListPresenter) {
        presenter.featuredService = service()
        presenter.analytics = component.getSender()
        presenter.errorHandler = component.getErrorHandler()
    }

    override fun inject(fragment: FeaturedListFragment) {
        fragment.picasso = component.getPicasso()
        fragment.coreConfiguration = component.getSettings()
    }

    override fun inject(fragment: FeaturedFragment) {
        fragment.featuredService = service()
    }

    class Builder {
        private var component: AppComponent? = null

        fun component(component: AppComponent) = apply { this.component = component }

        /**
         * Throws NullPointerException when component(...) was never called.
         */
        fun build(): FeaturedComponent = DaggerFeaturedComponent(component!!)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
