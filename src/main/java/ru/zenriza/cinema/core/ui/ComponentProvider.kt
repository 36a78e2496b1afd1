/*
 * Marker for objects that supply a screen component; it adds nothing to HasScreenComponent.
 */
package ru.zenriza.cinema.core.ui

import ru.zenriza.cinema.core.presentation.HasScreenComponent

interface ComponentProvider : HasScreenComponent
