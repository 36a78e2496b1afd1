/*
 * Gives the splash flow two entry points. One shows the city selector on a FragmentManager; the
 * other starts the phone pipeline activity for result with request code 1000.
 */
package ru.zenriza.cinema

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.zenriza.cinema.city.presentation.CitySelectorFragment
import ru.zenriza.cinema.city.presentation.EmptyStateParcelable
import ru.zenriza.cinema.city.presentation.PresenterModel
import ru.zenriza.cinema.code.presentation.PhoneViewModel
import ru.zenriza.cinema.code.presentation.PipelineActivity
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.splash.FragmentInjector

class SplashRouter : FragmentInjector {
    override fun inject(fragmentManager: FragmentManager) {
        // No current city and no request tag are passed, unlike the selector in RepertoryRouter,
        // and analytics report the SPLASH screen.
        CitySelectorFragment.newInstance(
            EmptyStateParcelable(),
            PresenterModel(
                null,
                AnalyticsEvents.Screen.SPLASH
            ),
            null
        ).safeShow(fragmentManager, "CinemaSelector")
    }

    override fun inject(activity: FragmentActivity) {
        // Starts the pipeline with a fresh PhoneViewModel; the true flag is passed through to
        // PipelineActivity unchanged.
        activity.startActivityForResult(
            PipelineActivity.createIntent(
                activity,
                PhoneViewModel(),
                true
            ), 1000
        )
    }
}
