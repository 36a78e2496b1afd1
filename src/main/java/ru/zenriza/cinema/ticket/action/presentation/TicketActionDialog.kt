/*
 * Base dialog for cancelling or removing a ticket. newInstance puts a TicketActionPresenterModel
 * into the arguments, and onCreate reads it back. onCreate then builds a Dagger component from
 * that model and the application component, and injects both the presenter and the dialog.
 * Subclasses supply the concrete presenter through createPresenter, and the host router is looked
 * up in onStart.
 */
package ru.zenriza.cinema.ticket.action.presentation

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.ComponentProvider
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.loading.overlay.OverlayDialogFragment
import ru.zenriza.cinema.ticket.action.di.DaggerTicketActionComponent
import ru.zenriza.cinema.ticket.action.di.TicketActionModule

/**
 * Хранит в себе цепочку компонентов диалога отмены/удаления билета.
 *
 * Предоставляет функцию создания инстанса диалога через [newInstance]
 */
abstract class TicketActionDialog : OverlayDialogFragment(), TicketActionView {

    interface ActionListener {

        fun onActionConfirmed()
    }

    @InjectPresenter
    lateinit var ticketActionPresenter: TicketActionPresenter

    /**
     * Uses the parent fragment if there is one, else the activity. It is null when that host does
     * not implement ActionListener, and it is resolved only on first access.
     */
    protected val parentListener by lazy {
        (parentFragment ?: activity) as? ActionListener
    }

    lateinit var screenComponent: AppRouter

    lateinit var presenterModel: TicketActionPresenterModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the model is already set for anything called there.
        // Missing arguments or a missing model throw NullPointerException.
        presenterModel = arguments!!.getParcelable<TicketActionPresenterModel>(KEY_PRESENTER_MODEL)!!

        super.onCreate(savedInstanceState)

        val ticketActionComponent = DaggerTicketActionComponent
            .builder()
            .ticketActionModule(TicketActionModule(presenterModel))
            .dependencies((activity!!.application as ComponentProvider).component)
            .build()
        // ticketActionPresenter is lateinit and must already be assigned by super.onCreate, so
        // injecting it earlier would throw.
        ticketActionComponent.inject(ticketActionPresenter)
        ticketActionComponent.inject(this)
    }

    override fun onStart() {
        super.onStart()

        // Fetched again on every start. It throws if the activity is gone or is not a
        // RouterProvider.
        screenComponent = (activity as RouterProvider?)!!.getRouter()
    }

    @ProvidePresenter
    abstract fun createPresenter(): TicketActionPresenter

    companion object DialogFactory {

        /**
         * Функция создания инстанса диалога
         *
         * @param dialogFragment диалог, которому устанавливаются аргументы
         * @param presenterModel [TicketActionPresenterModel] - данные необходимые для отмены/удаления билета
         *
         * @return переданный диалог с установленными аргументами
         */
        fun newInstance(dialogFragment: DialogFragment, presenterModel: TicketActionPresenterModel): DialogFragment {
            // Returns the same dialog instance, with any earlier arguments replaced.
            return with(dialogFragment) {
                arguments = Bundle().apply {
                    putParcelable(KEY_PRESENTER_MODEL, presenterModel)
                }
                this
            }
        }

        private const val KEY_PRESENTER_MODEL = "presenterModel"
    }
}
