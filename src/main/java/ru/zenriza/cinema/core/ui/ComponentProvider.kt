package ru.zenriza.cinema.core.ui

import ru.zenriza.cinema.core.component.AppComponent

interface ComponentProvider {

    fun getComponent(): AppComponent
}
