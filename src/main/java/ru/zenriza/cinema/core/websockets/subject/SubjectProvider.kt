/*
 * Exposes an EventSubject so callers can subscribe to a producer's events.
 */
package ru.zenriza.cinema.core.websockets.subject

interface SubjectProvider<T> {

    fun getSubject(): EventSubject<T>
}
