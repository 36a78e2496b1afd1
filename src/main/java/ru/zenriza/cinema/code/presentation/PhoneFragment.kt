/*
 * Screen for entering a phone number through a masked input field. onCreate reads the arguments
 * and injects the fragment and its presenter. onViewCreated wires the toolbar, disclaimer, logo,
 * skip button and mask listener. The mask listener enables Continue and remembers the extracted
 * number. Continue then navigates to the "code" screen and hands it both the formatted and the
 * extracted number. Closing or skipping sets result 1003 and leaves through the router.
 */
package ru.zenriza.cinema.code.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.transition.TransitionManager
import com.redmadrobot.inputmask.MaskedTextChangedListener
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zenriza.cinema.code.CodeResources
import ru.zenriza.cinema.code.di.DaggerPhoneHolder
import ru.zenriza.cinema.common.AppResources
import ru.zenriza.cinema.core.component.RouterHolder
import ru.zenriza.cinema.core.model.BookingParams
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.ComponentProvider
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.attr2resOrNull
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getDrawableSafe
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.setHtmlText
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.styling.ResourceIds
import ru.zenriza.cinema.widget.MaterialButton

/**
 * Страница авторизации по номеру.
 * В данный момент показывает страничку ввода номера.
 */
class PhoneFragment : MvpAppCompatFragment(), PhoneView, AppConfigProvider {

    /**
     * Set by Moxy's binder during super.onCreate, so it is unset before that call.
     */
    @InjectPresenter
    lateinit var presenter: PhonePresenter
    @Inject
    lateinit var appInfo: BookingParams
    @Inject  lateinit var router: AppRouter

    private var viewModel: PhoneViewModel? = null

    /**
     * Read from arguments and false when the key is absent; it controls the skip button.
     */
    private var skipableScreen: Boolean = false
    /**
     * Only assigned once the mask reports complete input, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var extractedPhone: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if the fragment was created without arguments, e.g. not through newInstance.
        arguments!!.let {
            viewModel = it.getParcelable(VIEW_MODEL)
            skipableScreen = it.getBoolean(SKIPABLE_SCREEN_KEY, false)
        }

        // Moxy creates and binds the presenter here, so inject(presenter) below must run after
        // this call.
        super.onCreate(savedInstanceState)

        val activity = this.activity
        // The host activity must implement RouterProvider and its application ComponentProvider.
        // Otherwise the casts fail.
        DaggerPhoneHolder.builder().routerHolder(RouterHolder((activity as RouterProvider?)!!.getRouter()))
                .screenComponent((activity!!.application as ComponentProvider).component)
                .build().let {
                    it.inject(presenter)
                    it.inject(this)
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(CodeResources.CodeLayoutIds.phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close arrow reports the same result code as the skip button before exiting.
        view.findViewByIdSafe<Toolbar>(ResourceIds.CoreViewIds.toolbar).setup(
                titleResId = CodeResources.CodeStringIds.phone_title,
                navigationIcon = ResourceIds.CoreDrawableIds.arrow_close) {
            // 1003: authorization skipped
            requireActivity().setResult(1003)
            router.exit()
        }

        // The disclaimer string is formatted with the injected sale-conditions URL and shown as
        // HTML.
        view.findViewById<TextView>(CodeResources.CodeViewIds.phone_disclaimer).setHtmlText(
            getFormattedString(
                AppResources.ConfirmStrings.data_usage_explanation,
                appInfo.saleConditionUrl
            )
        )

        // If the theme has no login logo attribute, or the context is null, the whole logo card is
        // hidden.
        context?.let {
            it.attr2resOrNull(ResourceIds.CoreAttrIds.styling_loginLogo)
        }?.let {
            view.findViewById<ImageView>(CodeResources.CodeViewIds.phone_app_logo_image).setImageDrawable(resources.getDrawableSafe(it, null))
        } ?: view.findViewById<CardView>(CodeResources.CodeViewIds.phone_app_logo_image_content).makeGone()

        // The skip button is shown only for screens opened with the skipable flag.
        view.findViewById<MaterialButton>(CodeResources.CodeViewIds.phone_skip).setVisibleOrGone(skipableScreen)
        view.findViewById<MaterialButton>(CodeResources.CodeViewIds.phone_skip).setOnClickListener {
            requireActivity().setResult(1003)
            router.exit()
        }

        view.findViewById<EditText>(CodeResources.CodeViewIds.phone_field).requestFocus()

        val mask = getStringRes(CodeResources.CodeStringIds.phone_field_full_mask)

        // The watcher reports complete only when the text fills the mask. extractedValue is the
        // input without the mask's formatting characters.
        val maskedWatcher = MaskedTextChangedListener(mask, view.findViewById<EditText>(CodeResources.CodeViewIds.phone_field), object :
                MaskedTextChangedListener.ValueListener {
            override fun onTextChanged(complete: Boolean, extractedValue: String) {
                // Posts the UI change through runOnUiThread before touching the button.
                runOnUiThread {
                    val group = view as ViewGroup
                    group.findViewByIdSafe<MaterialButton>(CodeResources.CodeViewIds.phone_continue).let {
                        // Animates the button's enabled-state change.
                        TransitionManager.beginDelayedTransition(group)
                        it.isEnabled = complete
                        // After an edit makes the input incomplete, the last complete value stays
                        // stored while the button turns disabled.
                        if (complete) extractedPhone = extractedValue
                    }
                }
            }
        })
        view.findViewById<EditText>(CodeResources.CodeViewIds.phone_field).addTextChangedListener(maskedWatcher)
        // The same watcher also reacts to focus changes of the field.
        view.findViewById<EditText>(CodeResources.CodeViewIds.phone_field).onFocusChangeListener = maskedWatcher
        // The next screen gets the displayed, formatted text as its view model and the
        // mask-extracted number as its presenter model.
        view.findViewById<MaterialButton>(CodeResources.CodeViewIds.phone_continue).setOnClickListener {
            router.navigateTo(
                    "code",
                    CodeFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("viewModel", CodeViewModel(view.findViewById<EditText>(CodeResources.CodeViewIds.phone_field).text.toString()))
                            putParcelable("presenterModel", CodePresenterModel(extractedPhone))
                        }
                    }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Called by the binder's providePresenter to create the screen's presenter.
         */
        @JvmStatic
        @ProvidePresenter
        fun createPresenter() = PhonePresenter()

        internal const val VIEW_MODEL = "viewModel"
        internal const val SKIPABLE_SCREEN_KEY = "skipable_screen"

        /**
         * Packs both values under the keys that onCreate reads back.
         */
        fun newInstance(viewModel: PhoneViewModel, skipableScreen: Boolean) =
                PhoneFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(VIEW_MODEL, viewModel)
                        putBoolean(SKIPABLE_SCREEN_KEY, skipableScreen)
                    }
                }
    }
}
