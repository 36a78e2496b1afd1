/*
 * Exposes a numeric version and a mutable list of deep-link handlers.
 */
package ru.zenriza.cinema.core

interface DeepLinkRegistry {

    val version: Long

    val handlers: MutableList<DeepLinkHandler>
}
