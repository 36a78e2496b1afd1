/*
 * Closed footer entry type, extended by the divider and spacer objects.
 */
package ru.zenriza.cinema.menu.main.presentation

sealed class MenuFooterItem
