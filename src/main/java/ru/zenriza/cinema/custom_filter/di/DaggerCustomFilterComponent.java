/*
 * Wires up the custom-filter screen. The component keeps a CustomFilterModule and the app-wide
 * AppComponent, and its two inject methods write dependencies straight into the presenter's and
 * the fragment's fields. Both objects must be supplied through the Builder before build. Each
 * inject call asks the AppComponent again, so the Retrofit and the service come from whatever
 * getRetrofit returns at that moment.
 */
package ru.zenriza.cinema.custom_filter.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.custom_filter.presentation.CustomFilterFragment;
import ru.zenriza.cinema.custom_filter.presentation.CustomFilterPresenter;

public final class DaggerCustomFilterComponent implements CustomFilterComponent {
  private final AppComponent coreComponent;

  private final CustomFilterModule presenterModule;

  private DaggerCustomFilterComponent(
      CustomFilterModule presenterModuleParam, AppComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
    this.presenterModule = presenterModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(CustomFilterPresenter presenter) {
    // The service is built from the core Retrofit through the static provider, not through a
    // CustomFilterApiModule factory instance; a null Retrofit fails before provideService runs.
    presenter.customFilterService = CustomFilterApiModule.provideCustomFilterService(
        Preconditions.checkNotNull(coreComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    // Hands the presenter the presenterModel object of the module that was given to the builder.
    presenter.presenterModel = CustomFilterPresenterModule.provideCustomFilterRouter(presenterModule);
    presenter.analytics = Preconditions.checkNotNull(coreComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    presenter.errorHandler = Preconditions.checkNotNull(coreComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(CustomFilterFragment fragment) {
    fragment.picasso = Preconditions.checkNotNull(coreComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    fragment.appInfoManager = Preconditions.checkNotNull(coreComponent.getAppInfoManager(), "Cannot return null from a non-@Nullable component method");
    fragment.coreConfiguration = Preconditions.checkNotNull(coreComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private AppComponent coreComponent;

    private CustomFilterModule presenterModule;

    private Builder() {
    }

    public Builder customFilterModule(CustomFilterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder coreComponent(AppComponent appComponent) {
      this.coreComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Both dependencies are mandatory and have no defaults, so a missing one makes
     * checkBuilderRequirement throw IllegalStateException; a null passed to either setter already
     * fails earlier, in checkNotNull.
     */
    public CustomFilterComponent build() {
      Preconditions.checkBuilderRequirement(presenterModule, CustomFilterModule.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new DaggerCustomFilterComponent(presenterModule, coreComponent);
    }
  }
}
