/*
 * Returns the ArticleArgs held in a NewsInfoServiceFactory's presenterModel field, and throws
 * NullPointerException if it is null. get() delegates to the static method with the module given
 * at construction, and the components call providePresenter directly.
 */
package ru.zenriza.cinema.repertory.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.zenriza.cinema.repertory.presentation.news.news_info.ArticleArgs;

public final class NewsInfoPresenterFactory implements Factory {
  private NewsInfoServiceFactory module;

  public NewsInfoPresenterFactory(NewsInfoServiceFactory module) {
    this.module = module;
  }

  public static ArticleArgs providePresenter(NewsInfoServiceFactory module) {
    return Preconditions.checkNotNull(module.presenterModel, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final Object get() {
    return providePresenter(module);
  }
}
