package ru.zenriza.cinema.city.model

import ru.zenriza.cinema.core.model.entity.Alert
import ru.zenriza.cinema.g.strategy.BaseView2
import ru.zenriza.cinema.shared.model.entity.City

/**
 * A screen that loads its content and then leaves: it closes itself or goes on with the city's alerts.
 */
interface LoadableView<T> : BaseView2<T> {

    fun closeScreen()

    fun showAlerts(city: City?, alerts: List<Alert>)
}
