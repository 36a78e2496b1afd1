/*
 * Collects a star rating, an optional comment and a set of checked tags for a sale, then posts
 * them through the presenter's feedback service. onCreate builds the payment DI component from
 * intent extras and injects the Moxy presenter, so both must finish before the send button is
 * used. Rating changes drive the rest: they update the description text and swap the tag group
 * between a good set (top rating) and a bad set, rebuilding checkboxes whose tags carry numeric
 * ids. A send shows a full-screen progress view, and the two view callbacks hide it, then either
 * finish with a result code or show an error toast.
 */
package ru.zenriza.cinema.payment.presentation

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.transition.TransitionManager
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.textfield.TextInputEditText
import kotlin.math.max
import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.common.TargetExcludingTransition
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.ComponentProvider
import ru.zenriza.cinema.core.util.attr2color
import ru.zenriza.cinema.core.util.attr2res
import ru.zenriza.cinema.core.util.findViewsByPredicate
import ru.zenriza.cinema.core.util.getColorSafe
import ru.zenriza.cinema.core.util.getColorStateListSafe
import ru.zenriza.cinema.core.util.getDrawableSafe
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.nullIfBlank
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.core.util.showToast
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.payment.R.array as ArrayIds
import ru.zenriza.cinema.payment.R.color as ColorIds
import ru.zenriza.cinema.payment.R.id as ViewIds
import ru.zenriza.cinema.payment.R.layout as LayoutIds
import ru.zenriza.cinema.payment.di.FeedbackModule
import ru.zenriza.cinema.payment.di.PaymentComponent
import ru.zenriza.cinema.payment.model.entity.FeedbackSendMessageRequest
import ru.zenriza.cinema.shared.model.entity.Sale
import ru.zenriza.cinema.ui.R as ResourceIds
import ru.zenriza.cinema.widget.FullScreenProgressView
import ru.zenriza.cinema.widget.MaterialButton

@Keep
class FeedbackActivity : MvpAppCompatActivity(), FeedBackView {

    /**
     * Created by Moxy's delegate during super.onCreate, so it can be used from onCreate onward.
     */
    @InjectPresenter
    lateinit var feedbackPresenter: FeedbackPresenter

    @Suppress("MagicNumber") override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A Sale is built only when both the id and token extras are present; the module below
        // requires it to be non-null.
        val defaultModel : Sale? =
            if(intent?.hasExtra("sale_id") == true
                && intent?.hasExtra("sale_token") == true) {

                Sale(id = intent?.getStringExtra("sale_id")!!,token =intent?.getStringExtra("sale_token")!!)
        }
        else null
        // The analytics screen info extra is required; a missing extra throws here.
        val analyticsScreenInfo = intent.getParcelableExtra<AnalyticsScreenInfo>("analytics_screen_info")!!
        val component = PaymentComponent.builder()
            .dependencies((application as ComponentProvider).component)
            .feedbackModule(FeedbackModule(defaultModel!!,analyticsScreenInfo))
            .build()

        // Fills the presenter's dependencies from the component; feedbackService and sale are read
        // from the presenter in the click handler.
        component.inject(this.feedbackPresenter)

        this.setContentView(LayoutIds.feedback)

        this.findViewById<Toolbar>(ViewIds.toolbar)
            .setup(
                R.string.feedback_dialog_title,
                ResourceIds.drawable.arrow_close
            ) {
                // Closing through the toolbar sets no result.
                this.finish()
            }

        this.findViewById<MaterialButton>(ViewIds.feedback_button_ok)
            .apply {
                // Gathers the current form state only at click time, so tags checked or unchecked
                // before sending are all taken into account.
                setOnClickListener {
                    this@FeedbackActivity.findViewById<FullScreenProgressView>(ViewIds.feedback_send_progress)
                        .makeVisible()

                    // toInt truncates partial stars, e.g. 3.5 becomes 3.
                    val rating = this@FeedbackActivity.findViewById<RatingBar>(ViewIds.feedback_rating_bar).rating.toInt()
                    val feedbackPresenter = this@FeedbackActivity.feedbackPresenter
                    val comment =
                        this@FeedbackActivity.findViewById<TextInputEditText>(ViewIds.feedback_comment).text.toString().nullIfBlank()
                    // Only checked buttons count, and mapNotNull drops any whose tag is not an
                    // Int; the Int tag is written by the checked-change listener below.
                    val tags = this@FeedbackActivity.findViewById<FlexboxLayout>(ViewIds.feedback_tag_group)
                        .findViewsByPredicate { it is CompoundButton && it.isChecked }
                        .mapNotNull { (it as TextView).tag as? Int }

                    // Nothing is posted when the presenter has no sale.
                    if (feedbackPresenter.sale != null) {
                        // The success and error actions both get the presenter; the results come
                        // back through onFeedBackSent and onFeedBackSendError.
                        feedbackPresenter.feedbackService
                            .postMessage(
                                feedbackPresenter.sale!!.id,
                                feedbackPresenter.sale!!.token,
                                FeedbackSendMessageRequest(rating, comment, tags)
                            )
                            .subscribe(
                                FeedbackPresenter.FeedbackSentAction(feedbackPresenter),
                                FeedbackPresenter.FeedbackSendErrorAction<Unit>(feedbackPresenter)
                            )
                    }
                }
            }

        // Holds the array resource of the tag set to show, or -1 when the group should keep its
        // current views.
        var tagSetId = -1
        val commentRatingDescription = this.resources.getStringArray(ArrayIds.feedback_dialog_rating)

        this.findViewById<TextView>(ViewIds.feedback_rating_description)
            .let { ratingDescription ->
                this.findViewById<RatingBar>(ViewIds.feedback_rating_bar)
                    .apply {
                        // Tints the first layer of the progress drawable, which a RatingBar uses
                        // for its unfilled stars.
                        val stars = DrawableCompat.wrap((this.progressDrawable as LayerDrawable).getDrawable(0))
                        DrawableCompat.setTint(
                            stars,
                            this@FeedbackActivity.resources.getColorSafe(ColorIds.feedback_rating_bar_unchecked)
                        )

                        // Ratings of 1 or below are clamped to 1: a 0 calls setRating(1f), which
                        // fires this listener again with 1, and that call changes nothing, so it
                        // stops there.
                        setOnRatingBarChangeListener { ratingBar, stars, _ ->
                            val stars = stars.takeIf { it > 1 } ?: ratingBar.setRating(1f).let { 1f }

                            // Picks the description by star count, e.g. 3 stars gives index 2; max
                            // keeps the index at 0 or above.
                            ratingDescription.text = commentRatingDescription[max(0, stars.toInt() - 1)]

                            // Helper lambdas that resolve theme attributes through the scroll
                            // view's context and load resources for the tag views built below.
                            val attr2color =
                                { attrId: Int -> this@FeedbackActivity.findViewById<ConstraintLayout>(ViewIds.feedback_scroll_view).let { it.context.attr2color(attrId) } }
                            val attr2colorList =
                                { attrId: Int -> this@FeedbackActivity.findViewById<ConstraintLayout>(ViewIds.feedback_scroll_view).let { it.context.getColorStateListSafe(it.context.attr2res(attrId)) } }
                            val arrayResource =
                                { arrayResId: Int -> this@FeedbackActivity.resources.getStringArray(arrayResId) }
                            val drawable =
                                { drawableId: Int -> this@FeedbackActivity.resources.getDrawableSafe(drawableId, null) }
                            // A state set with one entry; a negated attribute means that state
                            // must be absent.
                            val stateSet2IntArray =
                                { attrId: Int -> intArrayOf(attrId) }

                            this@FeedbackActivity.findViewById<FlexboxLayout>(ViewIds.feedback_tag_group)
                                .apply {
                                    // The group's tag records which set is shown: null for none
                                    // yet, 0 for good and 1 for bad, matching SHOW_GOOD and
                                    // SHOW_BAD.
                                    val isGoodResult = tag == null
                                    // With max 5: rating 5 and tag null gives the good set and tag
                                    // 0; then rating 3 switches to the bad set and tag 1; then
                                    // rating 2 gives -1, so the existing bad tags and their checks
                                    // stay.
                                    tagSetId = when {
                                        ratingBar.max == stars.toInt() ->
                                            if (isGoodResult || tag == 1) {
                                                tag = 0

                                                ArrayIds.feedback_dialog_tags_good
                                            } else -1
                                        isGoodResult || tag == 0 -> {
                                            tag = 1

                                            ArrayIds.feedback_dialog_tags_bad
                                        }
                                        else -> -1
                                    }

                                    // Array resource ids are positive, so this passes exactly when
                                    // a new set was chosen.
                                    if (tagSetId > 0) {
                                        // Animates the layout change in the parent but leaves the
                                        // rating description out of the transition.
                                        TransitionManager.beginDelayedTransition(
                                            parent as ViewGroup,
                                            TargetExcludingTransition()
                                                .apply { excludeTarget(ViewIds.feedback_rating_description, true) }
                                        )

                                        // Drops the previous set's checkboxes together with their
                                        // checked state.
                                        removeAllViews()

                                        // The good set's size is used as the stride for the ids of
                                        // both sets.
                                        val commentTags = arrayResource(ArrayIds.feedback_dialog_tags_good)
                                        // distinct removes duplicate strings, so indexOf below
                                        // finds one position per tag.
                                        val currentTags = arrayResource(tagSetId).distinct()
                                        val totalTags = commentTags.size

                                        currentTags
                                            .sortedWith(TagComparator())
                                            .forEach { comment ->
                                                (layoutInflater.inflate(LayoutIds.feedback_tag, this, false) as CheckBox)
                                                    .apply {
                                                        val default =
                                                            attr2colorList(android.R.attr.textColorPrimary)
                                                        val accent =
                                                            attr2colorList(ResourceIds.attr.okui_colorAccentPlus)
                                                        val checked = stateSet2IntArray(android.R.attr.state_checked)
                                                        val unchecked =
                                                            stateSet2IntArray(-android.R.attr.state_checked)
                                                        val enabled =
                                                            stateSet2IntArray(android.R.attr.state_enabled)

                                                        // Both colors are read once for the enabled state
                                                        // and fixed into a checked/unchecked list. If the
                                                        // state does not match, opaque white is used.
                                                        val accentColor = accent!!.getColorForState(enabled, Color.WHITE)
                                                        val defaultColor = default!!.getColorForState(enabled, Color.WHITE)

                                                        // Checked tags show the accent color and unchecked
                                                        // ones the default text color.
                                                        setTextColor(
                                                            ColorStateList(arrayOf(checked, unchecked), intArrayOf(accentColor, defaultColor))
                                                        )
                                                    }
                                                    .apply {
                                                        // The tag id combines the tag's position with the tag set shown (good or bad)
                                                        setOnCheckedChangeListener { button, _ ->
                                                            @Suppress("USELESS_CAST") button.tag =
                                                                currentTags.indexOf(comment) +
                                                                    (this@FeedbackActivity.findViewById<FlexboxLayout>(ViewIds.feedback_tag_group).tag as Int) * totalTags + 1
                                                        }

                                                        // The label shown is the raw string from the array.
                                                        text = comment

                                                        // The checkbox was inflated with attachToRoot false,
                                                        // so it has to be added to the group explicitly.
                                                        this@FeedbackActivity.findViewById<FlexboxLayout>(ViewIds.feedback_tag_group).addView(this)

                                                        // The background switches drawables on the checked
                                                        // state and is tinted with colorAccent while
                                                        // enabled.
                                                        ViewCompat.setBackground(
                                                            this,
                                                            DrawableCompat.wrap(
                                                                StateListDrawable()
                                                                    .apply {
                                                                        val checked =
                                                                            stateSet2IntArray(android.R.attr.state_checked)
                                                                        val unchecked =
                                                                            stateSet2IntArray(-android.R.attr.state_checked)

                                                                        // A StateListDrawable picks the first state set that
                                                                        // matches, so checked is listed before unchecked.
                                                                        addState(checked, drawable(R.drawable.feedback_tag_checked))
                                                                        addState(unchecked, drawable(R.drawable.feedback_tag_unchecked))
                                                                    }
                                                            )
                                                                .apply {
                                                                    val enabled =
                                                                        stateSet2IntArray(android.R.attr.state_enabled)

                                                                    val accentColor =
                                                                        attr2color(android.R.attr.colorAccent)

                                                                    // MULTIPLY blends the accent color with the
                                                                    // drawable's own pixels instead of replacing them.
                                                                    DrawableCompat.setTintMode(this, PorterDuff.Mode.MULTIPLY)

                                                                    DrawableCompat.setTintList(
                                                                        this,
                                                                        ColorStateList(arrayOf(enabled), intArrayOf(accentColor))
                                                                    )
                                                                }
                                                        )
                                                    }
                                            }
                                    }
                                }
                        }
                    }
            }

        // Moves the rating to the top value; when this changes the rating, the listener above
        // shows the top description and the good tag set.
        this.findViewById<RatingBar>(ViewIds.feedback_rating_bar)
            .apply {
                setRating(max.toFloat())
            }
    }

    override fun onFeedBackSent() {
        // Wrapped in runOnUiThread because the callback may arrive off the main thread.
        this.runOnUiThread {
            this.findViewById<FullScreenProgressView>(ViewIds.feedback_send_progress)
                .makeGone()

            // The caller receives result code 1002 when the send succeeds.
            this.setResult(1002)

            this.finish()
        }
    }

    override fun onFeedBackSendError() {
        this.runOnUiThread {
            this.findViewById<FullScreenProgressView>(ViewIds.feedback_send_progress)
                .makeGone()

            // The activity stays open after an error, so the user can send again.
            this.showToast(getString(R.string.feedback_send_error))
        }
    }

    /**
     * The values match the literals 0 and 1 that the rating listener stores in the tag group's
     * tag.
     */
    companion object {
        const val SHOW_GOOD = 0
        const val SHOW_BAD = 1
    }
}
