/*
 * Shows a cinema feedback form whose state lives in the presenter's viewModel, an immutable copy
 * that each edit or cinema choice replaces. Name or message edits also re-check the form and
 * toggle the send button. Send shows a full-screen progress, posts the trimmed fields for the
 * chosen cinema through the presenter's feedbackService, and hands the outcome to the presenter's
 * consumers on the main thread. The view callbacks switch between the form, the progress overlay
 * and the success block. Lifecycle order matters: presenterModel is read before super.onCreate,
 * dependencies are injected after it, and the router exists only from onStart.
 */
package ru.zenriza.cinema.menu.cinema_feedback

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import rx.android.schedulers.AndroidSchedulers
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.LoadingView
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.onTextChanged
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.core.util.showSnackbar
import ru.zenriza.cinema.menu.R
import ru.zenriza.cinema.menu.cinema_feedback.di.DaggerCinemaFeedbackComponent
import ru.zenriza.cinema.menu.main.model.entity.CinemaFeedbackRequest
import ru.zenriza.cinema.styling.R as Rstyling
import ru.zenriza.cinema.widget.FullScreenProgressView
import ru.zenriza.cinema.widget.MaterialButton

/**
 * Фрагмент с отзывом к кинотеатру.
 */
class CinemaFeedbackFragment : MvpAppCompatFragment(), CinemaFeedbackView, AppConfigProvider {

    /**
     * Assigned by the generated binder's bind, so it can only be used after super.onCreate has
     * run.
     */
    @InjectPresenter
    lateinit var presenter: CinemaFeedbackPresenter

    /**
     * Comes from the "presenter_model" fragment argument; a missing argument or value throws at
     * the double-bang.
     */
    lateinit var presenterModel: CinemaFeedbackPresenterModel

    /**
     * Stays null until onStart, so back clicks before then do nothing because of the safe calls.
     */
    private var router: AppRouter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, because the binder builds the presenter from this model
        // during that call.
        presenterModel = arguments!!.getParcelable<CinemaFeedbackPresenterModel>("presenter_model")!!

        super.onCreate(savedInstanceState)

        // Runs after super.onCreate, because the presenter field is only set then; the application
        // must implement HasScreenComponent.
        DaggerCinemaFeedbackComponent.builder()
            .screenComponent((activity!!.application as HasScreenComponent).component)
            .build()
            .inject(presenter)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? LoadingView)?.hide()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.cinema_feedback, container, false)

    override fun onStart() {
        super.onStart()
        // The activity must implement RouterProvider; otherwise the cast or the double-bang
        // throws.
        router = (activity as RouterProvider?)!!.getRouter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewByIdSafe<Toolbar>(Rstyling.id.toolbar).setup(
            R.string.cinema_feedback_title,
            Rstyling.drawable.arrow_back
        ) { router?.back() }

        requireView().findViewById<AppCompatEditText>(R.id.cinema_feedback_name_input).onTextChanged {
            presenter.viewModel = presenter.viewModel.copy(name = it.toString())
            presenter.viewState.setSubmitEnabled(presenter.isFormValid())
        }

        requireView().findViewById<AppCompatEditText>(R.id.cinema_feedback_contact_input).onTextChanged {
            // Contact edits only update the model and do not re-evaluate the send button.
            presenter.viewModel = presenter.viewModel.copy(contact = it.toString())
        }

        requireView().findViewById<AppCompatEditText>(R.id.cinema_feedback_message_input).onTextChanged {
            presenter.viewModel = presenter.viewModel.copy(message = it.toString())
            presenter.viewState.setSubmitEnabled(presenter.isFormValid())
        }

        requireView().findViewById<MaterialButton>(R.id.cinema_feedback_send_button).setOnClickListener {
            // The loading state is shown before the request starts, which also hides the keyboard.
            presenter.viewState.showLoading()

            with(presenter.viewModel) {
                // The subscription is handed to the presenter so that the presenter holds it.
                presenter.addSubscription(
                    presenter.feedbackService
                        .sendFeedback(
                            cinemas[selectedCinemaPosition].id,
                            CinemaFeedbackRequest(
                                name.trim(),
                                contact.trim(),
                                message.trim()
                            )
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            CinemaFeedbackPresenter.FeedbackSentConsumer(presenter),
                            CinemaFeedbackPresenter.SendErrorConsumer(presenter)
                        )
                )
            }
        }

        requireView().findViewById<MaterialButton>(R.id.cinema_feedback_success_action)
            .setOnClickListener { router?.back() }

        // Only the position is stored; the list is rebuilt from viewModel.cinemas in
        // showViewModel, so positions match cinema indices.
        requireView().findViewById<MaterialAutoCompleteTextView>(R.id.cinema_feedback_cinema_input)
            .setOnItemClickListener { _, _, position, _ ->
                presenter.viewModel = presenter.viewModel.copy(selectedCinemaPosition = position)
            }
    }

    override fun showViewModel(viewModel: CinemaFeedbackViewModel) {
        // Resets to the plain form state: progress and success hidden, form group shown.
        requireView().findViewById<FullScreenProgressView>(R.id.cinema_feedback_send_progress).makeGone()
        requireView().findViewById<LinearLayout>(R.id.cinema_feedback_success_content).makeGone()
        requireView().findViewById<Group>(R.id.cinema_feedback_content_group).makeVisible()

        // The selector is only set up when the count is not one; with a single cinema the layout's
        // own visibility applies and selectedCinemaPosition still picks that cinema on send.
        if (viewModel.cinemas.size != 1) {
            requireView().findViewById<TextInputLayout>(R.id.cinema_feedback_cinema_layout).makeVisible()

            requireView().findViewById<MaterialAutoCompleteTextView>(R.id.cinema_feedback_cinema_input)
                .setAdapter(
                    ArrayAdapter(
                        requireContext(),
                        R.layout.cinema_feedback_cinema_item,
                        R.id.cinema_feedback_exposed_item,
                        viewModel.cinemas.map { it.title }
                    )
                )

            // Passing false for filter shows the current title without narrowing the dropdown, so
            // every cinema stays selectable.
            requireView().findViewById<MaterialAutoCompleteTextView>(R.id.cinema_feedback_cinema_input)
                .setText(
                    viewModel.cinemas[viewModel.selectedCinemaPosition].title,
                    false
                )
        }

        requireView().findViewById<AppCompatEditText>(R.id.cinema_feedback_name_input).setText(viewModel.name)
        requireView().findViewById<AppCompatEditText>(R.id.cinema_feedback_contact_input).setText(viewModel.contact)
        requireView().findViewById<AppCompatEditText>(R.id.cinema_feedback_message_input).setText(viewModel.message)
    }

    override fun showError() {
        // The form stays visible so the user can correct it and send again after the snackbar.
        requireView().findViewById<FullScreenProgressView>(R.id.cinema_feedback_send_progress).makeGone()
        requireView().showSnackbar(R.string.cinema_feedback_error_description)
    }

    /**
     * Hides the soft keyboard through the view's window token before the progress overlay covers
     * the form.
     */
    override fun showLoading() {
        (requireView().context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(requireView().windowToken, 0)
        requireView().findViewById<FullScreenProgressView>(R.id.cinema_feedback_send_progress).makeVisible()
    }

    override fun showSuccess() {
        requireView().findViewById<FullScreenProgressView>(R.id.cinema_feedback_send_progress).makeGone()
        // Replaces the form with the success block, whose action button routes back.
        requireView().findViewById<Group>(R.id.cinema_feedback_content_group).makeGone()
        requireView().findViewById<LinearLayout>(R.id.cinema_feedback_success_content).makeVisible()
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        requireView().findViewById<MaterialButton>(R.id.cinema_feedback_send_button).isEnabled = enabled
    }

    companion object
}
