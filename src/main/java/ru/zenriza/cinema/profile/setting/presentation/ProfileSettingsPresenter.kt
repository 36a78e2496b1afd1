/*
 * Holds the editable profile for the settings screen. On first attach it builds userInfo from
 * presenterModel, keeps a copy as the baseline and shows it. Each edit replaces userInfo with a
 * copy and re-renders, and Save is enabled only while userInfo differs from that baseline. The
 * nested Rx callbacks send email and name to the account store and report success or errors to the
 * view.
 */
package ru.zenriza.cinema.profile.setting.presentation

import moxy.InjectViewState
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.model.AccountStore
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.AnalyticsEvents.Screen
import ru.zenriza.cinema.core.model.AnalyticsEvents.UserAction
import ru.zenriza.cinema.core.model.CardStore
import ru.zenriza.cinema.core.model.ErrorHandler
import ru.zenriza.cinema.core.util.combinePair
import ru.zenriza.cinema.error.domain.handler.ErrorHandler as ErrorProcessor
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.menu.main.model.ProfileService
import ru.zenriza.cinema.g.strategy.BasePresenter
import ru.zenriza.cinema.shared.viewmodel.CardHolderInfo
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1

@InjectViewState
class ProfileSettingsPresenter : BasePresenter<ProfileSettingsView>(), ErrorHandler, ErrorHandlingPresenter {

    /**
     * None of these lateinit fields is assigned here, so each must be set before onFirstViewAttach
     * runs, or the first read throws UninitializedPropertyAccessException.
     */
    lateinit var profileService: ProfileService

    lateinit var manager: AccountStore

    override lateinit var errorHandler: ErrorProcessor

    lateinit var presenterModel: ProfileSettingsPresenterModel

    lateinit var cardStore: CardStore

    override lateinit var analytics: AnalyticsEvents

    /**
     * Returns true unconditionally, whatever the real view state.
     */
    override fun isAttached() = true

    override fun getErrorView(): Screen = Screen.PROFILE

    lateinit var userInfo: CardHolderInfo

    /**
     * Baseline taken once, on first attach, and never changed by the edit methods.
     */
    private lateinit var initialUserInfo: CardHolderInfo

    override fun onFirstViewAttach() {
        analytics.trackScreen(Screen.PROFILE)
        userInfo = CardHolderInfo(
                presenterModel.userName,
                presenterModel.email,
                presenterModel.birthday,
                presenterModel.phone
        )
        // copy() gives a separate instance, so later edits to userInfo leave the baseline
        // unchanged.
        initialUserInfo = userInfo.copy()
        viewState.showProfile(userInfo.toViewModel())
    }

    fun updateBirthday(day: Int, month: Int, year: Int) {
        // LocalDate.of takes year, month, day, the reverse of this method's parameters. An
        // impossible date such as day 31 in month 2 throws DateTimeException.
        userInfo = userInfo.copy(birthday = LocalDate.of(year, month, day))
        viewState.showProfile(userInfo.toViewModel())
        // Runs after the re-render so Save reflects the new date.
        updateSaveAvailability()
    }

    fun updateSaveAvailability() {
        // Data class equality compares fields, so changing the birthday and then picking the
        // original date again disables Save.
        viewState.setSaveEnabled(initialUserInfo != userInfo)
    }

    /**
     * A null birthday stays null rather than becoming a formatted empty value.
     */
    private fun CardHolderInfo.toViewModel() = ProfileSettingsViewModel(
            name = name,
            birthday = birthday?.format(DateFormats.ruDate),
            email = email,
            phone = phone
    )

    /**
     * Ignores its input and starts both account updates, email and name, joined by combinePair
     * into a single stream of two Booleans.
     */
    internal class ProfileSaveCombiner<T, R>(presenter: ProfileSettingsPresenter, val email: String, val name: String) : Func1<Any?, Observable<Pair<Boolean, Boolean>>> {
        private val presenter = presenter

        override fun call(t: Any?): Observable<Pair<Boolean, Boolean>> =
            presenter.manager.setEmail(email).combinePair(presenter.manager.setName(name))
    }

    /**
     * Any emitted value counts as success; the value itself is not read.
     */
    internal class SaveSuccessAction<T>(presenter: ProfileSettingsPresenter) : Action1<Any?> {
        private val presenter = presenter

        override fun call(t: Any?) =
            presenter.viewState.onSaveSuccess()
    }

    internal class SaveErrorAction<T>(presenter: ProfileSettingsPresenter) : Action1<Throwable> {
        private val presenter = presenter

        override fun call(t: Throwable) {
            // Saving is hidden after the error is reported.
            presenter.handleError(t, UserAction.SAVE_PROFILE_SETTINGS)
            presenter.viewState.hideSaving()
        }
    }
}
