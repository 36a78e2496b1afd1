package ru.zenriza.cinema.core.util

/**
 * Содержит данные о текущем состоянии системного интерфейса.
 * @property isLightStatusBar True, если статус бар светлый.
 * @property statusBarColor Цвет статус бара.
 * @property navigationBarColor Цвет навигационной панели.
 */
data class SystemUiState(
    val isLightStatusBar: Boolean,
    val statusBarColor: Int,
    val navigationBarColor: Int
)
