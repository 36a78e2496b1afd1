/*
 * Activity that turns a screen key into a fragment, handling only "phone". createIntent builds the
 * matching intent, with the view model, the screen name and the skip flag as extras. Back press
 * reports result 1003, like skipping.
 */
package ru.zenriza.cinema.code.presentation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.ui.CiceroneActivity

class PipelineActivity : CiceroneActivity() {

    override fun createFragment(screenKey: String?, intent: Intent): Fragment {
        return when (screenKey) {
            "phone" -> {
                // If the view_model extra is missing, a default PhoneViewModel is used. Any other
                // screen key throws IllegalStateException.
                PhoneFragment.newInstance(
                    intent.getParcelableExtra<PhoneViewModel>("view_model") ?: PhoneViewModel(),
                    intent.getBooleanExtra(PhoneFragment.SKIPABLE_SCREEN_KEY, false)
                )
            }
            else -> throw IllegalStateException()
        }
    }

    override fun onBackPressed() {
        // same result code as skipping authorization
        setResult(1003)
        super.onBackPressed()
    }

    companion object {

        fun createIntent(
            context: Context,
            viewModel: PhoneViewModel,
            skipableScreen: Boolean
        ): Intent {
            // The target component is named by the class string "ru.zenriza.cinema.Auth", not by
            // this class.
            return Intent().setComponent(ComponentName(context, "ru.zenriza.cinema.Auth"))
                .putExtra("view_model", viewModel)
                .putExtra("SELECTED_SCREEN", "phone")
                .putExtra(PhoneFragment.SKIPABLE_SCREEN_KEY, skipableScreen)
        }
    }

}
