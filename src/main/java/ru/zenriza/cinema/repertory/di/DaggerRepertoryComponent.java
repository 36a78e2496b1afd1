/*
 * Injects a RepertoryPresenter and a RepertoryFragment from three inputs the component holds: the
 * RepertoryServiceFactory given to the builder, the AppPrefsFactory object and the AppComponent.
 * The presenter takes its network service from Retrofit and its model from the factory. The
 * fragment takes its storage from the prefs factory. Both take their remaining values from the
 * AppComponent. Nothing is cached, so every inject call reads the AppComponent again.
 */
package ru.zenriza.cinema.repertory.di;

import dagger.internal.Preconditions;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.core.component.AppPrefsFactory;
import ru.zenriza.cinema.repertory.presentation.RepertoryFragment;
import ru.zenriza.cinema.repertory.presentation.RepertoryPresenter;

public final class DaggerRepertoryComponent implements RepertoryComponent {
  private final AppComponent appComponent;

  private final RepertoryServiceFactory module;

  /**
   * Only the fragment's injection uses this, to build storage; the presenter never reads it.
   */
  private final AppPrefsFactory appPrefsModule;

  private DaggerRepertoryComponent(RepertoryServiceFactory repertoryServiceFactory,
      AppPrefsFactory appPrefsModule, AppComponent coreComponent) {
    this.appComponent = coreComponent;
    this.module = repertoryServiceFactory;
    this.appPrefsModule = appPrefsModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public final void inject(RepertoryPresenter instance) {
    // Each inject overload only delegates and drops the returned instance.
    injectRepertoryPresenter(instance);
  }

  @Override
  public final void inject(RepertoryFragment instance) {
    injectRepertoryFragment(instance);
  }

  /**
   * The model and lastEntity both come from the same RepertoryServiceFactory: the model through
   * RepertoryPresenterFactory.providePresenter, lastEntity read straight from its coreModel field.
   */
  private RepertoryPresenter injectRepertoryPresenter(RepertoryPresenter instance) {
    instance.repertoryService = RepertoryServiceProvider.provideService(Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    instance.presenterModel = RepertoryPresenterFactory.providePresenter(module);
    instance.configuration = Preconditions.checkNotNull(appComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
    instance.contactManager = Preconditions.checkNotNull(appComponent.getContactManager(), "Cannot return null from a non-@Nullable component method");
    instance.analytics = Preconditions.checkNotNull(appComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(appComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    // Read directly from the module object at inject time, not through a provider method.
    instance.lastEntity = module.coreModel;
    return instance;
  }

  private RepertoryFragment injectRepertoryFragment(RepertoryFragment instance) {
    // Fields are set in order, so a null from any getter throws NullPointerException and leaves
    // the later fields unset.
    instance.picasso = Preconditions.checkNotNull(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    // Storage is built from the app Context through the AppPrefsFactory each time a fragment is
    // injected.
    instance.storage = appPrefsModule.createAppPrefs(Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    // coreConfiguration and configuration both receive the result of getSettings, which is called
    // once for each.
    instance.coreConfiguration = Preconditions.checkNotNull(appComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
    instance.configuration = Preconditions.checkNotNull(appComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
    instance.dynamicAppInfo = Preconditions.checkNotNull(appComponent.getDynamicAppInfo(), "Cannot return null from a non-@Nullable component method");
    instance.appInfoManager = Preconditions.checkNotNull(appComponent.getAppInfoManager(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  public static final class Builder {
    private RepertoryServiceFactory module;

    private AppPrefsFactory coreModule;

    private AppComponent coreComponent;

    private Builder() {
    }

    /**
     * Required: build throws IllegalStateException if this setter was never called.
     */
    public Builder module(RepertoryServiceFactory repertoryServiceFactory) {
      this.module = Preconditions.checkNotNull(repertoryServiceFactory);
      return this;
    }

    /**
     * Also required; it is checked only after the prefs factory default is filled in, so a missing
     * AppComponent throws after that step.
     */
    public Builder coreComponent(AppComponent appComponent) {
      this.coreComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public RepertoryComponent build() {
      Preconditions.checkBuilderRequirement(module, RepertoryServiceFactory.class);
      // The builder has no setter for coreModule, so build() always takes the AppPrefsFactory
      // object here.
      if (coreModule == null) {
        this.coreModule = AppPrefsFactory.INSTANCE;
      }
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new DaggerRepertoryComponent(module, coreModule, coreComponent);
    }
  }
}
