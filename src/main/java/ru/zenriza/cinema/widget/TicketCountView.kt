/*
 * Rounded box that shows a ticket count and an arrow, and hides itself when the count is zero or
 * below. Assigning onTicketClickListener installs a click handler that turns the arrow half a
 * turn, alternating direction on each click, and then calls the given listener. The view is
 * disabled while the turn runs, which drops taps that arrive mid-animation.
 */
package ru.zenriza.cinema.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.ui.R

class TicketCountView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), AppConfigProvider {

    init {
        inflate(context, R.layout.ticket_count_view, this)
        setBackgroundResource(R.drawable.background_round_rect_grouped_tertiary)
        setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8))
    }

    private var expanded = false
    /**
     * Sign of the next rotation, switching between 1 and -1 on every click.
     */
    private var direction = 1

    var ticketCount: Int = 0
        set(value) {
            field = value
            // A count of 0 or below gives GONE, so the box takes no space; a count of 3 shows the
            // box with "3".
            visibility = if (value > 0) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.ticket_count_view_count).text = "$value"
        }

    var onTicketClickListener: () -> Unit = {}
        set(value) {
            field = value
            // The click handler is attached only when this property is assigned, so until then the
            // view has no click listener.
            setOnClickListener {
                // The first click turns the arrow by +180 degrees and the next by -180, so the
                // arrow swings back and forth instead of spinning further.
                val end = 180f * direction
                direction *= -1
                if (!expanded) {
                    findViewById<ImageView>(R.id.ticket_count_arrow).animate()
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                this@TicketCountView.isEnabled = true
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                            }

                            override fun onAnimationStart(animation: Animator?) {
                                // Disabling the view here and enabling it in onAnimationEnd is
                                // what blocks clicks during the rotation.
                                this@TicketCountView.isEnabled = false
                            }
                        })
                        .rotationBy(end)
                        .start()
                }
                // The listener runs right after the animation starts, not when it ends.
                value()
            }
        }
}
