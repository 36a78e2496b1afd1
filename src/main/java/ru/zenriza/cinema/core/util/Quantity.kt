package ru.zenriza.cinema.core.util

/** A counter that views and their handlers change in place. */
class Quantity(var value: Int)
