/*
 * Exposes the AppRouter of its implementer, as CiceroneActivity does.
 */
package ru.zenriza.cinema.core.ui

interface RouterProvider {

    fun getRouter(): AppRouter
}
