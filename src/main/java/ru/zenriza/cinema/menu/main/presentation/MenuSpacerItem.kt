/*
 * Footer entry with no state; one shared instance serves every spacer.
 */
package ru.zenriza.cinema.menu.main.presentation

internal object MenuSpacerItem : MenuFooterItem()
