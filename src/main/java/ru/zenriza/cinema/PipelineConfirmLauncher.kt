package ru.zenriza.cinema

import android.app.Activity
import ru.zenriza.cinema.confirm.ConfirmHost
import ru.zenriza.cinema.confirm.presentation.ConfirmFragment

/**
 * Told when the confirm screen of the payment pipeline ends on an error: the pipeline then answers its caller that
 * nothing was bought.
 */
class PipelineConfirmLauncher : ConfirmHost {
    override fun onConfirmFinished(fragment: ConfirmFragment) {
        fragment.activity?.setResult(Activity.RESULT_CANCELED)
    }
}
