/*
 * Declares how the confirm screen's presenter and fragment receive their fields, plus static
 * helpers that read the bar link from ConfirmDeps and build PredictService from the shared
 * Retrofit.
 */
package ru.zenriza.cinema.confirm.di

import ru.zenriza.cinema.confirm.presentation.ConfirmFragment
import ru.zenriza.cinema.confirm.presentation.ConfirmPresenter
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmBarLink
import retrofit2.Retrofit
import ru.zenriza.cinema.confirm.model.PredictService

interface ConfirmComponent {
    fun injectPresenter(presenter: ConfirmPresenter)

    fun injectFragment(fragment: ConfirmFragment)
}

/** What the confirm screen was opened with: the order it predicts and pays. */
class ConfirmDeps(val presenterLink: ConfirmBarLink)

object PresenterLinkProvider {
    @JvmStatic
    fun provide(deps: ConfirmDeps): ConfirmBarLink = deps.presenterLink
}

/**
 * Each call creates a new service proxy from the given Retrofit.
 */
object PredictServiceFactory {
    @JvmStatic
    fun create(retrofit: Retrofit): PredictService = retrofit.create(PredictService::class.java)
}
