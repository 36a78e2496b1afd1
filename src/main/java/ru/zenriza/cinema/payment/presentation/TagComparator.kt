package ru.zenriza.cinema.payment.presentation

/** Feedback tags, shorter first (they pack into fewer lines), then alphabetically. */
class TagComparator : Comparator<String> by compareBy({ it.length }, { it })
