/*
 * Loads a T from the subclass's createSource and routes the result to the Moxy view. loadContent
 * shows loading, then content, empty or error. reloadContent updates the view silently and only
 * when the result differs from the stored content. Both go through loadData, which registers its
 * subscriptions through add.
 */
package ru.zenriza.cinema.g.strategy

import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import rx.Observable

abstract class ContentPresenter<T, V : BaseView2<T>> : BasePresenter<V>(), ErrorHandlingPresenter {

    override fun isAttached(): Boolean = true

    /**
     * Last result shown; reloadContent compares against it, and null means empty or not yet
     * loaded.
     */
    @JvmField
    var content: T? = null

    final override fun handleError(error: Throwable, action: AnalyticsEvents.UserAction) {
        super<ErrorHandlingPresenter>.handleError(error, action)
    }

    override fun onFirstViewAttach() {
        loadContent()
    }

    fun loadContent() {
        loadData(
            onStartLoading = viewState::showLoading,
            onEmpty = {
                content = null
                viewState.showEmpty()
            },
            onContent = {
                content = it
                viewState.showContent(it)
            },
            onError = viewState::showError
        )
    }

    /**
     * Shows no loader and no error; an equal result (by equals) leaves the view alone, so
     * reloading an unchanged item causes no redraw.
     */
    fun reloadContent() {
        loadData(
            onStartLoading = { },
            onEmpty = {
                if (content != null) {
                    content = null
                    viewState.showEmpty()
                }
            },
            onContent = {
                if (content != it) {
                    content = it
                    viewState.showContent(it)
                }
            },
            onError = { }
        )
    }

    protected fun loadData(
        onStartLoading: () -> Unit,
        onEmpty: () -> Unit,
        onContent: (T) -> Unit,
        onError: (Any) -> Unit
    ) {
        onStartLoading()

        // cache() lets the isEmpty check and the main subscription share one run of the source
        // instead of subscribing to it twice.
        createSource().cache()
            .also {
                // An empty source is reported on its own; errors here are left to the main subscription
                it.isEmpty().onErrorReturn { false }.filter { it }.subscribe { onEmpty.invoke() }.add()
            }
            .subscribe({ it?.let(onContent)?: onEmpty() }, {
                // A failure both shows the shared error screen and passes the mapped error to
                // onError.
                showErrorScreen(it)
                onError(mapError(it))
            })
            .add()
    }

    /**
     * Called anew on every loadContent or reloadContent.
     */
    protected abstract fun createSource(): Observable<T>

}
