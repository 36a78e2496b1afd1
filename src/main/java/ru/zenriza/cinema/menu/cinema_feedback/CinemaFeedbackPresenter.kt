/*
 * Loads the account's email and name when the first view attaches, adds the cinema list from the
 * presenter model, and pushes the result to the view. Form state lives in one view model field
 * that is replaced with copies, and isFormValid reads it. The two nested consumers are the success
 * and failure callbacks for sending feedback. The first logs an analytics event and shows success,
 * and the second routes the error through the shared error handler and shows an error.
 */
package ru.zenriza.cinema.menu.cinema_feedback

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AccountStore
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.util.combinePair
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.g.strategy.BasePresenter
import ru.zenriza.cinema.menu.main.model.CinemaFeedbackService
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

@InjectViewState
class CinemaFeedbackPresenter(
    private val presenterModel: CinemaFeedbackPresenterModel
) : BasePresenter<CinemaFeedbackView>(), ErrorHandlingPresenter {

    @Inject
    lateinit var feedbackService: CinemaFeedbackService

    @Inject
    lateinit var userInfoManager: AccountStore

    @Inject
    override lateinit var errorHandler: ErrorHandler

    @Inject
    override lateinit var analytics: AnalyticsEvents

    /**
     * Starts with defaults and is only replaced through copy, so fields not named in a copy, such
     * as message or selected position, keep their values.
     */
    internal var viewModel: CinemaFeedbackViewModel = CinemaFeedbackViewModel()

    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.CINEMA_FEEDBACK
    override fun getErrorMapper(): ErrorHandler = errorHandler
    override fun isAttached(): Boolean = true
    override fun getErrorNotifier(): AnalyticsEvents = analytics

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val email = userInfoManager.observeEmail()
            .defaultIfEmpty("")
        val name = userInfoManager.observeName()
            .defaultIfEmpty("")
        email.combinePair(name)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val (email, name) = it
                viewModel = viewModel.copy(
                    name = name,
                    contact = email,
                    cinemas = presenterModel.cinemas
                )
                viewState.showViewModel(viewModel)
            }, {
                // On failure the cinemas are still shown so the form stays usable, while name and
                // contact keep their previous values.
                viewModel = viewModel.copy(cinemas = presenterModel.cinemas)
                viewState.showViewModel(viewModel)
                handleError(it)
            })
    }

    /**
     * True only when both name and message are non-blank, and contact is not checked; for example,
     * name "A" with message " " leaves one entry, so the result is false.
     */
    internal fun isFormValid() = listOf(
        viewModel.name,
        viewModel.message
    ).filter(String::isNotBlank)
        .size == 2

    internal class FeedbackSentConsumer<T>(
        private val presenter: CinemaFeedbackPresenter
    ) : Action1<T> {

        override fun call(t: T) {
            presenter.analytics.logEventWithParams("Отзыв отправлен")
            presenter.viewState.showSuccess()
        }
    }

    internal class SendErrorConsumer(
        private val presenter: CinemaFeedbackPresenter
    ) : Action1<Throwable> {

        override fun call(t: Throwable) {
            presenter.handleError(t, AnalyticsEvents.UserAction.SEND_CINEMA_FEEDBACK)
            presenter.viewState.showError()
        }
    }
}
