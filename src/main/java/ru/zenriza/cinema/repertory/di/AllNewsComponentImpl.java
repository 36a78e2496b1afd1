/*
 * Fills the fields of the all-news presenter and fragment with objects taken from an
 * application-wide AppComponent and a NewsServiceFactory module. A caller gets a Builder, supplies
 * both dependencies, and build() checks that each was set before the component is created.
 * inject() then assigns fields directly on the instance it is given. Nothing is cached here, so
 * every inject call asks the AppComponent and the module again.
 */
package ru.zenriza.cinema.repertory.di;

import dagger.internal.Preconditions;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.repertory.presentation.news.AllNewsFragment;
import ru.zenriza.cinema.repertory.presentation.news.AllNewsPresenter;

public final class AllNewsComponentImpl implements AllNewsComponent {
  private final AppComponent appComponent;

  private final NewsServiceFactory module;

  private AllNewsComponentImpl(NewsServiceFactory newsServiceFactory, AppComponent coreComponent) {
    this.appComponent = coreComponent;
    this.module = newsServiceFactory;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public final void inject(AllNewsPresenter instance) {
    injectAllNewsPresenter(instance);
  }

  @Override
  public final void inject(AllNewsFragment instance) {
    injectAllNewsFragment(instance);
  }

  /**
   * Assigns the four presenter fields in this order. A null from any AppComponent getter throws
   * NullPointerException with the shown message, and any fields assigned before it stay set. The
   * news service is rebuilt from the Retrofit instance on every call. presenterModel is whatever
   * the module's field holds at that moment.
   */
  private AllNewsPresenter injectAllNewsPresenter(AllNewsPresenter instance) {
    instance.newsService = NewsServiceProvider.provideService(Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    instance.presenterModel = NewsPresenterFactory.providePresenter(module);
    instance.analytics = Preconditions.checkNotNull(appComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(appComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  /**
   * The fragment gets only the image loader and the settings, both null-checked in the same way as
   * the presenter's fields.
   */
  private AllNewsFragment injectAllNewsFragment(AllNewsFragment instance) {
    instance.picasso = Preconditions.checkNotNull(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    instance.coreConfiguration = Preconditions.checkNotNull(appComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  public static final class Builder {
    private NewsServiceFactory module;

    private AppComponent coreComponent;

    private Builder() {
    }

    /**
     * Rejects a null module at once with NullPointerException instead of waiting for build().
     */
    public Builder module(NewsServiceFactory newsServiceFactory) {
      this.module = Preconditions.checkNotNull(newsServiceFactory);
      return this;
    }

    public Builder coreComponent(AppComponent appComponent) {
      this.coreComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the missing class if module(...) or coreComponent(...)
     * was never called.
     */
    public AllNewsComponent build() {
      Preconditions.checkBuilderRequirement(module, NewsServiceFactory.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new AllNewsComponentImpl(module, coreComponent);
    }
  }
}
