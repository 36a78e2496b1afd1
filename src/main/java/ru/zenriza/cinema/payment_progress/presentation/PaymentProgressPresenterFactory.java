package ru.zenriza.cinema.payment_progress.presentation;

import ru.zenriza.cinema.core.model.AnalyticsEvents;
import ru.zenriza.cinema.core.model.RemoteConfigReader;
import ru.zenriza.cinema.error.model.handler.ErrorHandler;
import ru.zenriza.cinema.payment_progress.model.SaleService;

public final class PaymentProgressPresenterFactory implements a.a.b_2 {
  private javax.a.a_2<PaymentProgressPresenterModel> viewProvider;

  private javax.a.a_2<ErrorHandler> errorHandlerProvider;

  private javax.a.a_2<SaleService> saleServiceProvider;

  private javax.a.a_2<AnalyticsEvents> modelProvider;

  private javax.a.a_2<RemoteConfigReader> stateProvider;

  /**
   * This covers only the constructor dependencies. Callers assign the other presenter fields
   * themselves.
   */
  public static PaymentProgressPresenter create(
      PaymentProgressPresenterModel view, ErrorHandler errorHandler) {
    return new PaymentProgressPresenter(view, errorHandler);
  }

  @Override
  public Object b() {
    PaymentProgressPresenter obj = create(viewProvider.b(), errorHandlerProvider.b());
    // The fields are filled after construction, in the same order as
    // PaymentProgressComponentImpl.getPresenter uses.
    obj.saleService = this.saleServiceProvider.b();
    obj.analyticsEvents = this.modelProvider.b();
    obj.remoteConfigReader = this.stateProvider.b();
    return obj;
  }
}
