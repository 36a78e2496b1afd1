/*
 * Wraps an RxJava PublishSubject, which relays events only to current subscribers.
 */
package ru.zenriza.cinema.core.websockets.subject

import rx.subjects.PublishSubject

class EventSubject<T> {

    val subject: PublishSubject<T> = PublishSubject.create()
}
