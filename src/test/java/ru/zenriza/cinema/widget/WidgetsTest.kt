/*
 * Checks three custom views on a plain AppCompatActivity. SeanceItemView binds a SeanceCinemaInfo
 * under SeanceDisplaySettings, and the test reads its texts, visibility and layout bounds.
 * IndicatorsView is resized and then given a selection. CalendarTabsView is bound to a ViewPager
 * through a CalendarPagerAdapter, and its tabs and the pager's current item must follow each
 * other.
 */
package ru.zenriza.cinema.widget

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.kinojamkirov.R
import ru.zenriza.cinema.shared.model.entity.SeanceDisplaySettings
import ru.zenriza.cinema.shared.viewmodel.SeanceCinemaInfo
import ru.zenriza.cinema.ui.CalendarItem
import ru.zenriza.cinema.ui.CalendarPagerAdapter

/** The seance item of the schedules, the calendar tabs of the release card and the banners' indicators. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own resumed activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun seanceItemShowsTheSeanceAsTheSettingsAsk() {
        val item = SeanceItemView(activity)
        // 30000 and 45000 differ, so the price shows as a range from the lower one: 30000 reads
        // "от 300". Hall "2" reads "Зал 2".
        val seance = SeanceCinemaInfo(7964, ZonedDateTime.of(2030, 1, 5, 19, 30, 0, 0, ZoneOffset.ofHours(3)),
            30000, 45000, "h1", "2", "Синема", "3D", true, emptyList())
        val all = SeanceDisplaySettings(format = true, hall = true, price = true, vipBadge = true)
        item.bind(seance, all)
        assertEquals(listOf("19:30", "3D", "от 300", "Зал 2"), AppRun.texts(item))
        assertEquals(View.VISIBLE, item.requireViewById<View>(R.id.seance_item_label).visibility)

        // The hall line lies under the card.
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        // UNSPECIFIED in both directions lets the item take its own size, and the layout then
        // places its children within that size.
        item.measure(unspecified, unspecified)
        item.layout(0, 0, item.measuredWidth, item.measuredHeight)
        val hall = item.requireViewById<View>(R.id.seance_item_hall_view)
        assertTrue(hall.top >= item.requireViewById<View>(R.id.seance_item_price_view).bottom)
        // The hall view's bottom equals the item's height, so it is the last thing in the item.
        assertEquals(item.measuredHeight, hall.bottom)

        // IMAX shows its icon instead of the format text, one price stands alone, the hall is switched off, no VIP.
        item.bind(seance.copy(formats = listOf(4), maxPrice = 30000, isVip = null), all.copy(hall = false))
        assertEquals(listOf("19:30", "300"), AppRun.texts(item))
        assertEquals(View.VISIBLE, item.requireViewById<View>(R.id.seance_item_format_imax_view).visibility)
        assertEquals(View.GONE, item.requireViewById<View>(R.id.seance_item_label).visibility)
    }

    @Test
    fun indicatorsSelectAnIndexAfterTheirSizeShrinks() {
        val indicators = IndicatorsView(activity)
        // The selection of 4 is set while there are five indicators. After the size shrinks to 3,
        // index 0 is selected, and the view must rebuild three children.
        indicators.size = 5
        indicators.selectedItemIndex = 4
        indicators.size = 3
        indicators.selectedItemIndex = 0
        assertEquals(3, indicators.childCount)
        // Indicators carry their index as tag, and the selected one is laid out wider than the
        // rest.
        assertTrue(indicators.findViewWithTag<View>(0).layoutParams.width > indicators.findViewWithTag<View>(1).layoutParams.width)
    }

    @Test
    fun calendarTabsSelectTheDateAndFollowThePager() {
        // 30 January of next year gives 30 Jan, 31 Jan and 1 Feb. The month changes on the third
        // day, and the dates stay in the future.
        val first = LocalDate.now().plusYears(1).withMonth(1).withDayOfMonth(30)
        val days = listOf(first, first.plusDays(1), first.plusDays(2))
        // Each page is a loading fragment. getDate finds a fragment's date by searching the
        // adapter's fragments map for that value.
        val adapter = object : CalendarPagerAdapter(activity.supportFragmentManager, days.map { CalendarItem(it, false) }) {
            override fun createFragment(date: LocalDate) = Fragment(R.layout.state_loading)
            override fun getDate(fragment: Fragment) = fragments.entries.first { it.value == fragment }.key
        }
        // The fragment pager adds its pages into a container with this id, so the pager needs one.
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        val tabs = CalendarTabsView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            // The pager gets a height of 600 px under the tabs.
            addView(pager, LinearLayout.LayoutParams.MATCH_PARENT, 600)
        })
        pager.adapter = adapter

        // Binding with days[2] selects index 2. Idling the main looper runs the posted work that
        // moves the pager and the tabs.
        tabs.bindDates(pager, adapter, days[2])
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        assertEquals(2, tabs.tabsAdapter.selectedPosition)

        // The month is named on the first day and where it changes.
        fun tab(position: Int) = tabs.findViewHolderForAdapterPosition(position)!!.itemView
        fun label(position: Int) = tab(position).requireViewById<TextView>(R.id.day_tab_label)
        assertEquals(days[0].format(DateFormats.standaloneMonth).lowercase(), label(0).text.toString())
        // The second day is in the same month, so its label is hidden but keeps its space.
        assertEquals(View.INVISIBLE, label(1).visibility)
        assertEquals(days[2].format(DateFormats.standaloneMonth).lowercase(), label(2).text.toString())
        // The middle day is 31 January.
        assertEquals("31", tab(1).requireViewById<TextView>(R.id.day_tab_day_number).text.toString())

        // A tap on a day turns the pager to it, and the selection follows.
        tab(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)
        assertEquals(0, tabs.tabsAdapter.selectedPosition)
        assertTrue(tab(0).isSelected)
    }
}
