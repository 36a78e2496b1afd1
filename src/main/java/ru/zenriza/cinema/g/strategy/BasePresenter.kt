/*
 * Presenters register their Rx subscriptions here, and all of them are unsubscribed on destroy.
 * removeSubscription cancels one subscription early and drops it from the set.
 */
package ru.zenriza.cinema.g.strategy

import moxy.MvpPresenter
import moxy.MvpView
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/** Presenter that unsubscribes everything it started when it is destroyed. */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V>() {

    private val subscriptions = CompositeSubscription()

    fun addSubscription(subscription: Subscription) = subscriptions.add(subscription)

    fun removeSubscription(subscription: Subscription?) {
        subscription?.let { subscriptions.remove(it); it.unsubscribe() }
    }

    protected fun Subscription.add() = addSubscription(this)

    override fun onDestroy() {
        // clear unsubscribes every held subscription before moxy's own teardown.
        subscriptions.clear()
        super.onDestroy()
    }
}
