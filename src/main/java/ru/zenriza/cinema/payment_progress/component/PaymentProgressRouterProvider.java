/*
 * Supplies the payment progress presenter model by asking the module again on each get() call; a
 * null result becomes a NullPointerException carrying the given message.
 */
package ru.zenriza.cinema.payment_progress.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.zenriza.cinema.payment_progress.presentation.PaymentProgressPresenterModel;

public final class PaymentProgressRouterProvider implements Factory<PaymentProgressPresenterModel> {
  private final PaymentProgressModule module;

  public PaymentProgressRouterProvider(PaymentProgressModule module) {
    this.module = module;
  }

  @Override
  public PaymentProgressPresenterModel get() {
    return Preconditions.checkNotNull(module.providePresenterModel(),
    "Cannot return null from a non-@Nullable @Provides method");
  }
}
