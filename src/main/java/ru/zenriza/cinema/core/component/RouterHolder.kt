package ru.zenriza.cinema.core.component

import ru.zenriza.cinema.core.ui.AppRouter

/**
 * Обертка для экземпляра [AppRouter].
 */
class RouterHolder(val router: AppRouter)
