/*
 * Supplies the error handler by returning the one kept by the given ErrorHandlerHolder.
 */
package ru.zenriza.cinema.core.component;

import ru.zenriza.cinema.error.domain.handler.ErrorHandler;

public final class ErrorHandlerModule {
  private ErrorHandlerModule() {
  }

  public static ErrorHandler provideErrorHandler(ErrorHandlerHolder holder) {
    return holder.getErrorHandler();
  }
}
