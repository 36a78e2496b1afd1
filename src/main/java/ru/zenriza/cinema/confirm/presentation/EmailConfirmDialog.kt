/*
 * Shows a bottom sheet that collects an email address, prefilled from the "savedEmail" argument.
 * Every text change runs updateValidation, which restyles the input and the continue button for
 * the empty, valid and invalid cases. Submitting, from the button or from Done/Enter on the
 * keyboard, checks the address again. A valid address goes to a parent ConfirmCallback with a null
 * phone; otherwise an error is shown on the field.
 */
package ru.zenriza.cinema.confirm.presentation

import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getDrawableSafe
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.matches2
import ru.zenriza.cinema.payment.PaymentResources
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.ui.AppResources
import ru.zenriza.cinema.widget.MaterialButton
import ru.zenriza.cinema.widget.RichEditText
import ru.zenriza.cinema.widget.BaseBottomSheetFragment
import ru.zenriza.cinema.widget.TextChangeListener

class EmailConfirmDialog : BaseBottomSheetFragment(), AppConfigProvider {

  companion object {
    /**
     * When savedEmail is null the key is left out, so the dialog later reads null and the field
     * starts empty.
     */
    fun newInstance(savedEmail: String?): DialogFragment = EmailConfirmDialog().apply {
      arguments = Bundle().apply {
        savedEmail?.let { putString("savedEmail", it) }
      }
    }
  }

  override val title: String get() = getStringRes(PaymentResources.string
    .confirm_email_for_tickets)

  override fun configureContent(inflater: LayoutInflater, bottomSheetContainer: ViewGroup) {
    inflater.inflate(PaymentResources.layout
      .confirm_email_dialog, bottomSheetContainer, true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val savedEmail = arguments?.getString("savedEmail")

    val inputField = confirm_email_dialog_input.getInputField()
    // Returning false leaves the editor action unconsumed, so the keyboard's default handling
    // still runs after the submit.
    inputField.setOnEditorActionListener { _, actionId, event ->
      if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) ||
        actionId == EditorInfo.IME_ACTION_DONE
      ) {
        submitEmail(confirm_email_dialog_input.getText())
      }
      false
    }
    inputField.addTextChangedListener(object : TextChangeListener {
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        updateValidation(s)
      }
    })
    // Set after the watcher is attached, so a saved email is validated and styled right away.
    inputField.setText(savedEmail)

    confirm_email_dialog_continue.setOnClickListener {
      submitEmail(confirm_email_dialog_input.getText())
    }
  }

  /**
   * Null counts as invalid; other values are checked by matches2 against the platform email
   * pattern.
   */
  private fun isValidEmail(email: String?) = email?.matches2(Patterns.EMAIL_ADDRESS) ?: false

  /**
   * Does not close the sheet; if the parent is not a ConfirmCallback, a valid email goes nowhere.
   */
  private fun submitEmail(email: String?) {
    when {
      isValidEmail(email) -> (parentFragment as? ConfirmCallback)
        ?.onEmailConfirmed(email = email, phone = null)
      else -> confirm_email_dialog_input.showError(getStringRes(PaymentResources.string
        .confirm_enter_valid_email))
    }
  }

  private fun updateValidation(s: CharSequence) {
    // Empty input: back to the neutral look without an error
    if (s.isEmpty()) {
      confirm_email_dialog_input.run {
        // Keeps only the start icon, removing any confirm icon set for an earlier valid value.
        findViewById<EditText>(AppResources.id.rich_edit_text_value)
          .setCompoundDrawablesWithIntrinsicBounds(
            startIcon,
            null,
            null,
            null
          )
        findViewById<EditText>(AppResources.id.rich_edit_text_value).background =
          resources.getDrawableSafe(AppResources.drawable.input_background, null)
        findViewById<TextView>(AppResources.id.rich_edit_text_error).makeGone()
      }
      confirm_email_dialog_continue.isEnabled = false
      confirm_email_dialog_continue.text = confirm_email_dialog_continue.getStringRes(
        PaymentResources.string.confirm_enter_email)
      return
    }

    // Computed once and used both for the field styling and for the button state below.
    val isEmailValid = isValidEmail(s.toString())
    when {
      isEmailValid -> confirm_email_dialog_input.run {
        findViewById<EditText>(AppResources.id.rich_edit_text_value)
          .setCompoundDrawablesWithIntrinsicBounds(
            startIcon,
            null,
            confirmIcon,
            null
          )
        findViewById<EditText>(AppResources.id.rich_edit_text_value).background =
          resources.getDrawableSafe(AppResources.drawable.input_background_confirm, null)
        findViewById<TextView>(AppResources.id.rich_edit_text_error).makeGone()
      }
      else -> confirm_email_dialog_input.showError(getStringRes(PaymentResources.string
        .confirm_enter_valid_email))
    }

    // This is reached only for non-empty input; the empty branch sets the button itself before
    // returning.
    val confirmButton = confirm_email_dialog_continue
    confirmButton.isEnabled = isEmailValid
    confirmButton.text = confirmButton.getStringRes(when {
      isEmailValid -> PaymentResources.string.confirm_continue_payment
      else -> PaymentResources.string.confirm_enter_email
    })
  }

  override val peekHeight: Int
    get() = 3

  private val confirm_email_dialog_input get() = requireView().findViewById<RichEditText>(R.id.confirm_email_dialog_input)
  private val confirm_email_dialog_continue get() = requireView().findViewById<MaterialButton>(R.id.confirm_email_dialog_continue)
}
