/*
 * Runs the screen where the user enters an SMS confirmation code and confirms it against the
 * server. onCreate reads a view model and a presenter model from the arguments and injects the
 * presenter and the fragment. The presenter then drives the views through CodeView calls, and each
 * call wraps its work in runOnUiThread. showCodeInput starts the SMS Retriever and installs a text
 * watcher. Whether the code is typed or filled from an SMS, a field at full length sends the
 * confirm request itself. The fragment keeps the current watcher and receiver in fields so that
 * each later showCodeInput replaces them. On success the activity finishes with result 1000, and
 * any error sets result 1001.
 */
package ru.zenriza.cinema.code.presentation

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import java.util.concurrent.TimeUnit
import androidx.appcompat.widget.Toolbar
import androidx.transition.TransitionManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.code.CodeResources
import ru.zenriza.cinema.code.CodeResources.CodeStringIds
import ru.zenriza.cinema.code.CodeResources.CodeViewIds
import ru.zenriza.cinema.code.di.DaggerCodeComponent
import ru.zenriza.cinema.code.model.entity.CodeConfirmRequest
import ru.zenriza.cinema.core.component.RouterHolder
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.focusAndShowKeyboard
import ru.zenriza.cinema.core.util.getColorSafe
import ru.zenriza.cinema.core.util.getDrawableSafe
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.error.display.view.ErrorResources
import ru.zenriza.cinema.error.d.AuthDailyLimitExceeded
import ru.zenriza.cinema.error.d.InvalidAuthCode
import ru.zenriza.cinema.error.d.InvalidPhone
import ru.zenriza.cinema.error.d.UnmappedConnectionError
import ru.zenriza.cinema.styling.ResourceIds.CoreDrawableIds
import ru.zenriza.cinema.styling.ResourceIds.CoreViewIds
import ru.zenriza.cinema.widget.TextChangeListener
import ru.zenriza.cinema.widget.state.StateView

internal class CodeFragment : MvpAppCompatFragment(),
        CodeView, AppConfigProvider {
    /**
     * Read from the arguments in onCreate; in this class only its phone is used, for the resend
     * label.
     */
    private var viewModel: CodeViewModel? = null

    /**
     * Internal so that the presenter binder can build the presenter from it; it must be set before
     * super.onCreate.
     */
    internal var presenterModel : CodePresenterModel? = null

    /**
     * Assigned by the binder's bind method, not by Dagger; onCreate then injects its dependencies.
     */
    @InjectPresenter
    lateinit var presenter: CodePresenter
    /**
     * Set by inject(this@CodeFragment) in onCreate; the toolbar back arrow and the wrong-phone
     * error action use it.
     */
    lateinit var router: AppRouter

    override fun onDestroy() {
        super.onDestroy()
        // The receiver was registered on the activity in showCodeInput, so it is unregistered from
        // the activity.
        smsReceiver?.let { activity?.unregisterReceiver(it) }
    }

    /**
     * Kept so that the next showCodeInput can remove the old watcher first; otherwise each call
     * would add a watcher, and a full code would be confirmed once per watcher.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * The receiver that is registered now; it is swapped each time the SMS Retriever starts
     * successfully.
     */
    private var smsReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both reads come before super.onCreate because the binder's providePresenter dereferences
        // presenterModel with !!; arguments!! throws when the fragment was created without a
        // bundle.
        viewModel = arguments!!.getParcelable<CodeViewModel>(ARG_VIEW_MODEL)
        presenterModel = arguments!!.getParcelable<CodePresenterModel>(ARG_PRESENTER_MODEL)
        if (viewModel == null || presenterModel == null) {
            throw IllegalStateException("You must provide both viewModel and presenterModel to start fragment")
        }
        super.onCreate(savedInstanceState)
        // The host activity must implement RouterProvider and its application must implement
        // HasScreenComponent; otherwise the casts or !! throw here.
        DaggerCodeComponent.builder()
                .routerHolder(RouterHolder((activity as RouterProvider?)!!.getRouter()))
                .component((activity!!.application as HasScreenComponent).component)
                .build().apply {
                    inject(presenter)
                    inject(this@CodeFragment)
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(CodeResources.CodeLayoutIds.code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar shows the code title and a back arrow that calls router.back().
        view.findViewByIdSafe<Toolbar>(CoreViewIds.toolbar).setup(CodeStringIds.code_title,
                CoreDrawableIds.arrow_back) { router.back() }
    }

    override fun showStateLoading() {
        runOnUiThread {
            view!!.findViewById<StateView>(CodeViewIds.state_container).showLoading()
        }
    }

    /**
     * RECEIVER_EXPORTED is reached only inside the SDK_INT >= 33 check below.
     */
    @SuppressLint("NewApi")
    override fun showCodeInput(content: CodeContentViewModel) {
        runOnUiThread {

            // The receiver is built right away but registered only in the success listener, so a
            // failed retriever start leaves the previous receiver in place.
            SmsRetriever.getClient(activity!!).startSmsRetriever().apply {
                val receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                            val extras: Bundle? = intent.extras
                            val status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status

                            if (status.statusCode == CommonStatusCodes.SUCCESS) {
                                val message = extras!!.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                                val codePresenter = presenter
                                // The first run of codeLength digits in the SMS is taken as the code
                                val match = Regex("\\d{${content.codeLength}}").find(message)
                                if (match != null) {
                                    // Going through viewState.setCodeText fills the field, and the
                                    // text watcher below then sends the confirm request, just as
                                    // if the user had typed the code.
                                    codePresenter.viewState.setCodeText(match.value)
                                }
                            }
                        }
                    }
                }
                addOnSuccessListener {
                    // The old receiver is unregistered before the new one is stored, so repeated
                    // calls keep only one receiver registered.
                    smsReceiver?.let { activity?.unregisterReceiver(it) }
                    smsReceiver = receiver
                    // From Android 13 a receiver registered at run time must say whether other apps
                    // may reach it; the SMS comes from Play services.
                    if (Build.VERSION.SDK_INT >= 33) {
                        activity?.registerReceiver(smsReceiver,
                                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), Context.RECEIVER_EXPORTED)
                    } else {
                        activity?.registerReceiver(smsReceiver,
                                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION))
                    }
                }
            }

            // Content is shown only the first time, while the StateView has no content view yet;
            // later calls, such as the one from showResendReady, reuse the existing views.
            if (view!!.findViewById<StateView>(CodeViewIds.state_container).getContent() == null) {
                view!!.findViewById<StateView>(CodeViewIds.state_container).showContent()
            }
            view!!.findViewById<ProgressBar>(CodeViewIds.code_content_loading).makeGone()
            view!!.findViewById<EditText>(CodeViewIds.code_content_field)
                    .apply {
                        // The length filter stops typed or pasted text at codeLength, so the field
                        // can reach exactly codeLength and trigger the submit check below, but
                        // cannot go past it.
                        filters = arrayOf(InputFilter.LengthFilter(content.codeLength))
                        textWatcher?.let(::removeTextChangedListener)
                        textWatcher = object : TextChangeListener {
                            // Holds the emptiness seen on the previous change, so the hint and the
                            // spacing switch only when the text moves between empty and non-empty.
                            private var wasEmpty: Boolean = true


                            override fun afterTextChanged(s: Editable) {

                            }

                            override fun onTextChanged(codeText: CharSequence, start: Int, before: Int, count: Int) {
                                val isEmpty = codeText.isEmpty()
                                val length = codeText.length
                                val editField = view!!.findViewById<EditText>(CodeViewIds.code_content_field)

                                if (wasEmpty != isEmpty) {
                                    // Animates the change of hint and spacing inside the field's
                                    // container.
                                    TransitionManager.beginDelayedTransition(view!!.findViewById<FrameLayout>(CodeViewIds.code_content_field_container))
                                    editField.hint = if (isEmpty) {
                                        getStringRes(CodeResources.CodeStringIds.code_content_field_hint)
                                    } else {
                                        null
                                    }
                                    // Tight spacing for the hint text and wide spacing for the
                                    // entered digits.
                                    editField.letterSpacing = if (isEmpty) 0.02F else 0.6F
                                }

                                // With codeLength 4, the fourth digit submits the code. Deleting
                                // one digit and typing it again submits once more, because the
                                // check runs on every change that reaches full length.
                                if (length == content.codeLength) {
                                    // Resend is disabled while the code is being confirmed;
                                    // showError turns it back on.
                                    view!!.findViewById<TextView>(CodeViewIds.code_content_resend_action).isEnabled = false
                                    val codePresenter = presenter
                                    val token = content.token
                                    val code = codeText.toString()
                                    codePresenter.viewState.showResultState()
                                    // andThen stores the token through setToken only after
                                    // patchCode completes without error. The success or error
                                    // handler then calls back into the view.
                                    val request = codePresenter.service.patchCode(token,
                                            CodeConfirmRequest(code, codePresenter.deviceIdSource.getDeviceId()))
                                    codePresenter.addSubscription(request
                                            .andThen(codePresenter.accountStore.setToken(token))
                                            .subscribe(CodePresenter.ConfirmSuccessHandler(codePresenter),
                                                    CodePresenter.ConfirmErrorHandler(codePresenter)))
                                }
                                // Updated after the checks above, so the next change compares
                                // against this one.
                                wasEmpty = isEmpty
                            }

                            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                            }
                        }


                        // The field is enabled and focused only after the filter and the watcher
                        // are in place.
                        addTextChangedListener(textWatcher)
                        isEnabled = true
                        focusAndShowKeyboard()
                    }
        }
    }

    /**
     * Turns resend back on, then reruns showCodeInput, which restarts the SMS Retriever and
     * replaces the watcher and the receiver.
     */
    override fun showResendReady(content: CodeContentViewModel) {
        runOnUiThread {
            view!!.findViewById<TextView>(CodeViewIds.code_content_resend_action)
                    .apply {
                        isEnabled = true
                    }
            showCodeInput(content)
        }
    }

    /**
     * Shows the spinner and hides the result and timer texts while a confirm or resend request is
     * in flight.
     */
    override fun showResultState() {
        runOnUiThread {
            view!!.findViewById<ProgressBar>(CodeViewIds.code_content_loading).makeVisible()
            view!!.findViewById<TextView>(CodeViewIds.code_content_result).makeGone()
            view!!.findViewById<TextView>(CodeViewIds.code_content_resend_timer).makeGone()
        }
    }

    override fun showSuccess() {
        runOnUiThread {
            view!!.findViewById<ProgressBar>(CodeViewIds.code_content_loading).makeGone()
            view!!.findViewById<TextView>(CodeViewIds.code_content_resend_action).makeGone()
            view!!.findViewById<TextView>(CodeViewIds.code_content_result).apply {
                showSuccessMessage(this)
            }
            // The code 1000 is the result the host activity receives on success, and the activity
            // closes at once.
            activity!!.setResult(1000)
            activity!!.finish()

        }
    }

    private fun showSuccessMessage(view: TextView) {
        view.makeVisible()
        view.text = getStringRes(CodeResources.CodeStringIds.code_content_success)
        view.setTextColor(view.resources.getColorSafe(CodeResources.CodeColorIds.code_content_success))
    }

    override fun showError(error: Any) {
        runOnUiThread {
            // The failure result is set before either branch, so it holds even if the user leaves
            // from the error screen.
            activity!!.setResult(1001)
            val stateContainer = view!!.findViewById<StateView>(CodeViewIds.state_container)

            // Without content the code input was never shown, so a full-screen error replaces the
            // StateView. Once content exists the error is shown inline under the field.
            if (stateContainer.getContent() == null) {
                stateContainer.showError().apply {
                    val image = findViewByIdSafe<ImageView>(ErrorResources.ErrorViewIdRes.error_image)
                    val title = findViewByIdSafe<TextView>(ErrorResources.ErrorViewIdRes.error_title)
                    val subTitle = findViewByIdSafe<TextView>(ErrorResources.ErrorViewIdRes.error_subtitle)
                    val action = findViewByIdSafe<TextView>(ErrorResources.ErrorViewIdRes.error_action)
                    // InvalidPhone, AuthDailyLimitExceeded and UnmappedConnectionError have their
                    // own titles and subtitles, and every other error gets the unknown texts,
                    // InvalidAuthCode included.
                    title.text = getStringRes(
                            when (error) {
                                is InvalidPhone -> CodeStringIds.code_content_error_wrong_phone_title
                                is AuthDailyLimitExceeded -> CodeStringIds.code_content_error_banned_title
                                is UnmappedConnectionError -> CodeStringIds.code_content_error_network_unavailable_title
                                else -> CodeStringIds.code_content_error_unknown_title
                            }
                    )
                    subTitle.text = getStringRes(
                            when (error) {
                                is InvalidPhone -> CodeStringIds.code_content_error_wrong_phone_subtitle
                                is AuthDailyLimitExceeded -> CodeStringIds.code_content_error_banned_subtitle
                                is UnmappedConnectionError -> CodeStringIds.code_content_error_network_unavailable_subtitle
                                else -> CodeStringIds.code_content_error_unknown_subtitle
                            }
                    )
                    image.setImageDrawable(
                            this@CodeFragment.resources.getDrawableSafe(
                                    ErrorResources.ErrorDrawableIds.error_image_internal, null
                            )
                    )

                    // A wrong phone sends the user back to enter it again, while any other error
                    // retries requestCode on the presenter.
                    if (error == InvalidPhone) {
                        action.setText(CodeStringIds.code_content_error_wrong_phone_action)
                        action.setOnClickListener { router.back() }
                    } else {
                        action.setText(CodeStringIds.state_update)
                        action.setOnClickListener { presenter.requestCode() }
                    }

                }
            } else {
                view!!.findViewById<ProgressBar>(CodeViewIds.code_content_loading).makeGone()
                view!!.findViewById<TextView>(CodeViewIds.code_content_result).apply {
                    showErrorMessage(this, error)
                }
                view!!.findViewById<EditText>(CodeViewIds.code_content_field).apply {
                    // Clearing the field makes the watcher see empty text, which restores the hint
                    // and narrow spacing and resets wasEmpty.
                    this.text = null
                }
                view!!.findViewById<TextView>(CodeViewIds.code_content_resend_action).apply {
                    isEnabled = true
                }
            }
        }
    }


    /**
     * Unlike the full-screen mapping, this one names InvalidAuthCode and leaves InvalidPhone to
     * the unknown title.
     */
    private fun showErrorMessage(view: TextView, error: Any) {
        view.makeVisible()
        view.text = getStringRes(
                when {
                    error is InvalidAuthCode -> CodeStringIds.code_content_error_wrong_code_title
                    error is AuthDailyLimitExceeded -> CodeStringIds.code_content_error_banned_title
                    error is UnmappedConnectionError -> CodeStringIds.code_content_error_network_unavailable_title
                    else -> CodeStringIds.code_content_error_unknown_title
                }
        )
        view.setTextColor(view.resources.getColorSafe(CodeResources.CodeColorIds.code_content_error))
    }

    /**
     * Hides the countdown and shows a resend action labelled with the phone from viewModel; a
     * click hides the action, shows the spinner and sends postResend for the token.
     */
    override fun showResendAction(token: String) {
        runOnUiThread {
            view!!.findViewById<TextView>(CodeViewIds.code_content_resend_timer).makeGone()
            view!!.findViewById<TextView>(CodeViewIds.code_content_resend_action).apply {
                makeVisible()
                text = getFormattedString(CodeResources.CodeStringIds.code_content_resend_action, viewModel!!.phone)
                setOnClickListener {
                    makeGone()
                    val codePresenter = presenter
                    codePresenter.viewState.showResultState()
                    // On success the countdown runs to now plus the server's timeout. On failure the
                    // error goes through showError.
                    codePresenter.resendSubscription = codePresenter.service.postResend(token)
                            .subscribe({ response -> codePresenter.viewState.startResendTimer(token,
                                    System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(response.timeout)) },
                                    CodePresenter.ResendErrorHandler(codePresenter))
                }
            }
        }
    }

    /**
     * The presenter runs the countdown and reports each value through showResendTimer. This method
     * swaps the resend action for the timer and ends the loading state that a resend showed.
     */
    override fun startResendTimer(token: String, time: Long) {
        runOnUiThread {
            // The deadline is absolute epoch milliseconds, as built in showResendAction.
            presenter.startResendTimer(token, time)
            view!!.findViewById<ProgressBar>(CodeViewIds.code_content_loading).makeGone()
            view!!.findViewById<TextView>(CodeViewIds.code_content_resend_action).makeGone()
            view!!.findViewById<TextView>(CodeViewIds.code_content_resend_timer).makeVisible()
        }
    }

    override fun showResendTimer(time: Long) {
        runOnUiThread {
            // Only the label is updated here; the presenter decides how often this is called.
            view!!.findViewById<TextView>(CodeViewIds.code_content_resend_timer).text =
                    getFormattedString(CodeResources.CodeStringIds.code_content_resend_timer, time)
        }
    }

    override fun setCodeText(code: String) {
        runOnUiThread {
            // setText triggers the text watcher, so a full-length code is confirmed at once.
            view!!.findViewById<EditText>(CodeViewIds.code_content_field).setText(code)
        }

    }


    /**
     * The keys under which the caller stores the two Parcelable models in the fragment's
     * arguments.
     */
    companion object {
        const val ARG_VIEW_MODEL = "viewModel"
        const val ARG_PRESENTER_MODEL = "presenterModel"

    }
}
