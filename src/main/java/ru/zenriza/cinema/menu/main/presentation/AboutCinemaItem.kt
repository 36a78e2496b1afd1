/*
 * Bundles the data for a cinema's about block with a callback that receives a cinema id.
 */
package ru.zenriza.cinema.menu.main.presentation

internal class AboutCinemaItem(
        val viewModel: AboutCinemaViewModel,
        val action: (cinemaId: Int) -> Unit
) : PresentationItem()
