/*
 * Wires FeedbackPresenter by hand: Builder collects an AppComponent and a FeedbackModule, build
 * checks both, and the returned component's inject assigns each dependency to the presenter's
 * fields.
 */
package ru.zenriza.cinema.payment.di

import ru.zenriza.cinema.core.component.AppComponent
import ru.zenriza.cinema.payment.presentation.FeedbackPresenter

/** The feedback screen's component: the app's objects and the rated sale. */
interface PaymentComponent {

    fun inject(presenter: FeedbackPresenter)

    class Builder {
        private var dependencies: AppComponent? = null
        private var feedbackModule: FeedbackModule? = null

        fun dependencies(dependencies: AppComponent) = apply { this.dependencies = dependencies }

        fun feedbackModule(feedbackModule: FeedbackModule) = apply { this.feedbackModule = feedbackModule }

        // Throws IllegalStateException with the matching message if a setter was skipped, so call
        // both setters before build.
        fun build(): PaymentComponent {
            val app = checkNotNull(dependencies) { "AppComponent must be set" }
            val module = checkNotNull(feedbackModule) { "FeedbackModule must be set" }
            return object : PaymentComponent {
                /**
                 * Presenter fields are overwritten on every call, and a new FeedbackService is
                 * created each time.
                 */
                override fun inject(presenter: FeedbackPresenter) {
                    presenter.sale = module.provideSale()
                    presenter.feedbackService = FeedbackModule.provideFeedbackService(app.getRetrofit())
                    presenter.analytics = app.getSender()
                    presenter.userSession = app.getProfile()
                    presenter.errorHandler = app.getErrorHandler()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
