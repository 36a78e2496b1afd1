/*
 * Extension helpers shared by the UI layer: resource and plural formatting, dp and screen-percent
 * to pixel conversion, visibility and text binding for views, Picasso image loading, RecyclerView
 * diffing and haptics, theme attribute lookup, keyboard focus, and intents for video, calendar and
 * external apps. The AppConfigProvider variants read its resources and delegate to the Resources
 * variants. Fragment-bound helpers check the fragment's view both before scheduling and when the
 * work runs. saveSystemUiState and restoreSystemUiState form a pair: capture the bar state before
 * changing it, then hand the captured value back to restore it.
 */
package ru.zenriza.cinema.core.util

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.CalendarContract
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.transition.Transition
import android.transition.TransitionInflater
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ArrayRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.annotation.TransitionRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.BlurTransformation
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.withSign
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.TemporalAccessor
import ru.zenriza.cinema.core.R
import ru.zenriza.cinema.core.ui.RoundedCornersTransformation

fun AppConfigProvider.getStringRes(@StringRes resId: Int) = resources.getString(resId)

fun AppConfigProvider.getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?) =
    resources.getFormattedString(resId, *formatArgs)

fun AppConfigProvider.formatDate(@StringRes resId: Int, date: TemporalAccessor) =
    resources.formatDate(resId, date)

/**
 * A new DateTimeFormatter is built from the pattern text in the string resource on every call.
 * ofPattern throws on an invalid pattern, and format throws if the date lacks a field the pattern
 * needs.
 */
fun Resources.formatDate(@StringRes resId: Int, date: TemporalAccessor) =
    DateTimeFormatter.ofPattern(getString(resId)).format(date)

fun Resources.getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?) =
    getString(resId, *formatArgs)

fun AppConfigProvider.getQuantityString2(@PluralsRes resId: Int, count: Int) =
    resources.getQuantityString3(resId, count)

/**
 * The count is passed twice: once to choose the plural form and once as the format argument, so a
 * plural text containing a number placeholder shows the count itself.
 */
fun Resources.getQuantityString3(@PluralsRes resId: Int, count: Int) =
    getQuantityString(resId, count, count)

/**
 * The zero text is used only when count is 0 and zeroResId is given. With a null zeroResId, a
 * count of 0 falls through to the plural resource.
 */
fun AppConfigProvider.getQuantityStringOrZero(
    @PluralsRes resId: Int,
    count: Int,
    @StringRes zeroResId: Int?
) =
    if (count == 0 && (zeroResId != null)) getStringRes(zeroResId)
    else resources.getQuantityString(resId, count, count)

/**
 * Groups equal strings and writes each group once, in order of first appearance, since
 * mutableMapOf keeps insertion order. Groups of two or more are formatted with formatResId using
 * the value and count as arguments. For example, ["2D", "3D", "2D"] gives the formatted text for
 * ("2D", 2), then "3D", joined by separator. An empty list gives an empty string.
 */
fun Resources.collapseSameStrings(
    strings: List<String>,
    @StringRes formatResId: Int,
    separator: String
): String {
    val map = mutableMapOf<String, MutableList<String>>()
    strings.forEach { map.getOrPut(it) { mutableListOf() }.add(it) }
    return map.entries.map {
        val value = it.key
        val count = it.value.size
        if (count > 1) getFormattedString(formatResId, value, count) else value
    }.joinToString(separator)
}

fun Context.getColorSafe(@ColorRes resId: Int) = ContextCompat.getColor(this, resId)

fun Context.getColorStateListSafe(@ColorRes resId: Int) =
    ContextCompat.getColorStateList(this, resId)

fun Resources.getColorSafe(@ColorRes resId: Int) = ResourcesCompat.getColor(this, resId, null)

fun Resources.getDrawableSafe(@DrawableRes resId: Int, theme: Resources.Theme?): Drawable {
    return ResourcesCompat.getDrawable(this, resId, theme)!!
}

/**
 * Values within 1e-6 of zero map to 0. Any other value is scaled by density, floored at 1 px in
 * magnitude, given back its sign, then truncated toward zero. With density 2, 0.2 dp becomes 1
 * instead of 0. With density 2.625, -3 dp becomes -7.875, which gives -7.
 */
private fun AppConfigProvider.dpToPx(dp: Float) =
    if (abs(dp) > 1e-6) max(abs(dp) * resources.displayMetrics.density, 1F).withSign(dp).toInt() else 0

fun AppConfigProvider.dpToPx(dp: Int) = dpToPx(dp.toFloat())

/**
 * Uses the current display width, and percent is not clamped. With a width of 1080, 25 gives 270
 * and 150 gives 1620.
 */
fun AppConfigProvider.screenPercentToPx(percent: Int) =
    (resources.displayMetrics.widthPixels / 100.0 * percent).roundToInt()

fun Resources.dpToPx(dp: Int) = dpToPx(dp.toFloat())

/*
 * Converts a dp value to px without an app config provider.
 */
fun Resources.dpToPx(dp: Float) =
    object : AppConfigProvider {
        // Wraps the receiving Resources in a throwaway AppConfigProvider so the private float
        // conversion above is reused; this@dpToPx is the Resources instance.
        override fun getResources() = this@dpToPx
    }.dpToPx(dp)

/**
 * The view is checked before posting and again inside the posted block, because it can be
 * destroyed in between. If the fragment has no activity, nothing runs.
 */
fun Fragment.runOnUiThread(runnable: () -> Unit) {
    if (view == null) return
    activity?.runOnUiThread {
        if (view != null) runnable.invoke()
    }
}

/**
 * Throws IllegalStateException when the fragment is not attached. attachToRoot is false, so the
 * caller adds the returned view itself.
 */
fun Fragment.inflate(@LayoutRes resId: Int, container: ViewGroup): View =
    (activity ?: throw IllegalStateException())
        .let(LayoutInflater::from)
        .inflate(resId, container, false)

@TargetApi(Build.VERSION_CODES.KITKAT)
fun Fragment.inflateTransition(@TransitionRes resId: Int): Transition =
    TransitionInflater
        .from(activity)
        .inflateTransition(resId)

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.isVisible() = visibility == View.VISIBLE
fun View.isInvisible() = visibility == View.INVISIBLE
private fun View.isGone() = visibility == View.GONE

/**
 * Only switches between VISIBLE and GONE. A view that is INVISIBLE keeps that state for either
 * argument.
 */
fun View.setVisibleOrGone(isVisible: Boolean) {
    when {
        isVisible && isGone() -> makeVisible()
        !isVisible && isVisible() -> makeGone()
    }
}

/**
 * Only switches between VISIBLE and INVISIBLE. A GONE view stays GONE for either argument.
 */
fun View.setVisibleOrInvisible(isVisible: Boolean) {
    when {
        isVisible && isInvisible() -> makeVisible()
        !isVisible && isVisible() -> makeInvisible()
    }
}

fun <T : View> View.findViewByIdSafe(@IdRes id: Int) = findViewById<T>(id)

/**
 * Direct children only. A plain View gives an empty list.
 */
fun View.getChildren(): List<View> =
    if (this is ViewGroup) (0 until childCount).map(::getChildAt) else emptyList()

/**
 * Depth-first search in which the matches among descendants come before the receiver itself. The
 * receiver is included when it matches.
 */
fun View.findViewsByPredicate(p: (View) -> Boolean): List<View> =
    (if (this is ViewGroup) (0 until childCount)
        .map(::getChildAt)
        .flatMap { it.findViewsByPredicate(p) } else emptyList()) +
            (if (p(this)) listOf(this) else emptyList())

fun View.getViewsByArrayOfIds(
    @ArrayRes resId: Int
) = resources
    .obtainTypedArray(resId)
    .run {
        // Each array entry is read as an id, and -1 is used when an entry is not a resource. The
        // TypedArray must be recycled once it has been read, which is why the list is built first
        // and returned afterwards.
        val list = (0 until length()).map { this@getViewsByArrayOfIds.findViewByIdSafe<TextView>(getResourceId(it, -1)) }
        recycle()
        return@run list
    }

/**
 * Same double check as runOnUiThread, so a runnable posted before the fragment's view is destroyed
 * does nothing.
 */
fun View.postSafe(fragment: Fragment, runnable: () -> Unit) {
    if (fragment.view != null) post {
        if (fragment.view != null) runnable.invoke()
    }
}

fun Toolbar.setup(
    @StringRes titleResId: Int,
    @DrawableRes navigationIcon: Int,
    onNavigationClick: (View) -> Unit
) = setup(resources.getString(titleResId), navigationIcon, onNavigationClick)

fun Toolbar.setup(
    title: String,
    @DrawableRes navigationIcon: Int,
    onNavigationClick: (View) -> Unit
) {
    setTitle(title)
    // -1 means "leave the current navigation icon as it is". The click listener is still replaced.
    if (navigationIcon != -1) {
        setNavigationIcon(navigationIcon)
    }
    setNavigationOnClickListener { onNavigationClick(it) }
}

fun Toolbar.setupWithCenterLogo(
    @AttrRes logoAttrId: Int,
    @IdRes centerLogoViewId: Int,
    backupTitle: String?
) {
    val centerLogoView = findViewByIdSafe<ImageView>(centerLogoViewId)
    // A null result means the theme gives the attribute no resource. In that case the logo view is
    // hidden and backupTitle is shown instead. When the logo is found, the toolbar title is left
    // untouched.
    val logoResId = context.attr2resOrNull(logoAttrId)
    centerLogoView.setVisibleOrGone(logoResId != null)
    if (logoResId != null) {
        centerLogoView.setImageResource(logoResId)
    } else {
        setTitle(backupTitle)
    }
}

fun TextView.setTextOrGone(text: String?) {
    // For null or empty text, the old text stays in the view and only the visibility changes.
    // Visibility moves only between VISIBLE and GONE, so an INVISIBLE view stays invisible even
    // when new text is set.
    if (text.isNullOrEmpty()) {
        if (isVisible()) {
            makeGone()
        }
    } else {
        setText(text)
        if (isGone()) {
            makeVisible()
        }
    }
}

/**
 * Shows the given HTML and underlines every link in it.
 */
fun TextView.setHtmlText(htmlString: String) {
    // If the parsed result is not a Spannable, nothing is changed and the previous text stays.
    val html = Html.fromHtml(htmlString) as? Spannable
    html?.also { spannable ->
        val urls = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        for (span in urls) {
            // An underline span is laid over each link's exact range, and the URLSpan itself is
            // kept so the link still opens.
            spannable.setSpan(object : UnderlineSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = true
                }
            }, spannable.getSpanStart(span), spannable.getSpanEnd(span), 0)
        }
        text = spannable
        // Without LinkMovementMethod, taps on the spans would not open the links.
        movementMethod = LinkMovementMethod.getInstance()
    }
}

/**
 * Views are matched to strings by position. Strings beyond the number of views are dropped, and
 * views without a string are hidden. With 4 views and 2 strings, the first two are filled and
 * shown and the last two become GONE. With 3 views and 5 strings, only the first 3 strings are
 * used.
 */
fun List<TextView>.fillWithData(list: Collection<String>) {
    this
        .let {
            if (list.size > it.size) list.take(it.size) else list
        }
        .let { listData ->
            this
                .takeLast(this.size - listData.size)
                .onEach { it.makeGone() }

            this
                .zip(listData)
                .onEach {
                    it.first.setText(it.second)
                    it.first.makeVisible()
                }
        }
}

fun AppCompatEditText.onTextChanged(listener: (CharSequence) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // The listener receives only the new full text, on every change, including changes made in
        // code.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            listener(s)
        }
    })
}

fun ImageView.load(
    picasso: Picasso,
    url: String?,
    @DrawableRes placeholderResId: Int? = null,
    onSuccess: Callback? = null,
    width: Int? = null,
    height: Int? = null,
    radius: Int? = null,
    margin: Int? = null,
    blurRadius: Int = 0
) =
    loadImage(picasso, url, placeholderResId, onSuccess, width, height, radius, margin, blurRadius)

private fun ImageView.loadImage(
    picasso: Picasso,
    url: String?,
    @DrawableRes placeholderResId: Int? = null,
    onSuccess: Callback? = null,
    width: Int? = null,
    height: Int? = null,
    radius: Int? = null,
    margin: Int? = null,
    blurRadius: Int = 0
) {
    // Builder steps apply in this order: placeholder, ARGB_8888 decoding, resize with centerCrop
    // only when both width and height are given, rounded corners only when both radius and margin
    // are given, then blur last. Picasso runs the transformations in the order they are added, so
    // the blur is applied to the already rounded bitmap.
    picasso
        .load(url)
        .apply { if (placeholderResId != null) placeholder(placeholderResId) }
        .config(Bitmap.Config.ARGB_8888)
        .apply {
            if (width != null && height != null) {
                resize(width, height).centerCrop()
            }
        }
        .apply {
            if (radius != null && margin != null) {
                transform(RoundedCornersTransformation(radius.toFloat(), margin.toFloat()))
            }
        }
        .run { if (blurRadius > 0) transform(BlurTransformation(context, blurRadius)) else this }
        .into(this, onSuccess)
}

fun RecyclerView.updateData(newList: List<Any>, oldList: List<Any>) {
    // Identity and content are both judged by equals, so an edited item is dispatched as a removal
    // plus an insertion rather than a change. The adapter must be set (the !! throws otherwise)
    // and should already hold newList when the updates are dispatched.
    val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            newList[newItemPosition] == oldList[oldItemPosition]

        override fun getOldListSize() = oldList.size
        override fun getNewListSize() = newList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            newList[newItemPosition] == oldList[oldItemPosition]
    })
    diff.dispatchUpdatesTo(adapter!!)
}

fun TextInputLayout.showError(message: String?) {
    error = message
    // A null message clears the error and collapses the error area. Any non-null message enables
    // it.
    isErrorEnabled = message != null
}

fun View.constrainToBaselineOf(
    targetView: View,
    container: ConstraintLayout
) {
    // Clones the container's current constraints, adds a baseline-to-baseline link, and applies
    // the result back, so the other constraints are kept. Both views need ids inside this
    // container.
    ConstraintSet()
        .apply { clone(container) }
        .apply { connect(id, ConstraintSet.BASELINE, targetView.id, ConstraintSet.BASELINE) }
        .applyTo(container)
}

/**
 * Color.parseColor throws IllegalArgumentException for text it cannot parse.
 */
fun String.parseColor() = Color.parseColor(this)

/**
 * The drawable is wrapped and then mutated so the tint does not spread to other drawables that
 * share the same constant state. The returned drawable may be the wrapper rather than the
 * receiver.
 */
fun Drawable.tintDrawable(@ColorInt color: Int): Drawable =
    DrawableCompat.wrap(this).mutate().also { DrawableCompat.setTint(it, color) }

fun TextView.tintCompoundDrawables(@ColorInt color: Int) {
    // Compound drawables come in the order left, top, right, bottom, and null slots stay null.
    // setCompoundDrawables keeps each drawable's existing bounds.
    compoundDrawables.map { it?.tintDrawable(color) ?: it }
        .also { setCompoundDrawables(it[0], it[1], it[2], it[3]) }
}

fun Context.attr2res(@AttrRes attrResId: Int): Int =
    obtainStyledAttributes(intArrayOf(attrResId))
        .run {
            // -1 marks an attribute that resolves to no resource. It turns into an
            // IllegalArgumentException here and into null in attr2resOrNull.
            val resourceId = getResourceId(0, -1)
            recycle()
            resourceId
        }
        .takeIf { it != -1 } ?: throw IllegalArgumentException("Unable to retrieve resource id by attribute")

fun Context.attr2resOrNull(@AttrRes attrResId: Int): Int? =
    obtainStyledAttributes(intArrayOf(attrResId))
        .run {
            val resourceId = getResourceId(0, -1)
            recycle()
            resourceId
        }
        .takeIf { it != -1 }

fun Context.attr2color(@AttrRes attrResId: Int): Int {
    val value = TypedValue()
    // resolveAttribute follows references, and value.data holds the resolved value. The call
    // throws when the theme does not define the attribute.
    return if (theme.resolveAttribute(attrResId, value, true)) value.data else throw IllegalArgumentException("Unable to retrieve value by attribute")
}

fun View.focusAndShowKeyboard() {
    requestFocus()

    // If the window has no focus yet, for example just after it opens, showing is deferred to the
    // first focus gain. The listener then removes itself so it fires only once.
    if (hasWindowFocus()) {
        KeyboardShower.showKeyboard(this)
    } else {
        viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    KeyboardShower.showKeyboard(this@focusAndShowKeyboard)
                    viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
    }
}

private object KeyboardShower {
    fun showKeyboard(view: View) {
        // Nothing is shown if the view lost focus in the meantime. The request is posted to the
        // view's queue rather than made at once.
        if (view.isFocused) {
            view.post {
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}

fun TypedArray.getFloatDimensionOrNull(index: Int): Float? =
    if (hasValue(index)) {
        // NEGATIVE_INFINITY serves as the "not set" default, so the result is null both when there
        // is no value and when that default comes back.
        getDimension(
            index,
            Float.NEGATIVE_INFINITY
        ).takeIf { it != Float.NEGATIVE_INFINITY }
    } else null

fun Context.showToast(text: String) =
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

fun Context.showToast(@StringRes resId: Int, duration: Int) =
    Toast.makeText(this, resId, duration).show()

fun Fragment.openVideoUrl(
    url: String,
    onSuccess: (Intent) -> Unit,
    onFailed: (Intent) -> Unit = {}
) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(Uri.parse(url), "video/mp4")
    }
    // Throws if the fragment is detached. This function only reports the outcome: onSuccess
    // receives the intent when an exported activity handles video/mp4 for the URL, and it is up to
    // the caller to start it. No handler, or a non-exported one, calls onFailed.
    intent.resolveActivityInfo(activity!!.packageManager, intent.flags)
        ?.also { if (it.exported) onSuccess(intent) else onFailed(intent) }
        ?: onFailed(intent)
}

/**
 * Fades to transparent over 200 ms, then SetGoneRunnable sets the view to GONE. Alpha stays at 0,
 * so showing the view again also requires setting its alpha back.
 */
fun View.animateGone() =
    animate()
        .alpha(0f)
        .setDuration(200L)
        .withEndAction(SetGoneRunnable(this))
        .start()

fun RecyclerView.vibrateOnScroll() {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        private var lastPosition = 0
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val lm = recyclerView.layoutManager as LinearLayoutManager
            // The leading edge follows the scroll direction: the last visible item when scrolling
            // right, otherwise the first one. Vertical scrolls have dx 0 and so use the first
            // visible item. The layout manager must be a LinearLayoutManager, or the cast throws.
            val position = if (dx > 0) lm.findLastVisibleItemPosition() else lm.findFirstVisibleItemPosition()
            // Vibrates once each time the tracked position changes, and -1 (no items) is ignored.
            // lastPosition starts at 0, so the first change away from item 0 also vibrates.
            if (lastPosition != position && position != -1) {
                lastPosition = position
                recyclerView.isHapticFeedbackEnabled = true
                recyclerView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }
        }
    })
}

fun DialogFragment.safeShow(fragmentManager: FragmentManager, tag: String) {
    // Repeated calls with the same tag show at most one dialog while a fragment with that tag
    // exists.
    if (fragmentManager.findFragmentByTag(tag) == null) show(fragmentManager, tag)
}

fun WebView.enableDarkThemeSupport() {
    // Does nothing where the WebView lacks the force-dark feature. Otherwise night mode selects 2
    // and any other mode selects 0.
    if (!WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) return
    val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    val forceDark =
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) 2 else 0
    WebSettingsCompat.setForceDark(settings, forceDark)
}

fun Activity.setLightStatusBar(isLight: Boolean) {
    // A light status bar here means the light-status-bar flag is cleared
    window?.decorView?.run {
        // Only the light-status-bar bit is changed; all other system UI flags are kept. A missing
        // window means no change.
        systemUiVisibility =
            if (isLight) systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            else systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

/**
 * isLightStatusBar is true when the flag is cleared, matching what setLightStatusBar expects.
 * Without a window, the fallbacks are light true, the theme's colorPrimary (which throws if the
 * theme does not define it), and white.
 */
fun Activity.saveSystemUiState(): SystemUiState {
    return SystemUiState(
        isLightStatusBar = window?.decorView?.run { (systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0 }
            ?: true,
        statusBarColor = window?.statusBarColor ?: attr2color(R.attr.colorPrimary),
        navigationBarColor = window?.navigationBarColor ?: Color.WHITE
    )
}

fun Activity.restoreSystemUiState(state: SystemUiState) {
    // Colors are restored only when a window exists, and the light flag is applied afterwards
    // either way.
    window?.let {
        it.navigationBarColor = state.navigationBarColor
        it.statusBarColor = state.statusBarColor
    }
    setLightStatusBar(state.isLightStatusBar)
}

/**
 * Seconds times 1000, so fractions of a second are dropped: 19:00:00.750 becomes the millisecond
 * value for 19:00:00.000.
 */
private fun ZonedDateTime.toEpochMillisecond() = this.toEpochSecond() * 1000L

fun createCalendarEventIntent(
    title: String?,
    description: String?,
    location: String?,
    begin: ZonedDateTime?,
    duration: Int?
): Intent = Intent(Intent.ACTION_INSERT).apply {
    data = CalendarContract.Events.CONTENT_URI
    putExtra(CalendarContract.Events.TITLE, title)
    putExtra(CalendarContract.Events.EVENT_LOCATION, location)
    putExtra(CalendarContract.Events.DESCRIPTION, description)
    // Begin and end times are added only when begin is given, and the end time only when duration
    // is also given. Duration is in minutes: a 19:00 begin with 135 gives an end of 21:15.
    begin?.let { _begin ->
        putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, _begin.toEpochMillisecond())
        duration?.let { putExtra(CalendarContract.EXTRA_EVENT_END_TIME, _begin.plusMinutes(it.toLong())?.toEpochMillisecond())}
    }
}

fun Context.browseAppOrShowError(
    intent: Intent,
    @StringRes errorResId: Int,
    anchorView: View?,
    @StringRes chooserTitleResId: Int? = null
) {
    // also returns the resolved info, so the snackbar branch runs only when no activity resolves
    // or the resolved one is not exported. With a null anchorView, a failure shows nothing.
    intent.resolveActivityInfo(packageManager, intent.flags)
        ?.takeIf { it.exported }
        ?.also {
            // When a chooser title is given, the intent is wrapped in a system chooser with that
            // title. Otherwise it is started directly.
            val newIntent = if (chooserTitleResId != null) {
                Intent.createChooser(intent, resources.getString(chooserTitleResId)) ?: intent
            } else {
                intent
            }
            startActivity(newIntent)
        } ?: anchorView?.showSnackbar(errorResId)
}

fun View.showSnackbar(@StringRes errorResId: Int) = Snackbar.make(this, errorResId, Snackbar.LENGTH_SHORT).show()

/**
 * End action for animateGone. It keeps a reference to the view until the animation ends.
 */
private class SetGoneRunnable(private val v: View): Runnable {
    override fun run() {
        v.makeGone()
    }
}
