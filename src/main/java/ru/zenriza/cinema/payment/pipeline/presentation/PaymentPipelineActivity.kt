/*
 * Owns the purchase's pipeline component and picks its first screen. The component is built lazily
 * from the application's component, and three provider interfaces return that one instance to the
 * screens. createFragment turns a screen key and the intent extras into the first fragment, and
 * PaymentPipelineLauncher builds an intent for the scheme start.
 */
package ru.zenriza.cinema.payment.pipeline.presentation

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.CiceroneActivity
import ru.zenriza.cinema.payment.pipeline.di.DaggerPaymentComponent
import ru.zenriza.cinema.payment.pipeline.di.PaymentComponent
import ru.zenriza.cinema.payment.pipeline.di.PaymentDependenciesProvider
import ru.zenriza.cinema.payment.pipeline.di.PipelineComponentProvider
import ru.zenriza.cinema.payment.pipeline.di.PipelineHost
import ru.zenriza.cinema.scheme.presentation.SchemeFragment
import ru.zenriza.cinema.shared.viewmodel.SeanceId
import ru.zenriza.cinema.subsale.presentation.SubsaleFragment

/**
 * Hosts one purchase: the scheme of a seance ("scheme"), or more goods and bar for a sale
 * ("subsale"), then goods, bar, confirmation and payment. A paid purchase ends with result 1000.
 */
class PaymentPipelineActivity : CiceroneActivity(), PipelineHost, PipelineComponentProvider, PaymentDependenciesProvider {

    /**
     * Lazy because the application is not yet attached when fields are initialized; the cast fails
     * if the application is not a HasScreenComponent.
     */
    private val component: PaymentComponent by lazy {
        DaggerPaymentComponent((application as HasScreenComponent).component)
    }

    /**
     * All three providers share this one instance.
     */
    override fun pipeline() = component

    override fun pipelineComponent() = component

    override fun getPaymentDependencies() = component

    override fun createFragment(screenKey: String?, intent: Intent): Fragment {
        // Required even for subsale: a missing extra throws NullPointerException before any
        // fragment is made.
        val analyticsScreenInfo = intent.getParcelableExtra<AnalyticsScreenInfo>(EXTRA_ANALYTICS_SCREEN_INFO)!!
        // Any other key, null included, throws IllegalStateException.
        return when (screenKey) {
            // From a seance card the states come whole; from a link or a banner only the seance id.
            "scheme" -> SchemeFragment.newInstance(
                intent.getParcelableExtra(EXTRA_SEANCE_STATE)
                    ?: SeanceState(SeanceId(intent.getStringExtra("seance_id")!!)),
                intent.getParcelableExtra(EXTRA_RELEASE_SEANCE_STATE),
                analyticsScreenInfo
            )
            "subsale" -> SubsaleFragment().apply { arguments = intent.extras }
            else -> throw IllegalStateException()
        }
    }

    object PaymentPipelineLauncher {
        /**
         * Puts the scheme key and all three extras; a null context throws at the !!.
         */
        fun createIntent(
            context: Context?,
            seanceState: SeanceState,
            sharedSeanceState: ReleaseSeanceState,
            analyticsScreenInfo: AnalyticsScreenInfo
        ): Intent = Intent(context!!, PaymentPipelineActivity::class.java)
            .putExtra("SELECTED_SCREEN", "scheme")
            .putExtra(EXTRA_SEANCE_STATE, seanceState)
            .putExtra(EXTRA_RELEASE_SEANCE_STATE, sharedSeanceState)
            .putExtra(EXTRA_ANALYTICS_SCREEN_INFO, analyticsScreenInfo)
    }

    /**
     * Keys shared by the launcher and createFragment; seance_id is not among them, and the
     * launcher never sets it.
     */
    private companion object {
        const val EXTRA_SEANCE_STATE = "seance_state"
        const val EXTRA_RELEASE_SEANCE_STATE = "release_seance_state"
        const val EXTRA_ANALYTICS_SCREEN_INFO = "analytics_screen_info"
    }
}
