package ru.zenriza.cinema

import ru.zenriza.cinema.confirm.ConfirmHost
import ru.zenriza.cinema.core.ui.ActionListener
import ru.zenriza.cinema.featured.FeaturedFactory
import ru.zenriza.cinema.menu.MenuNavigator
import ru.zenriza.cinema.payment.presentation.PaymentPageOpener
import ru.zenriza.cinema.repertory.RepertoryNavigator
import ru.zenriza.cinema.splash.FragmentInjector
import ru.zenriza.cinema.ticket.TicketNavigator

/**
 * The app's navigator aggregate: one object that is every screen's navigator, each part handed to the navigator
 * that implements it.
 */
class CinemaNavigator(
        featured: FeaturedNavigatorImpl,
        photo: PhotoNavigatorImpl,
        ticket: TicketRouter,
        repertory: RepertoryRouter,
        splash: SplashRouter,
        customFilter: CustomFilterRouter,
        releaseCard: ReleaseCardRouter,
        menu: MenuNavigatorImpl,
        confirm: PipelineConfirmLauncher,
        search: SearchRouter
) : ActionListener,
        FeaturedFactory by featured,
        PaymentPageOpener by photo,
        TicketNavigator by ticket,
        RepertoryNavigator by repertory,
        FragmentInjector by splash,
        ru.zenriza.cinema.custom_filter.presentation.CustomFilterRouter by customFilter,
        ru.zenriza.cinema.release.card.ReleaseCardRouter by releaseCard,
        MenuNavigator by menu,
        ConfirmHost by confirm,
        ru.zenriza.cinema.search.SearchRouter by search
