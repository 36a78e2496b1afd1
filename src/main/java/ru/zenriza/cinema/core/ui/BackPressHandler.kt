/*
 * Lets a fragment intercept Back; returning true stops AppNavigator from popping or exiting.
 */
package ru.zenriza.cinema.core.ui

interface BackPressHandler {
    fun handlesBackPress(): Boolean
}
