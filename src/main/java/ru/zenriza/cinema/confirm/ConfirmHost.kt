package ru.zenriza.cinema.confirm

import ru.zenriza.cinema.confirm.presentation.ConfirmFragment

/** Told when a confirm screen ends on an error (implemented by the application's components, if at all). */
interface ConfirmHost {
    fun onConfirmFinished(fragment: ConfirmFragment)
}
