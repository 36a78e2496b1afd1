package ru.zenriza.cinema

import android.app.Activity
import android.content.Intent
import ru.zenriza.cinema.confirm.ConfirmHost
import ru.zenriza.cinema.core.ui.ActionListener
import ru.zenriza.cinema.featured.FeaturedFactory
import ru.zenriza.cinema.menu.MenuNavigator
import ru.zenriza.cinema.payment.presentation.PaymentPageOpener
import ru.zenriza.cinema.release.card.ReleaseCardNavigator
import ru.zenriza.cinema.repertory.RepertoryNavigator
import ru.zenriza.cinema.search.SearchNavigator
import ru.zenriza.cinema.splash.FragmentInjector
import ru.zenriza.cinema.ticket.TicketNavigator

/**
 * The app's navigator aggregate: one object that is every screen's navigator, each part handed to the navigator
 * that implements it.
 */
class CinemaNavigator(
        private val featured: FeaturedNavigatorImpl,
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
        ReleaseCardNavigator by releaseCard,
        MenuNavigator by menu,
        ConfirmHost by confirm,
        SearchNavigator by search {

    /**
     * The featured page and the release card both hand their purchase results here; the featured navigator also
     * lets the results it did not ask for pass.
     */
    override fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
            featured.handleActivityResult(activity, requestCode, resultCode, data)
}
