/*
 * Shows a row of day tabs that mirrors the pages of a ViewPager backed by a CalendarPagerAdapter.
 * bindDates turns the adapter's calendar list into per-day ViewModel records, finds the tab for
 * the requested date and installs a DaysAdapter that marks that tab selected. Each tab shows a
 * weekday, a day number and an optional label for today, tomorrow or a month change, with its own
 * colors for empty days. Tapping a tab moves the pager to the same index, so tab positions and
 * pager pages have to stay one-to-one.
 */
package ru.zenriza.cinema.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.util.Locale
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.core.CoreResources.AppStrings
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.isBusinessToday
import ru.zenriza.cinema.core.util.isBusinessTomorrow
import ru.zenriza.cinema.core.util.setVisibleOrInvisible
import ru.zenriza.cinema.ui.CalendarPagerAdapter
import ru.zenriza.cinema.ui.AppResources.CinemaIds
import ru.zenriza.cinema.ui.AppResources.Styleable
import ru.zenriza.cinema.ui.AppResources.Styles
import ru.zenriza.cinema.widget.TabsView.TabsAdapter

class CalendarTabsView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet,
) : TabsView(context, attrs), AppConfigProvider {

    // The flags are worked out once in toDayViewModels, so binding only reads them; isEmptyDay
    // switches every color on the tab to its empty variant.
    private data class ViewModel(
        val date: LocalDate,
        val isToday: Boolean,
        val isTomorrow: Boolean,
        val displayMonth: Boolean,
        val isEmptyDay: Boolean,
    )

    private inner class DaysAdapter(
        private val days: List<ViewModel>,
        selectedIndex: Int,
        viewPager: ViewPager,
    ) : TabsAdapter(viewPager) {

        init {
            notifyDataSetChanged()
            setSelectedPosition(selectedIndex)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val dayTabView = DayTabView(context, dayTabViewStyle)
            return DayViewHolder(dayTabView).apply {
                dayTabView.setOnClickListener {
                    // Tapping the tab that is already selected does nothing; any other tab sends
                    // its own position to the pager, whose page index equals the tab index.
                    if (adapterPosition != selectedPosition) {
                        // With no visible items both ends are RecyclerView.NO_POSITION, giving the
                        // range -1..-1, so the selected tab counts as off screen and the jump is
                        // not animated.
                        val adapterPosRange = tabsLayoutManager.run { findFirstVisibleItemPosition()..findLastVisibleItemPosition() }
                        val currentAdapterPos = tabsAdapter?.selectedPosition
                        // Animate the page change only while the current tab is on screen
                        val animateTransition =
                            currentAdapterPos != null && currentAdapterPos in adapterPosRange
                        viewPager.setCurrentItem(adapterPosition, animateTransition)
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as DayViewHolder).run {
                // Reads adapterPosition rather than position; a position outside days, including
                // -1, leaves the holder unbound.
                days.getOrNull(adapterPosition)?.let { day ->
                    dayTabView.isSelected = adapterPosition == selectedPosition
                    dayTabView.run {
                        val weekday = day.date.format(DateFormats.shortWeekday)
                        setWeekday(weekday)
                        setDayNumber(day.date.dayOfMonth)
                        val isToday = day.isToday
                        val isTomorrow = day.isTomorrow
                        val monthString =
                            day.date
                                .takeIf { day.displayMonth }
                                ?.format(DateFormats.standaloneMonth)
                        // The label is hidden when nothing applies. Because displayMonth is false
                        // for today and tomorrow, only one source is set, and the when below picks
                        // today, then tomorrow, then the month, lowercased in the default locale.
                        val displayLabel = isToday || isTomorrow || monthString != null
                        val isEmptyDay = day.isEmptyDay
                        val labelTextView = findViewById<TextView>(CinemaIds.day_tab_label)
                        labelTextView.setVisibleOrInvisible(displayLabel)
                        if (displayLabel) {
                            val labelText =
                                when {
                                    isToday -> getStringRes(AppStrings.date_today)
                                    isTomorrow -> getStringRes(AppStrings.date_tomorrow)
                                    monthString != null -> monthString
                                    else -> throw NullPointerException()
                                }.lowercase(Locale.getDefault())
                            labelTextView.text = labelText
                        }
                        // All four colors are set on every bind, so a recycled holder that last
                        // showed an empty day does not keep its empty colors.
                        ViewCompat.setBackgroundTintList(
                            findViewById<View>(CinemaIds.day_tab_background),
                            getColorStateList(
                                if (!isEmptyDay) bodyColor else emptyBodyColor,
                            ),
                        )
                        findViewById<TextView>(CinemaIds.day_tab_weekday).setTextColor(
                            getColorStateList(
                                if (!isEmptyDay) weekdayColor else emptyWeekdayColor,
                            ),
                        )
                        findViewById<TextView>(CinemaIds.day_tab_day_number).setTextColor(
                            getColorStateList(
                                if (!isEmptyDay) dayNumberColor else emptyDayNumberColor,
                            ),
                        )
                        labelTextView.setTextColor(
                            getColorStateList(
                                if (!isEmptyDay) dayLabelColor else emptyLabelColor,
                            ),
                        )
                    }
                }
            }
        }

        override fun getItemCount(): Int = days.size

        /**
         * Ids come from the date's hash, and are 0 for a position past the end of days.
         */
        override fun getItemId(position: Int): Long =
            days.getOrNull(position)?.date?.hashCode()?.toLong() ?: 0
    }

    private class DayViewHolder(val dayTabView: DayTabView) : RecyclerView.ViewHolder(dayTabView)

    // Read once from the CalendarTabsView_dayTabViewStyle attribute, falling back to
    // Theme_OKUI_DayTabView, and passed to every DayTabView that DaysAdapter creates.
    private val dayTabViewStyle: Int

    init {
        val array = context.obtainStyledAttributes(attrs, Styleable.CalendarTabsView)
        dayTabViewStyle = array.getResourceId(
            Styleable.CalendarTabsView_dayTabViewStyle,
            Styles.Theme_OKUI_DayTabView,
        )
        // The typed array must be recycled once its value has been read.
        array.recycle()

        setHasFixedSize(true)
        // Keeps up to eight off-screen tabs bound, so short scrolls back can reuse them without
        // rebinding.
        setItemViewCacheSize(8)

        addItemDecoration(
            SpacingItemDecoration(
                dpToPx(8),
                dpToPx(16),
                0L,
            ),
        )
    }

    // Example: calendar dates 10, 11, 12 with date 12 select index 2. A date not in the list gives
    // -1, which takeIf turns into null, and both that case and a null date fall back to 0.
    fun bindDates(viewPager: ViewPager, datesAdapter: CalendarPagerAdapter, date: LocalDate?) {
        val adapterPosition = date?.let { selected ->
            datesAdapter.calendar.indexOfFirst { it.date == selected }.takeIf { it >= 0 }
        } ?: 0
        val viewModels = datesAdapter.toDayViewModels()
        setUpWithAdapter(
            DaysAdapter(
                days = viewModels,
                selectedIndex = adapterPosition,
                viewPager = viewPager,
            ),
        )
        // Index 0 skips the pager call; any other index is posted to the pager's message queue and
        // applied without animation.
        if (adapterPosition > 0) {
            viewPager.post { viewPager.setCurrentItem(adapterPosition, false) }
        }
    }

    companion object {
        @JvmStatic
        private fun CalendarPagerAdapter.toDayViewModels(): List<ViewModel> {
            return calendar.mapIndexed { index, calendarItem ->
                val date = calendarItem.date
                val isToday = date.isBusinessToday()
                val isTomorrow = date.isBusinessTomorrow()
                val prevDate =
                    if (index > 0) calendar[index - 1].date else null
                // The month is shown on the first day and whenever it changes, but not for today or tomorrow
                val displayMonth =
                    !isToday && !isTomorrow && (prevDate == null || prevDate.monthValue != date.monthValue)
                ViewModel(
                    date, isToday, isTomorrow, displayMonth, calendarItem.isEmpty,
                )
            }
        }
    }
}
