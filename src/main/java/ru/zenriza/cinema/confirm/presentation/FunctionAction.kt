/*
 * Adapts a Kotlin lambda to an RxJava Action1, discarding whatever the lambda returns.
 */
package ru.zenriza.cinema.confirm.presentation

import rx.functions.Action1

internal class FunctionAction(
    private val action: (Any?) -> Any?,
) : Action1<Any?> {

    override fun call(t: Any?) {
        action.invoke(t)
    }
}
