/*
 * Supplies Moxy with a presenter binder and view-state classes that screens reuse.
 * SinglePresenterBinder hands Moxy one presenter field, which it fills through the create and set
 * lambdas. The view states route every call through command(): the command is first recorded in
 * viewCommands, then applied at once to each attached view, then passed to afterApply.
 * BaseView2State keeps the four screen states under ViewStateTag, and BaseViewState adds two
 * notifications under SkipStrategy.
 */
package ru.zenriza.cinema.repertory.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategy
import ru.zenriza.cinema.g.strategy.BaseView
import ru.zenriza.cinema.g.strategy.BaseView2
import ru.zenriza.cinema.g.strategy.ViewStateTag

/**
 * Binds the one @InjectPresenter field (null tag) of a screen to the presenter [create] makes for it.
 */
open class SinglePresenterBinder<T, P : MvpPresenter<*>>(
    private val field: String,
    private val type: Class<P>,
    private val create: (T) -> P,
    private val set: (T, P) -> Unit
) : PresenterBinder<T>() {
    /**
     * Builds a new list and a new field object on every call. providePresenter only delegates to
     * create, and bind only delegates to set.
     */
    override fun getPresenterFields(): List<PresenterField<in T>> = listOf(object : PresenterField<T>(field, null, type) {
        override fun providePresenter(delegated: T): MvpPresenter<*> = create(delegated)

        // The cast is unchecked. It holds only while Moxy binds the same presenter that
        // providePresenter returned for this field.
        @Suppress("UNCHECKED_CAST")
        override fun bind(container: T, presenter: MvpPresenter<*>) = set(container, presenter as P)
    })
}

/**
 * View state of a [BaseView2] screen: the screen states replace each other ([ViewStateTag]).
 */
open class BaseView2State<T, V : BaseView2<T>> : MvpViewState<V>(), BaseView2<T> {

    /**
     * The strategy decides whether this command is kept for views that attach later, and the tag
     * names the command in viewCommands.
     */
    protected fun command(tag: String, strategy: Class<out StateStrategy>, action: (V) -> Unit) {
        val command = object : ViewCommand<V>(tag, strategy) {
            override fun apply(view: V) = action(view)
        }
        // Runs before the attach check, so the command is recorded according to its strategy even
        // when no view is attached now.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        // Calls action directly instead of command.apply, but both run the same lambda.
        for (view in views) {
            action(view)
        }
        // The early return skips this line, so with no view attached afterApply is never called
        // for the command.
        viewCommands.afterApply(command)
    }

    /**
     * All four states use ViewStateTag, so a view that attaches later gets only the latest of
     * them.
     */
    override fun showLoading() = command("showLoading", ViewStateTag::class.java) { it.showLoading() }

    override fun showEmpty() = command("showEmpty", ViewStateTag::class.java) { it.showEmpty() }

    override fun showError(error: Any?) = command("showError", ViewStateTag::class.java) { it.showError(error) }

    override fun showContent(content: T) = command("showContent", ViewStateTag::class.java) { it.showContent(content) }
}

/**
 * View state of a [BaseView] screen: notifications reach only the attached views ([SkipStrategy]).
 */
open class BaseViewState<T, V : BaseView<T>> : BaseView2State<T, V>(), BaseView<T> {

    /**
     * LoadingPresenter sends a loaded model through this call, and the view is expected to pass it
     * back through viewModel. Only that later showContent call becomes kept state.
     */
    override fun notifyContent(content: T) = command("notifyContent", SkipStrategy::class.java) { it.notifyContent(content) }

    override fun notifyError(error: Any?) = command("notifyError", SkipStrategy::class.java) { it.notifyError(error) }
}
