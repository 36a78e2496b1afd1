package ru.zenriza.cinema.payment_progress.component;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.payment_progress.presentation.PaymentProgressPresenter;
import ru.zenriza.cinema.payment_progress.presentation.PaymentProgressPresenterFactory;
import ru.zenriza.cinema.payment_progress.presentation.PaymentProgressPresenterModel;

public final class PaymentProgressComponentImpl implements PaymentProgressComponent {
  private final AppComponent coreComponent;

  private final PaymentProgressModule paymentProgressModule;

  /**
   * This is created once in initialize. Every presenter this component builds reads the presenter
   * model from the same module.
   */
  private javax.a.a_2<PaymentProgressPresenterModel> routerProvider;

  private PaymentProgressComponentImpl(PaymentProgressModule paymentProgressModuleParam, AppComponent coreComponentParam) {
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
    this.routerProvider =
        a.a.a_2.a(new PaymentProgressRouterProvider(paymentProgressModuleParam));
  }

  @Override
  public PaymentProgressPresenter getPresenter() {
    // A new presenter is built on every call. Only the router model and the error handler go
    // through the constructor.
    PaymentProgressPresenter result = PaymentProgressPresenterFactory.create(routerProvider.b(), a.a.e.a(coreComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method"));
    // The remaining dependencies are set after construction, so the presenter's constructor must
    // not use saleService, analyticsEvents or remoteConfigReader. A new sale service is made from
    // the core Retrofit instance on each call.
    result.saleService = SaleServiceFactory.provideSaleService(a.a.e.a(coreComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    result.analyticsEvents = a.a.e.a(coreComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    result.remoteConfigReader = a.a.e.a(coreComponent.getSettings(), "Cannot return null from a non-@Nullable component method");

    return result;
  }

  public static final class PaymentProgressComponentBuilder {
    private PaymentProgressModule paymentProgressModule;

    private AppComponent coreComponent;

    private PaymentProgressComponentBuilder() {
    }

    public PaymentProgressComponentBuilder setModule(PaymentProgressModule module) {
      this.paymentProgressModule = a.a.e.a(module);
      return this;
    }

    public PaymentProgressComponentBuilder setCoreComponent(AppComponent coreComponent) {
      this.coreComponent = a.a.e.a(coreComponent);
      return this;
    }

    /**
     * Neither the module nor the core component has a default, so both setters must be called
     * before build().
     */
    public PaymentProgressComponent build() {
      a.a.e.a(paymentProgressModule, PaymentProgressModule.class);
      a.a.e.a(coreComponent, AppComponent.class);
      return new PaymentProgressComponentImpl(paymentProgressModule, coreComponent);
    }
  }
}
