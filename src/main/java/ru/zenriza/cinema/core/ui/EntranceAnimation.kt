/*
 * A 220 ms entrance in which a view slides up from one own height below and a tenth of its width
 * to the left, unrotates from 15 degrees, and fades in.
 */
package ru.zenriza.cinema.core.ui

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Passing false lets each child keep its own interpolator instead of sharing the set's.
 */
class EntranceAnimation : AnimationSet(false) {

    init {
        duration = 220
        // For a 200 by 50 px view, the start offset is (-20, 50).
        var animation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF,
            0f, Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        animation.interpolator = FastOutSlowInInterpolator()
        addAnimation(animation)

        // With no pivot arguments, the rotation turns about the view's top-left corner.
        animation = RotateAnimation(15f, 0f)
        animation.interpolator = DecelerateInterpolator(2f)
        addAnimation(animation)

        animation = AlphaAnimation(0f, 1f)
        animation.interpolator = DecelerateInterpolator()
        addAnimation(animation)
    }
}
