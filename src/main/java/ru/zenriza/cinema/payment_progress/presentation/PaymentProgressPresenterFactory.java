/*
 * Builds a new PaymentProgressPresenter on every get() call. The presenter model and error handler
 * go through the constructor, while the sale service, analytics and config reader are set as
 * fields afterwards. Each provider is asked once per presenter, so whether instances are shared
 * between presenters is up to the providers passed in.
 */
package ru.zenriza.cinema.payment_progress.presentation;

import ru.zenriza.cinema.core.model.AnalyticsEvents;
import ru.zenriza.cinema.core.model.RemoteConfigReader;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.zenriza.cinema.error.domain.handler.ErrorHandler;
import ru.zenriza.cinema.payment_progress.model.SaleService;

public final class PaymentProgressPresenterFactory implements Factory<PaymentProgressPresenter> {
  private Provider<PaymentProgressPresenterModel> viewProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<SaleService> saleServiceProvider;

  /**
   * Supplies the presenter's analytics field; stateProvider below supplies coreConfiguration.
   */
  private Provider<AnalyticsEvents> modelProvider;

  private Provider<RemoteConfigReader> stateProvider;

  public PaymentProgressPresenterFactory(Provider<PaymentProgressPresenterModel> viewProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<SaleService> saleServiceProvider,
      Provider<AnalyticsEvents> modelProvider, Provider<RemoteConfigReader> stateProvider) {
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.saleServiceProvider = saleServiceProvider;
    this.modelProvider = modelProvider;
    this.stateProvider = stateProvider;
  }

  /**
   * Covers only the constructor arguments, so a caller using it directly must set saleService,
   * analytics and coreConfiguration itself.
   */
  public static PaymentProgressPresenter create(
      PaymentProgressPresenterModel view, ErrorHandler errorHandler) {
    return new PaymentProgressPresenter(view, errorHandler);
  }

  @Override
  public PaymentProgressPresenter get() {
    PaymentProgressPresenter obj = create(viewProvider.get(), errorHandlerProvider.get());
    // The fields are filled after construction, in the same order as
    // DaggerPaymentProgressComponent.getPresenter uses.
    obj.saleService = this.saleServiceProvider.get();
    obj.analytics = this.modelProvider.get();
    obj.coreConfiguration = this.stateProvider.get();
    return obj;
  }
}
