/*
 * Declares no members of its own beyond those of AppComponent.
 */
package ru.zenriza.cinema.di

import ru.zenriza.cinema.core.component.AppComponent

interface RoutingTarget : AppComponent
