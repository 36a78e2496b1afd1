package ru.zenriza.cinema.repertory.presentation

import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.g.strategy.BasePresenter
import ru.zenriza.cinema.g.strategy.BaseView
import rx.Observable

/**
 * Loads the view model of a [BaseView] screen on the first attach and on [retry]: loading first, then the
 * view model goes to the view by notifyContent and comes back through [viewModel], which keeps and shows it.
 * A load that gives no value, or null, shows the empty state; an error shows the mapped error.
 */
abstract class LoadingPresenter<V : BaseView<M>, M : Any> : BasePresenter<V>(), ErrorHandlingPresenter {

    var viewModel: M? = null
        set(value) {
            field = value
            value?.let { viewState.showContent(it) }
        }

    protected abstract fun load(): Observable<out M?>

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        retry()
    }

    fun retry() {
        viewState.showLoading()
        load().toList().subscribe({ values ->
            values.lastOrNull()?.let { viewState.notifyContent(it) } ?: viewState.showEmpty()
        }, { viewState.showError(handleError(it)) }).add()
    }
}
