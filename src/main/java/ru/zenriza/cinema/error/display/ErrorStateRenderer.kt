/*
 * Fills a StateView's error layout with the image, title, subtitle and optional action button for
 * a given error. showError takes content from ErrorContent.fromError first, then from the caller's
 * fallback, then from the UnknownError content, and only then applies errorContentMap.
 * showErrorDefault and showErrorWithActionTitle are shortcuts that fix some of its arguments.
 */
package ru.zenriza.cinema.error.display

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getDrawableSafe
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.nullIfBlank
import ru.zenriza.cinema.core.util.setTextOrGone
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.error.ui.view.R
import ru.zenriza.cinema.error.d.UnknownError
import ru.zenriza.cinema.presentation.strategy.StatefulView
import ru.zenriza.cinema.widget.state.StateView

interface ErrorStateRenderer<T> : AppConfigProvider, StateViewHolder, StatefulView<T> {

    fun showError(
        error: Any?,
        @StringRes actionTitleResId: (error: Any?) -> Int? = { null },
        onActionClick: (error: Any?, actionView: View) -> Unit = { _, _ -> },
        errorContentMap: (ErrorContent) -> ErrorContent = { errorContent -> errorContent },
        errorContentFallback: (Any?) -> ErrorContent? = { null },
        alwaysShowActionView: Boolean = true
    ) {

        val stateView = stateView()
        // In the ERROR state the existing error view is updated in place; in any other state
        // createErrorView supplies a new one. A null view skips all rendering.
        val errorView = when (stateView.state) {
            StateView.State.ERROR -> stateView.error
            else -> stateView.createErrorView()
        } as ViewGroup?

        errorView?.run {

            val imageView = findViewByIdSafe<ImageView>(R.id.error_image)
            val titleView = findViewByIdSafe<TextView>(R.id.error_title)
            val subtitleView = findViewByIdSafe<TextView>(R.id.error_subtitle)
            val actionPrimary = findViewByIdSafe<TextView>(R.id.error_action)

            // Known content first, then the caller's fallback, then the unknown-error content.
            val viewContent = (error.run(ErrorContent.Companion::fromError) ?: error.run(
                errorContentFallback
            ) ?: UnknownError.run(ErrorContent.Companion::fromError)!!).run(
                errorContentMap
            )

            // Destructures in ErrorContent's declaration order: title, subtitle, image. The step
            // above relies on fromError mapping UnknownError to content; otherwise the !! throws a
            // NullPointerException when both earlier sources return null.
            val (titleRes, subtitleRes, imageRes) = viewContent

            val finalTitle = getStringRes(titleRes)
            val finalSubtitle = getStringRes(subtitleRes)

            titleView?.setTextOrGone(finalTitle.nullIfBlank())
            subtitleView?.setTextOrGone(finalSubtitle.nullIfBlank())
            imageView?.setImageDrawable(this@ErrorStateRenderer.resources.getDrawableSafe(imageRes, null))

            actionPrimary.setVisibleOrGone(alwaysShowActionView)

            // When alwaysShowActionView is false, the action's text and click listener are left
            // untouched, so values set by an earlier call stay on a reused view.
            if (alwaysShowActionView) {
                actionTitleResId(error)?.let { id -> actionPrimary.setText(id) }
                actionPrimary.setOnClickListener { actionView -> onActionClick(error, actionView) }
            }
        }
    }

    fun showErrorDefault(error: Any) =
        showError(error, { null }, { _, _ -> }, alwaysShowActionView = false)

    fun showErrorWithActionTitle(
        error: Any?,
        @StringRes actionTitleResId: Int?,
        onActionClick: (actionView: View) -> Unit
    ) =
        showError(error, { actionTitleResId }, { _, actionView -> onActionClick(actionView) })
}
