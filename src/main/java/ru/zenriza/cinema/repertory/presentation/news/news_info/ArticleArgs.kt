package ru.zenriza.cinema.repertory.presentation.news.news_info

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import ru.zenriza.cinema.core.model.AnalyticsEvents

/**
 * The article to show and the screen it was opened from; travels in the fragment arguments.
 */
@Parcelize
data class ArticleArgs(val id: String, private val fromScreen: AnalyticsEvents.Screen) : Parcelable
