package ru.zenriza.cinema.common

import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionSet

/** Views fade in and out and move to their new places; targets can be left out with excludeTarget. */
class TargetExcludingTransition : TransitionSet() {
    init {
        ordering = ORDERING_TOGETHER
        addTransition(Fade()).addTransition(ChangeBounds())
    }
}
