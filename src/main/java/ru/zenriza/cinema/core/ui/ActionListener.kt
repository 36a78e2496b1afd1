package ru.zenriza.cinema.core.ui

/**
 * The application's navigator aggregate; screens cast it to the navigator interface they need.
 */
interface ActionListener
