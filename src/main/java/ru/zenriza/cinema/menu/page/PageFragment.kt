/*
 * Loads one server page by id and cinema from the arguments and renders its HTML. A state
 * container switches from loading to content or error. The request goes straight to a PageService
 * built from the app component's Retrofit, and its subscription lives from onViewCreated until
 * onDestroyView. A recreated view loads the page again.
 */
package ru.zenriza.cinema.menu.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.util.setHtmlText
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.menu.R
import ru.zenriza.cinema.menu.main.component.MainMenuRouterModule
import ru.zenriza.cinema.widget.state.StateView
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * A custom page of the server: its title in the toolbar and its HTML content.
 */
class PageFragment : Fragment() {

    /**
     * Kept so onDestroyView can cancel a load still in flight.
     */
    private var subscription: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = arguments!!.getParcelable<PageViewModel>("view_model")!!
        val presenterModel = arguments!!.getParcelable<PagePresenterModel>("presenter_model")!!
        view.findViewById<Toolbar>(R.id.toolbar).setup(viewModel.title, R.drawable.arrow_back) {
            (activity as RouterProvider).getRouter().exit()
        }
        val component = (activity!!.application as HasScreenComponent).component
        component.getSender().trackScreen(AnalyticsEvents.Screen.CUSTOM_PAGE)
        stateView().showLoading()
        // observeOn puts both callbacks on the main thread because they change views. When
        // cinemaId is null, Retrofit leaves the cinema_id query out.
        subscription = MainMenuRouterModule.providePageService(component.getRetrofit())
            .getPage(presenterModel.pageId, presenterModel.cinemaId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                stateView().showContent().findViewById<TextView>(R.id.page_content).setHtmlText(page.content)
            }, {
                // Every failure shows the same page error text; the Throwable itself is ignored.
                stateView().showError().findViewById<TextView>(R.id.error_title).setText(R.string.page_error)
            })
    }

    /**
     * Unsubscribing stops a late answer from reaching stateView, whose view!! would throw once the
     * view is gone; the ?. covers a view destroyed before any load started.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
    }

    private fun stateView(): StateView = view!!.findViewById(R.id.state_container)
}
