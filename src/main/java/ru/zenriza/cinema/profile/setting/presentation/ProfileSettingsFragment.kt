/*
 * Bottom-sheet screen where the user edits their name, birthday and email, sees their phone, and
 * saves the profile through a Moxy presenter. Edits to the inputs go straight into the presenter's
 * userInfo copy, and the save button validates that copy, reporting each field as missing or badly
 * formatted through showDatePickers. A valid form calls the profile service; the presenter's
 * combiner and success and error actions then drive showSaving, onSaveSuccess or hideSaving.
 * Birthday entry goes through a MaterialDatePicker opened when the birthday field gains focus, and
 * every way of closing it moves focus onward so the next focus reopens it.
 */
package ru.zenriza.cinema.profile.setting.presentation

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import moxy.presenter.InjectPresenter
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.component.RouterHolder
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.ui.SettingsChangeListener
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.matches2
import ru.zenriza.cinema.core.util.onTextChanged
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.showError
import ru.zenriza.cinema.core.util.showToast
import ru.zenriza.cinema.widget.BaseBottomSheetFragment
import ru.zenriza.cinema.menu.res.R
import ru.zenriza.cinema.menu.main.model.entity.SaveUserInfoRequest
import ru.zenriza.cinema.menu.main.presentation.MenuDividerItem
import ru.zenriza.cinema.menu.main.presentation.MenuFooterItem
import ru.zenriza.cinema.menu.main.presentation.MenuSpacerItem
import ru.zenriza.cinema.profile.setting.component.PresenterHolder
import ru.zenriza.cinema.profile.setting.component.ProfileSettingsComponentImpl
import ru.zenriza.cinema.widget.MaterialButton

/**
 * Implements both the platform date-set and dialog-cancel callbacks, so the fragment itself can be
 * registered as the picker's cancel listener.
 */
class ProfileSettingsFragment : BaseBottomSheetFragment(), DatePickerDialog.OnDateSetListener,
    DialogInterface.OnCancelListener, AppConfigProvider, ProfileSettingsView {
    @InjectPresenter
    lateinit var presenter: ProfileSettingsPresenter
    lateinit var router: AppRouter

    override val peekHeight: Int=3
    override val isScrollable: Boolean=true

    override val title: String?
        get() = getStringRes(R.string.profile_settings)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The model is read before super.onCreate, so a fragment started without a
        // "presenterModel" argument fails at once; a null arguments bundle fails on the !!
        // instead.
        val presenterModel = arguments!!.getParcelable<ProfileSettingsPresenterModel>("presenterModel")
            ?: throw IllegalStateException("You must provide presenterModel to start fragment")
        super.onCreate(savedInstanceState)
        // The activity must implement RouterProvider: a different activity throws
        // ClassCastException and a missing one fails on the !!.
        val router = (activity as RouterProvider?)!!.getRouter()
        ProfileSettingsComponentImpl.builder()
            .setModule(PresenterHolder(presenterModel))
            .setSessionComponent(RouterHolder(router))
            .setCoreComponent((activity!!.application as HasScreenComponent).component)
            .build().apply {
                // Runs after super.onCreate, because reading the lateinit presenter before it is
                // set would throw.
                injectPresenter(presenter)
                injectFragment(this@ProfileSettingsFragment)
            }
    }

    override fun onStart() {
        super.onStart()
        // The router field is re-read from the activity on every start, separately from the local
        // router handed to the component in onCreate.
        router = (activity as RouterProvider?)!!.getRouter()
    }
    override fun configureContent(inflater: LayoutInflater, bottomSheetContainer: ViewGroup) {
        inflater.inflate(R.layout.profile_settings, bottomSheetContainer, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatEditText>(R.id.profile_settings_name_input).apply {
            // Each keystroke replaces userInfo with a copy holding the new name, then asks the
            // presenter to recompute whether saving is allowed.
            onTextChanged { name ->
                presenter.userInfo = presenter.userInfo.copy(name = name.toString())
                presenter.updateSaveAvailability()
            }
        }

        requireView().findViewById<AppCompatEditText>(R.id.profile_settings_birthday_input).apply {
            // Only gaining focus opens the picker, which is why every picker exit below moves
            // focus away from this field.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Without a stored birthday the picker opens at today's date
                    val birthday = presenter.userInfo.birthday ?: LocalDate.now()
                    // Routed through the presenter's viewState rather than calling showBirthday
                    // directly.
                    presenter.viewState.showBirthday(
                        birthday.dayOfMonth,
                        birthday.monthValue,
                        birthday.year
                    )
                }
            }
        }

        requireView().findViewById<AppCompatEditText>(R.id.profile_settings_email_input).apply {
            onTextChanged { email ->
                presenter.userInfo = presenter.userInfo.copy(email = email.toString())
                presenter.updateSaveAvailability()
            }
        }

        requireView().findViewById<MaterialButton>(R.id.profile_settings_save).apply {
            setOnClickListener {
                val userInfo = presenter.userInfo
                // Name and email are validated trimmed, so "  " counts as empty rather than as a
                // value.
                val name = userInfo.name?.trim()
                val birthday = userInfo.birthday
                val email = userInfo.email?.trim()

                // Error markers: MenuSpacerItem means a missing value and MenuDividerItem means an
                // email that fails Patterns.EMAIL_ADDRESS; null means the field is fine.
                val nameError: MenuFooterItem? = if (name.isNullOrBlank()) MenuSpacerItem else null
                val birthdayError: MenuFooterItem? = if (birthday == null) MenuSpacerItem else null
                val emailError: MenuFooterItem? = when {
                    email.isNullOrBlank() -> MenuSpacerItem
                    !email.matches2(Patterns.EMAIL_ADDRESS) -> MenuDividerItem
                    else -> null
                }
                val errorMessages = listOfNotNull(nameError, birthdayError, emailError)
                // When the list is empty, all three checks passed, so the !! operators below
                // cannot meet a null.
                if (errorMessages.isEmpty()) {
                    presenter.viewState.showSaving()
                    // Name and email are sent trimmed, and the birthday is formatted with
                    // DateFormats.isoDate.
                    presenter.addSubscription(
                        presenter.profileService.saveUserInfo(
                            SaveUserInfoRequest(
                                name!!,
                                birthday!!.format(DateFormats.isoDate),
                                email!!
                            )
                        )
                            .flatMap(ProfileSettingsPresenter.ProfileSaveCombiner<Any, Any>(presenter, email, name))
                            .subscribe(ProfileSettingsPresenter.SaveSuccessAction<Any>(presenter),
                                ProfileSettingsPresenter.SaveErrorAction<Any>(presenter))
                    )
                } else {
                    // Called with all three markers, including nulls, so a field that is now valid
                    // has its old error cleared.
                    presenter.viewState.showDatePickers(
                        nameError,
                        birthdayError,
                        emailError
                    )
                }
            }
        }

    }

    /**
     * The phone field is shown formatted with the mask from
     * profile_settings_phone_field_full_mask, applied with the caret at 0 and autocomplete off;
     * only the formatted text is kept.
     */
    override fun showProfile(viewModel: ProfileSettingsViewModel) = runOnUiThread {

        requireView().findViewById<AppCompatEditText>(R.id.profile_settings_name_input)
            .setText(viewModel.name)
        requireView().findViewById<AppCompatEditText>(R.id.profile_settings_birthday_input)
            .setText(viewModel.birthday)
        requireView().findViewById<AppCompatEditText>(R.id.profile_settings_email_input)
            .setText(viewModel.email)
        requireView().findViewById<AppCompatEditText>(R.id.profile_settings_phone_input)
            .setText(
                Mask.getOrCreate(
                    resources.getString(R.string.profile_settings_phone_field_full_mask),
                    emptyList()
                ).apply(CaretString(viewModel.phone, 0), false).formattedText.string
            )
    }

    /**
     * Example: day 2, month 1, year 1970 gives 86,400,000 ms, which becomes both the picker's
     * opening month and its initial selection.
     */
    override fun showBirthday(
        day: Int,
        month: Int,
        year: Int
    ) = runOnUiThread {
        // The picker works with UTC midnight of the selected day
        val birthdayMillis = ZonedDateTime.of(
            LocalDateTime.of(year, month, day, 0, 0),
            ZoneId.ofOffset("UTC", ZoneOffset.UTC)
        ).toInstant().toEpochMilli()

        // Ending the constraints at today in UTC keeps future birthdays out of reach.
        val bounds = CalendarConstraints.Builder()
            .setOpenAt(birthdayMillis)
            .setEnd(MaterialDatePicker.todayInUtcMilliseconds())
            .build()
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(R.string.profile_settings_birthday_empty_error)
            .setSelection(birthdayMillis)
            .setCalendarConstraints(bounds)
            .build()

        picker.addOnPositiveButtonClickListener {
            // The selection is in UTC milliseconds; dividing by 1000 and reading it in UTC
            // recovers the picked day, e.g. 86,400,000 gives 1970-01-02, so updateBirthday(2, 1,
            // 1970).
            val date = LocalDateTime.ofEpochSecond(it / 1000, 0, ZoneOffset.UTC)

            presenter.updateBirthday(
                date.dayOfMonth,
                date.monthValue,
                date.year
            )
            // Moving focus off the birthday field lets a later tap regain focus and reopen the
            // picker.
            requireView().findViewById<AppCompatEditText>(R.id.profile_settings_birthday_input)
                .focusNextView()
        }
        // Cancelling ends in onCancel below, which moves focus on just like the buttons do.
        picker.addOnCancelListener(this@ProfileSettingsFragment)
        picker.addOnNegativeButtonClickListener {
            requireView().findViewById<AppCompatEditText>(R.id.profile_settings_birthday_input)
                .focusNextView()
        }
        // Uses the child fragment manager, so the picker is tied to this fragment's lifecycle.
        picker.show(childFragmentManager, "DatePickerDialog")
    }

    /**
     * Example: the platform's (2000, 4, 15) becomes updateBirthday(15, 5, 2000).
     */
    override fun onDateSet(
        picker: DatePicker?,
        year: Int,
        month: Int,
        day: Int
    ): Unit {
        // The platform passes year, 0-based month, day, and they are reordered to the day, 1-based
        // month, year order updateBirthday takes.
        presenter.updateBirthday(day, month + 1, year)
        // As with the material picker, focus leaves the birthday field so it can trigger the
        // picker again.
        requireView().findViewById<AppCompatEditText>(R.id.profile_settings_birthday_input)
            .focusNextView()
    }

    /**
     * Registered on the material picker in showBirthday.
     */
    override fun onCancel(dialog: DialogInterface) {
        requireView().findViewById<AppCompatEditText>(R.id.profile_settings_birthday_input)
            .focusNextView()
    }

    /**
     * Maps each marker to the matching error string; a null string clears that field's error.
     */
    override fun showDatePickers(
        name: MenuFooterItem?,
        birthday: MenuFooterItem?,
        email: MenuFooterItem?
    ) = runOnUiThread {
        // The name and birthday layouts only react to MenuSpacerItem; any other marker clears
        // their error.
        requireView().findViewById<TextInputLayout>(R.id.profile_settings_name_layout)
            .showError(
                if (name == MenuSpacerItem) getStringRes(R.string.profile_settings_name_empty_error) else null
            )

        requireView().findViewById<TextInputLayout>(R.id.profile_settings_birthday_layout)
            .showError(
                if (birthday == MenuSpacerItem) getStringRes(R.string.profile_settings_birthday_empty_error) else null
            )

        requireView().findViewById<TextInputLayout>(R.id.profile_settings_email_layout)
            .showError(
                when (email) {
                    MenuSpacerItem -> getStringRes(R.string.profile_settings_email_empty_error)
                    MenuDividerItem -> getStringRes(R.string.profile_settings_email_format_error)
                    else -> null
                }
            )
    }

    /**
     * Clears all three field errors and disables the button so a second save cannot start while
     * the request is running.
     */
    override fun showSaving() = runOnUiThread {
        requireView().findViewById<TextInputLayout>(R.id.profile_settings_name_layout).showError(
            null
        )
        requireView().findViewById<TextInputLayout>(R.id.profile_settings_birthday_layout).showError(
            null
        )
        requireView().findViewById<TextInputLayout>(R.id.profile_settings_email_layout).showError(
            null
        )
        requireView().findViewById<MaterialButton>(R.id.profile_settings_save).isEnabled =
            false
    }

    /**
     * The parent fragment is told about the change only if it implements SettingsChangeListener;
     * the sheet closes either way.
     */
    override fun onSaveSuccess() =
        runOnUiThread {
            (parentFragment as? SettingsChangeListener)?.onSettingChange()
            dismiss()
        }

    /**
     * Re-enables saving after a failure; the toast is skipped if the fragment is no longer
     * attached to a context.
     */
    override fun hideSaving() = runOnUiThread {
        requireView().findViewById<MaterialButton>(R.id.profile_settings_save).isEnabled =
            true
        context?.let { it.showToast(R.string.profile_settings_error_saving, Toast.LENGTH_LONG) }
    }

    /**
     * Called by the presenter with the result of its save-availability check.
     */
    override fun setSaveEnabled(enabled: Boolean) = runOnUiThread {
        requireView().findViewById<MaterialButton>(R.id.profile_settings_save).isEnabled =
            enabled
    }

    companion object {
        /**
         * If no view lies below in the focus order, focusSearch returns null and nothing happens,
         * so focus stays put.
         */
        private fun View.focusNextView() = focusSearch(View.FOCUS_DOWN)?.requestFocus()
    }
}
