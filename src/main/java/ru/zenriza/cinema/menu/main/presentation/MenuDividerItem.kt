/*
 * Footer entry with no state; one shared instance serves every divider.
 */
package ru.zenriza.cinema.menu.main.presentation

internal object MenuDividerItem : MenuFooterItem()
