/*
 * Maps each bonus-card choice to the string key it carries.
 */
package ru.zenriza.cinema.confirm.presentation.model

enum class BonusCardMode(val key: String) {
    WithoutCard("without_card"),
    EarnBonuses("discount"), // Начисление бонусов
    SpendBonuses("bonus"); // Списание бонусов
}
