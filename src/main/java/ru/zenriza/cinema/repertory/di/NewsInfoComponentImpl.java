/*
 * Fills the fields of the news-detail presenter and fragment from an AppComponent and a
 * NewsInfoServiceFactory module. A Builder must receive both before build() creates the component.
 * The inject overloads then assign fields on the given instance. Each call rereads the
 * AppComponent getters and the module's field, and nothing is cached.
 */
package ru.zenriza.cinema.repertory.di;

import dagger.internal.Preconditions;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.repertory.presentation.news.news_info.NewsInfoFragment;
import ru.zenriza.cinema.repertory.presentation.news.news_info.NewsInfoPresenter;

public final class NewsInfoComponentImpl implements NewsInfoComponent {
  private final AppComponent appComponent;

  private final NewsInfoServiceFactory module;

  private NewsInfoComponentImpl(NewsInfoServiceFactory newsInfoServiceFactory, AppComponent coreComponent) {
    this.appComponent = coreComponent;
    this.module = newsInfoServiceFactory;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public final void inject(NewsInfoPresenter instance) {
    injectNewsInfoPresenter(instance);
  }

  @Override
  public final void inject(NewsInfoFragment instance) {
    injectNewsInfoFragment(instance);
  }

  /**
   * Builds the news service on every call through NewsInfoServiceFactory.createNewsInfoService,
   * with no null check on its result here. The Retrofit instance, analytics and error handler are
   * null-checked and throw NullPointerException with the shown message. presenterModel, typed as
   * ArticleArgs, is read from the module at call time.
   */
  private NewsInfoPresenter injectNewsInfoPresenter(NewsInfoPresenter instance) {
    instance.newsService = NewsInfoServiceFactory.createNewsInfoService(Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    instance.presenterModel = NewsInfoPresenterFactory.providePresenter(module);
    instance.analytics = Preconditions.checkNotNull(appComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(appComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  /**
   * Unlike the list screens, this fragment receives only the image loader and no settings object.
   */
  private NewsInfoFragment injectNewsInfoFragment(NewsInfoFragment instance) {
    instance.picasso = Preconditions.checkNotNull(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  public static final class Builder {
    private NewsInfoServiceFactory module;

    private AppComponent coreComponent;

    private Builder() {
    }

    /**
     * A null argument throws NullPointerException immediately.
     */
    public Builder module(NewsInfoServiceFactory newsInfoServiceFactory) {
      this.module = Preconditions.checkNotNull(newsInfoServiceFactory);
      return this;
    }

    public Builder coreComponent(AppComponent appComponent) {
      this.coreComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the class of any dependency whose setter was not called.
     */
    public NewsInfoComponent build() {
      Preconditions.checkBuilderRequirement(module, NewsInfoServiceFactory.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new NewsInfoComponentImpl(module, coreComponent);
    }
  }
}
