/*
 * Fills the injected fields of the search fragment and the search presenter from an AppComponent
 * and a SearchModule, and the builder must be given both before build. The fragment gets the
 * Picasso instance. The presenter gets a search service made from AppComponent's Retrofit, a
 * router from the module, the analytics sender and the error handler. Each value taken from
 * AppComponent is checked for null when it is injected, so a null from it throws at injection
 * rather than later.
 */
package ru.zenriza.cinema.search.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.search.presentation.SearchFragment;
import ru.zenriza.cinema.search.presentation.SearchPresenter;

public final class DaggerReleaseSearchComponent implements SearchComponent {
  private final SearchModule searchModule;

  private final AppComponent appComponent;

  private DaggerReleaseSearchComponent(SearchModule searchModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.searchModule = searchModuleParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public final void inject(SearchFragment fragment) {
    injectSearchFragment(fragment);
  }

  @Override
  public final void inject(SearchPresenter presenter) {
    injectSearchPresenter(presenter);
  }

  private SearchFragment injectSearchFragment(SearchFragment instance) {
    instance.picasso = Preconditions.checkNotNull(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  private SearchPresenter injectSearchPresenter(SearchPresenter instance) {
    instance.service = SearchServiceFactory.provideSearchService(Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    // The router comes from the SearchModule given to the builder, so every presenter injected by
    // one component is served from that same module.
    instance.presenterModel = SearchRouterFactory.provideSearchRouter(searchModule);
    instance.analytics = Preconditions.checkNotNull(appComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(appComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  public static final class Builder {
    private SearchModule searchModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public final Builder searchModule(SearchModule searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public final Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public final SearchComponent build() {
      // build throws if either setter was never called, while the setters themselves reject null,
      // so a missing module fails here and a null one fails at its setter.
      Preconditions.checkBuilderRequirement(searchModule, SearchModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerReleaseSearchComponent(searchModule, appComponent);
    }
  }
}
