package ru.zenriza.cinema.core

import ru.zenriza.cinema.core.ui.ActionListener

/**
 * The navigator of an application that offers none: it implements no navigator interface.
 */
class ActionListenerImpl : ActionListener
