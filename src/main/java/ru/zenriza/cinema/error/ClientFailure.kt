package ru.zenriza.cinema.error

/** A failure as the client sees it, before it becomes a known error. */
abstract class ClientFailure
