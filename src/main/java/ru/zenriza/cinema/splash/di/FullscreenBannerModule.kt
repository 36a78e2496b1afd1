/*
 * Holds the FullscreenBanner passed in at construction as a read-only property.
 */
package ru.zenriza.cinema.splash.di

import ru.zenriza.cinema.core.model.entity.FullscreenBanner

open class FullscreenBannerModule(val fullscreenBanner: FullscreenBanner)
