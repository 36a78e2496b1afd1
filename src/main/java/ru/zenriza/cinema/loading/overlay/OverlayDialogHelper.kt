/*
 * Fills the overlay layout with one of several screen states, each described by a ViewModel of
 * logo, texts and buttons, and wires the buttons to callbacks. bind must run after the fragment's
 * view exists and before any show call, since every show method touches the lateinit views. Every
 * show call rewrites the same views, so the latest call decides what is visible.
 */
package ru.zenriza.cinema.loading.overlay

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.isInvisible
import ru.zenriza.cinema.core.util.isVisible
import ru.zenriza.cinema.core.util.makeInvisible
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.loading.R

/**
 * Models are fixed at construction, but showCancel and showExit can take a replacement model for a
 * single call.
 */
class OverlayDialogHelper(
    private val primaryModel: ViewModel? = null,
    private val secondaryModel: ViewModel? = null,
    private val cancelModel: ViewModel? = null,
    private val exitModel: ViewModel? = null,
    private val primaryAction: (() -> Unit)? = null,
    private val onCancel: () -> Unit,
    private val onExit: () -> Unit,
    private val secondaryAction: (() -> Unit)? = null,
    private val thirdAction: (() -> Unit)? = null
) {

    /**
     * showGift only reveals the gift box when a gift action is also passed, which only showCancel
     * does.
     */
    data class ViewModel(
        val logoImageRes: Int,
        val animateLogo: Boolean = false,
        val title: String,
        val description: String? = null,
        val primaryButtonText: String? = null,
        val secondaryButtonText: String? = null,
        val thirdButtonText: String? = null,
        val showGift: Boolean = false
    )

    private lateinit var fragment: Fragment
    private lateinit var logoImageView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var primaryButtonView: Button
    private lateinit var secondaryButtonView: Button
    private lateinit var thirdButtonView: Button
    private lateinit var giftBoxView: View
    private lateinit var giftButtonView: Button

    fun bind(fragment: Fragment) {
        this.fragment = fragment
        // view!! throws if called before onCreateView returned a view or after the view is
        // destroyed.
        val rootView = fragment.view!!
        logoImageView = rootView.findViewByIdSafe(R.id.overlay_dialog_logo)
        titleView = rootView.findViewByIdSafe(R.id.overlay_dialog_title)
        descriptionView = rootView.findViewByIdSafe(R.id.overlay_dialog_description)
        primaryButtonView = rootView.findViewByIdSafe(R.id.overlay_dialog_primary)
        secondaryButtonView = rootView.findViewByIdSafe(R.id.overlay_dialog_secondary)
        thirdButtonView = rootView.findViewByIdSafe(R.id.overlay_dialog_third)
        giftBoxView = rootView.findViewByIdSafe(R.id.overlay_dialog_gift_view)
        giftButtonView = rootView.findViewByIdSafe(R.id.overlay_dialog_get_gift)
    }

    fun showPrimary() {
        // Buttons map to primaryAction, secondaryAction and onCancel; there is no gift action.
        primaryModel?.let { showModel(it, primaryAction, secondaryAction, onCancel) }
    }

    fun showSecondary() {
        // No actions are passed, so every button and the gift box stay hidden whatever the model's
        // texts.
        secondaryModel?.let { showModel(it) }
    }

    /**
     * The primary button exits, the third button stays hidden because its action is null, and
     * thirdAction goes to the gift button.
     */
    fun showCancel(model: ViewModel?) {
        (model ?: cancelModel)?.let { showModel(it, onExit, secondaryAction, null, thirdAction) }
    }

    /**
     * Only the primary button can show, wired to onExit.
     */
    fun showExit(model: ViewModel?) {
        (model ?: exitModel)?.let { showModel(it, onExit) }
    }

    private fun showModel(
        model: ViewModel,
        primaryAction: (() -> Unit)? = null,
        secondaryAction: (() -> Unit)? = null,
        thirdAction: (() -> Unit)? = null,
        giftAction: (() -> Unit)? = null
    ) {
        // Stops the spin of a previous state, so a non-animated logo does not keep rotating.
        logoImageView.clearAnimation()
        logoImageView.setImageResource(model.logoImageRes)
        if (model.animateLogo) {
            // One near-full turn about the view's centre every 500 ms, repeating until the next
            // showModel clears it.
            RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 500L
                repeatCount = Animation.INFINITE
                logoImageView.startAnimation(this)
            }
        }
        giftBoxView.setVisibleOrGone(model.showGift && giftAction != null)
        // Listeners are only set and never cleared, so a hidden button keeps the listener it had
        // before.
        giftAction?.let { action -> giftButtonView.setOnClickListener { action() } }
        titleView.text = model.title
        // A null or empty description hides the view with makeInvisible rather than
        // setVisibleOrGone, unlike the buttons.
        model.description?.takeIf { it.isNotEmpty() }
            ?.let {
                descriptionView.text = it
                if (descriptionView.isInvisible()) descriptionView.makeVisible()
            }
            ?: if (descriptionView.isVisible()) descriptionView.makeInvisible() else Unit
        bindButton(primaryButtonView, model.primaryButtonText, primaryAction)
        bindButton(secondaryButtonView, model.secondaryButtonText, secondaryAction)
        bindButton(thirdButtonView, model.thirdButtonText, thirdAction)
    }

    private fun bindButton(button: Button, text: String?, action: (() -> Unit)?) {
        // A button shows only when it has both text and action; for example, a model with
        // primaryButtonText shown via showSecondary keeps that button gone.
        button.setVisibleOrGone(text != null && action != null)
        text?.let { button.text = it }
        action?.let { clickAction -> button.setOnClickListener { clickAction() } }
    }
}
