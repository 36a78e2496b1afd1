/*
 * Titled group entry that nests further presentation items as its subsections.
 */
package ru.zenriza.cinema.menu.main.presentation

internal class SectionGroupItem(
        val title: String,
        val subsections: List<PresentationItem>
) : PresentationItem()
