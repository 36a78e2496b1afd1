package ru.zenriza.cinema.repertory.presentation

/**
 * Базовый класс элементов списка репертуара.
 */
sealed class RepertoryItem
