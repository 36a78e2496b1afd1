/*
 * Holds the release card model and analytics screen info passed in at construction, and offers
 * static factories for the card's network service and subscription store. Retrofit generates the
 * service from the ReleaseCardService interface, and the store wraps app-private shared
 * preferences.
 */
package ru.zenriza.cinema.release.card.di

import android.content.Context
import retrofit2.Retrofit
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.release.card.model.ReleaseCardService
import ru.zenriza.cinema.release.card.model.ReleaseSubscriptionStore
import ru.zenriza.cinema.release.card.model.SharedPreferencesReleaseSubscriptionStore
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardModel

/**
 * Module for [ReleaseCardFragment] and [ReleaseCardPresenter].
 *
 * @property presenterModel [ReleaseCardModel] instance holding model data.
 */
class ReleaseCardModule(
  @JvmField internal val presenterModel: ReleaseCardModel,
  @JvmField internal val analyticsScreenInfo: AnalyticsScreenInfo
) {

  companion object {
    /** Provides [ReleaseCardService] instance. */
    @JvmStatic
    fun provideReleaseCardService(retrofit: Retrofit): ReleaseCardService {
      return retrofit.create(ReleaseCardService::class.java)
    }

    /** Provides [ReleaseSubscriptionStore] instance. */
    @JvmStatic
    fun provideSubscriptionStore(context: Context): ReleaseSubscriptionStore =
        SharedPreferencesReleaseSubscriptionStore(
            context.getSharedPreferences("default", Context.MODE_PRIVATE)
        )
  }
}
