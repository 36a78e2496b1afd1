/*
 * Wires the scheme screen's fragment and presenter by field injection, taking every dependency
 * from a RouterHolder and a PaymentComponent supplied through the Builder. The Builder must
 * receive both before build(), which also creates default module instances and hands all four to
 * the private constructor. injectFragment and injectPresenter query the dependency objects afresh
 * on each call. Every injected value except the router passes through Preconditions.checkNotNull,
 * so a null throws NullPointerException at injection time with a fixed message.
 */
package ru.zenriza.cinema.scheme.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.RouterHolder;
import ru.zenriza.cinema.confirm.model.PredictService;
import ru.zenriza.cinema.core.model.AccountStore;
import ru.zenriza.cinema.payment.pipeline.di.PaymentComponent;
import ru.zenriza.cinema.payment.pipeline.di.PaymentPipelineModule;
import ru.zenriza.cinema.payment.pipeline.di.PaymentRouterModule;
import ru.zenriza.cinema.scheme.presentation.SchemeFragment;
import ru.zenriza.cinema.scheme.presentation.SchemePresenter;

public final class SchemeComponentImpl implements SchemeComponent {

  private final PaymentComponent paymentDependencies;
  private final PaymentPipelineModule pipelineModule;
  private final RouterHolder coreDependencies;
  private final SchemeModule schemeModule;

  /**
   * Private, so instances come only from Builder.build(), which has already checked that both
   * dependency objects were set.
   */
  private SchemeComponentImpl(SchemeModule schemeModule,
      PaymentPipelineModule pipelineModule, RouterHolder coreDependencies,
      PaymentComponent paymentDependencies) {
    this.coreDependencies = coreDependencies;
    this.paymentDependencies = paymentDependencies;
    this.pipelineModule = pipelineModule;
    this.schemeModule = schemeModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fetched anew on every call. A null from userStorage() fails here with NullPointerException
   * instead of later inside the fragment or presenter.
   */
  private AccountStore router() {
    return PaymentRouterModule.provideAccountStore(Preconditions.checkNotNull(
        paymentDependencies.userStorage(),
        "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void injectFragment(SchemeFragment fragment) {
    // The only injected value not wrapped in checkNotNull, so a null from getRouter() is assigned
    // as it is.
    fragment.router = coreDependencies.getRouter();
    fragment.analytics = Preconditions.checkNotNull(paymentDependencies.analytics(),
        "Cannot return null from a non-@Nullable component method");
    // Goes through router(), which wraps userStorage() via PaymentRouterModule and applies the
    // same null check.
    fragment.accountStore = router();
    fragment.errorHandler = Preconditions.checkNotNull(paymentDependencies.errorHandler(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void injectPresenter(SchemePresenter presenter) {
    // Retrofit is requested once here for the scheme service and again below for the predict
    // service.
    presenter.schemeService = SchemeServiceFactory.provideSchemeService(Preconditions.checkNotNull(
        paymentDependencies.retrofit(),
        "Cannot return null from a non-@Nullable component method"));
    presenter.cartManager = Preconditions.checkNotNull(paymentDependencies.cartManager(),
        "Cannot return null from a non-@Nullable component method");
    presenter.discountProcessor = Preconditions.checkNotNull(paymentDependencies.discountProcessor(),
        "Cannot return null from a non-@Nullable component method");
    presenter.goodsStore = Preconditions.checkNotNull(paymentDependencies.goodsStore(),
        "Cannot return null from a non-@Nullable component method");
    presenter.configuration = Preconditions.checkNotNull(paymentDependencies.paymentConfig(),
        "Cannot return null from a non-@Nullable component method");
    // pipelineContext() itself is not checked; only the result of getResources() is verified.
    presenter.resourceManager = Preconditions.checkNotNull(paymentDependencies.pipelineContext().getResources(),
        "Cannot return null from a non-@Nullable component method");
    presenter.analytics = Preconditions.checkNotNull(paymentDependencies.analytics(),
        "Cannot return null from a non-@Nullable component method");
    presenter.errorHandler = Preconditions.checkNotNull(paymentDependencies.errorHandler(),
        "Cannot return null from a non-@Nullable component method");
    // Unlike the scheme service, the predict service is built by calling create on Retrofit
    // directly, with no module method in between.
    presenter.predictService = Preconditions.checkNotNull(
        paymentDependencies.retrofit(),
        "Cannot return null from a non-@Nullable component method").create(PredictService.class);
    presenter.settings = Preconditions.checkNotNull(paymentDependencies.settingsManager(),
        "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {

    /**
     * The Builder has no setter for this field or pipelineModule, so build() always fills both
     * with a freshly constructed default.
     */
    private SchemeModule schemeModule;
    private PaymentPipelineModule pipelineModule;
    private RouterHolder coreDependencies;
    private PaymentComponent paymentDependencies;

    private Builder() {
    }

    public Builder coreDependencies(RouterHolder coreDependencies) {
      // Rejects null at once with NullPointerException, so a missing dependency fails at the call
      // site rather than in build().
      this.coreDependencies = Preconditions.checkNotNull(coreDependencies);
      return this;
    }

    public Builder paymentDependencies(PaymentComponent paymentDependencies) {
      this.paymentDependencies = Preconditions.checkNotNull(paymentDependencies);
      return this;
    }

    public SchemeComponent build() {
      if (schemeModule == null) {
        schemeModule = new SchemeModule();
      }
      if (pipelineModule == null) {
        pipelineModule = new PaymentPipelineModule();
      }
      // Throws IllegalStateException if the matching setter was never called, since both
      // dependency objects are required.
      Preconditions.checkBuilderRequirement(coreDependencies, RouterHolder.class);
      Preconditions.checkBuilderRequirement(paymentDependencies, PaymentComponent.class);
      return new SchemeComponentImpl(schemeModule, pipelineModule, coreDependencies,
          paymentDependencies);
    }
  }
}
