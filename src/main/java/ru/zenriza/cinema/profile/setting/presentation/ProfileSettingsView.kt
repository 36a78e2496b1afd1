/*
 * Moxy view contract for the profile settings screen. Each StateStrategyType chooses how a command
 * is kept in the view state and replayed to a view that attaches later.
 */
package ru.zenriza.cinema.profile.setting.presentation

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenriza.cinema.menu.main.presentation.MenuFooterItem
import ru.zenriza.cinema.g.strategy.SavingStateStrategy

interface ProfileSettingsView : MvpView {

    /**
     * SkipStrategy commands are not stored, so only a view that is attached at that moment
     * receives them.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showBirthday(day: Int, month: Int, year: Int)

    /**
     * AddToEndSingleStrategy keeps only the latest call of each command, and that call is replayed
     * when a view re-attaches.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDatePickers(
            day: MenuFooterItem?,
            month: MenuFooterItem?,
            year: MenuFooterItem?
    )

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProfile(profile: ProfileSettingsViewModel)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSaveEnabled(enabled: Boolean)

    /**
     * showSaving and onSaveSuccess share the "saving" tag and are handled together by
     * SavingStateStrategy.
     */
    @StateStrategyType(SavingStateStrategy::class, tag = "saving")
    fun showSaving()

    @StateStrategyType(SavingStateStrategy::class, tag = "saving")
    fun onSaveSuccess()

    /**
     * hideSaving is not tagged "saving" and is skipped rather than stored.
     */
    @StateStrategyType(SkipStrategy::class)
    fun hideSaving()
}
