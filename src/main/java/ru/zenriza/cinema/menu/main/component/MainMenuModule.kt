package ru.zenriza.cinema.menu.main.component

import dagger.Module

/**
 * The menu's module; its services come from MainMenuRouterModule.
 */
@Module
class MainMenuModule
