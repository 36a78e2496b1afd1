/*
 * Declares the injection entry point that fills an AboutReleaseFragment's dependencies.
 */
package ru.zenriza.cinema.release.card.di

import ru.zenriza.cinema.release.card.presentation.about.AboutReleaseFragment

/** Component for [AboutReleaseFragment]. */
interface ScheduleComponent {

  fun inject(fragment: AboutReleaseFragment)
}
