package ru.zenriza.cinema.payment_progress.component;

public final class PaymentProgressRouterProvider implements a.a.b_2 {
  private final PaymentProgressModule module;

  public PaymentProgressRouterProvider(PaymentProgressModule module) {
    this.module = module;
  }

  @Override
  public Object b() {
    // Hands out the module's presenterModel field as it stands at call time.
    return a.a.e.a(module.presenterModel,
    "Cannot return null from a non-@Nullable @Provides method");
  }
}
