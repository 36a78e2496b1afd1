/*
 * Carries cinema details with callbacks for a tapped phone number, a tapped address, or an info
 * entry identified by an integer.
 */
package ru.zenriza.cinema.menu.main.presentation

import ru.zenriza.cinema.shared.model.entity.CinemaInfo

internal class CinemaInfoItem(
        val cinemaInfo: CinemaInfo,
        val actionPhone: (phone: String) -> Unit,
        val actionAddress: (address: String) -> Unit,
        val actionInfo: (path: Int) -> Unit
) : PresentationItem()
