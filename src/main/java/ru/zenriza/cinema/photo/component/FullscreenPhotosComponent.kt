/*
 * Declares the injector that onCreate uses to fill FullscreenPhotosActivity's @Inject fields.
 */
package ru.zenriza.cinema.photo.component

import ru.zenriza.cinema.photo.presentation.FullscreenPhotosActivity

interface FullscreenPhotosComponent {
    fun inject(activity: FullscreenPhotosActivity)
}
