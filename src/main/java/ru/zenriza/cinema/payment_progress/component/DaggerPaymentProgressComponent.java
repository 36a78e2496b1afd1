/*
 * Builds the payment progress presenter. The builder needs a PaymentProgressModule and the
 * AppComponent, and the component keeps both. Each getPresenter call makes a new presenter from
 * the module's cached router value and the core error handler, then fills its remaining fields
 * from the AppComponent.
 */
package ru.zenriza.cinema.payment_progress.component;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.payment_progress.presentation.PaymentProgressPresenter;
import ru.zenriza.cinema.payment_progress.presentation.PaymentProgressPresenterFactory;
import ru.zenriza.cinema.payment_progress.presentation.PaymentProgressPresenterModel;

public final class DaggerPaymentProgressComponent implements PaymentProgressComponent {
  private final AppComponent coreComponent;

  private final PaymentProgressModule paymentProgressModule;

  /**
   * DoubleCheck asks PaymentProgressRouterProvider only once, so every later get on this component
   * returns that same PaymentProgressPresenterModel.
   */
  private Provider<PaymentProgressPresenterModel> routerProvider;

  /**
   * Private, so an instance comes only from PaymentProgressComponentBuilder.build, which has
   * already checked that both arguments are set.
   */
  private DaggerPaymentProgressComponent(PaymentProgressModule paymentProgressModuleParam, AppComponent coreComponentParam) {
    coreComponent = coreComponentParam;
    paymentProgressModule = paymentProgressModuleParam;
    initialize(paymentProgressModuleParam, coreComponentParam);
  }

  public static PaymentProgressComponentBuilder builder() {
    return new PaymentProgressComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(PaymentProgressModule paymentProgressModuleParam,
      AppComponent coreComponentParam) {
    // The constructor calls initialize, so routerProvider is set before any getPresenter call;
    // coreComponentParam is not read here.
    this.routerProvider =
        DoubleCheck.provider(new PaymentProgressRouterProvider(paymentProgressModuleParam));
  }

  @Override
  public PaymentProgressPresenter getPresenter() {
    // Each AppComponent getter result is null-checked, so a null throws NullPointerException with
    // the given message instead of reaching the presenter.
    PaymentProgressPresenter result = PaymentProgressPresenterFactory.create(routerProvider.get(), Preconditions.checkNotNull(coreComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method"));
    // The remaining dependencies are set after construction, so the presenter's constructor must
    // not use saleService, analytics or coreConfiguration. A new sale service is made from
    // the core Retrofit instance on each call.
    result.saleService = PaymentProgressModule.provideSaleService(Preconditions.checkNotNull(coreComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    result.analytics = Preconditions.checkNotNull(coreComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    result.coreConfiguration = Preconditions.checkNotNull(coreComponent.getSettings(), "Cannot return null from a non-@Nullable component method");

    return result;
  }

  public static final class PaymentProgressComponentBuilder {
    private PaymentProgressModule paymentProgressModule;

    private AppComponent coreComponent;

    private PaymentProgressComponentBuilder() {
    }

    public PaymentProgressComponentBuilder setModule(PaymentProgressModule module) {
      // checkNotNull makes a null module fail here, at the setter, rather than later in build.
      this.paymentProgressModule = Preconditions.checkNotNull(module);
      return this;
    }

    public PaymentProgressComponentBuilder setCoreComponent(AppComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public PaymentProgressComponent build() {
      // If either argument was never set, build throws IllegalStateException before any component
      // exists.
      Preconditions.checkBuilderRequirement(paymentProgressModule, PaymentProgressModule.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new DaggerPaymentProgressComponent(paymentProgressModule, coreComponent);
    }
  }
}
