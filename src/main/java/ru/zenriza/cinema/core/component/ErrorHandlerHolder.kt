/*
 * Keeps an ErrorHandler in a read-only property so it can be passed as one object.
 */
package ru.zenriza.cinema.core.component

import ru.zenriza.cinema.error.domain.handler.ErrorHandler

class ErrorHandlerHolder(val errorHandler: ErrorHandler)
