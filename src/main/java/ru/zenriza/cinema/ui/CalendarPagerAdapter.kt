/*
 * Supplies a ViewPager with one fragment per calendar date, keyed by date rather than by position,
 * and leaves it to subclasses to create fragments and to map them back to dates. Fragment adds and
 * removes made in instantiateItem and destroyItem go into one shared pending transaction, which
 * finishUpdate commits. When a page is destroyed, its fragment's saved state stays in savedStates,
 * and a later fragment for the same date starts from it. saveState and restoreState carry both
 * maps through a Bundle, and setPrimaryItem moves menu visibility and the visible hint to the
 * current page.
 */
package ru.zenriza.cinema.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter
import kotlin.properties.Delegates
import org.threeten.bp.LocalDate

abstract class CalendarPagerAdapter(
    private val fragmentManager: FragmentManager,
    val calendar: List<CalendarItem>
) : PagerAdapter() {

    val fragments: MutableMap<LocalDate, Fragment> = mutableMapOf()
    private var currentTransaction: FragmentTransaction? = null
    private val savedStates = mutableMapOf<LocalDate, Fragment.SavedState?>()
    /**
     * The vetoable callback runs before the value is stored. It hides the old fragment and shows
     * the new one, then refuses the assignment when the same fragment is set again, so repeated
     * setPrimaryItem calls for one page change nothing.
     */
    private var currentPrimaryFragment: Fragment? by Delegates.vetoable(null) { _, previousFragment: Fragment?, newFragment: Fragment? ->
        if (previousFragment != newFragment) {
            previousFragment?.setMenuVisibility(false)
            previousFragment?.userVisibleHint = false
            newFragment?.setMenuVisibility(true)
            newFragment?.userVisibleHint = true
        }
        return@vetoable previousFragment != newFragment
    }

    abstract fun createFragment(date: LocalDate): Fragment

    /**
     * This must return the date the fragment was created for, because getItemPosition looks that
     * date up in calendar.
     */
    abstract fun getDate(fragment: Fragment): LocalDate

    // Start of a page update: the container needs an id
    final override fun startUpdate(container: ViewGroup) {
        if (container.id == View.NO_ID) throw IllegalStateException("ViewPager with adapter $this requires a view id")
    }

    // Returns the fragment of the page, creating it if needed
    final override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val date = calendar.getOrNull(position)?.date
            ?: throw IllegalStateException("position is out of calendar")
        val existedFragment = fragments[date]
        // Returning the fragment already held for this date keeps the same fragment from being
        // added twice.
        if (existedFragment != null) return existedFragment
        // One transaction gathers all adds and removes until finishUpdate(container) runs it.
        if (currentTransaction == null) currentTransaction = fragmentManager.beginTransaction()
        val newFragment = createFragment(date)
        // This restores the state kept by destroyItem, so a page that is swiped away and back
        // comes back as it was.
        savedStates[date]?.let { newFragment.setInitialSavedState(it) }
        // New pages start hidden, and only setPrimaryItem makes one visible.
        newFragment.setMenuVisibility(false)
        newFragment.userVisibleHint = false
        fragments[date] = newFragment
        currentTransaction?.add(container.id, newFragment)
        return newFragment
    }

    // Drops the fragment of the page, keeping its saved state
    final override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }
        // If position lies outside calendar, the fragment is still removed from the manager, but
        // no state is kept for it.
        calendar.getOrNull(position)?.let {
            // saveFragmentInstanceState works only on a fragment that is added to this manager.
            if (fragment.isAdded) {
                savedStates[it.date] = fragmentManager.saveFragmentInstanceState(fragment)
            }
            fragments.remove(it.date)
        }
        currentTransaction?.remove(fragment)
    }

    // Makes the given fragment the current one
    final override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        currentPrimaryFragment = obj as Fragment
    }

    // End of a page update: runs the pending transaction
    final override fun finishUpdate(container: ViewGroup) {
        // commitAllowingStateLoss does not throw when the commit comes after the host's state was
        // saved, but that commit may be lost.
        currentTransaction?.commitAllowingStateLoss()
        currentTransaction = null
    }

    final override fun isViewFromObject(view: View, obj: Any): Boolean {
        return (obj as Fragment).view === view
    }

    // Number of pages
    final override fun getCount(): Int {
        return calendar.size
    }

    // Page index of the fragment's date
    final override fun getItemPosition(obj: Any): Int {
        val date = getDate(obj as Fragment)
        val index = calendar.indexOfFirst { it.date == date }
        // POSITION_NONE makes the ViewPager destroy the page. This happens when the fragment's
        // date is no longer in calendar after the list changes.
        return if (index < 0) {
            PagerAdapter.POSITION_NONE
        } else {
            index
        }
    }

    // Saves the fragment states and the added fragments
    final override fun saveState(): Parcelable? {
        val bundle = Bundle()
        savedStates.forEach { (date, fragmentState) ->
            bundle.putParcelable(savedStateKey(date), fragmentState)
        }
        // Only added fragments can be stored with putFragment. Fragments whose add is still
        // pending are skipped.
        val addedFragments = fragments.filterValues { it.isAdded }
        addedFragments.forEach { (date, fragment) ->
            fragmentManager.putFragment(bundle, fragmentKey(date), fragment)
        }
        return bundle
    }

    // Restores what saveState() has saved
    final override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        if (state is Bundle) {
            state.classLoader = loader
            savedStates.clear()
            fragments.clear()
            // Only dates in the current calendar are read back, so entries for other dates are
            // dropped.
            calendar.forEach { item ->
                state.getParcelable<Fragment.SavedState>(savedStateKey(item.date))?.let {
                    savedStates[item.date] = it
                }
                fragmentManager.getFragment(state, fragmentKey(item.date))?.apply {
                    setMenuVisibility(false)
                    fragments[item.date] = this
                }
            }
        }
    }

    /**
     * Keys use the epoch day, so 1970-01-02 gives "s1" here and "f1" in fragmentKey. The two
     * prefixes keep the two kinds of entries apart in one bundle.
     */
    private fun savedStateKey(date: LocalDate): String = "s${date.toEpochDay()}"

    private fun fragmentKey(date: LocalDate): String = "f${date.toEpochDay()}"
}
