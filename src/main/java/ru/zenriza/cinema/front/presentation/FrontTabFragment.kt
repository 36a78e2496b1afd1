/*
 * Child fragments form one tab's stack, and FrontActivity supplies one Cicerone per tag. The
 * navigator attaches on resume and detaches on pause, so only a resumed tab executes its router's
 * commands.
 */
package ru.zenriza.cinema.front.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.ui.AppNavigator
import ru.zenriza.cinema.front.R

/**
 * Holds one tab's screen stack: while resumed it shows the commands of the tab's router (the tab key is its tag).
 */
class FrontTabFragment : Fragment() {

    private val navigator by lazy {
        object : AppNavigator(childFragmentManager, R.id.front_tab_container) {
            override fun onExit() {
                // Exiting from a tab's root closes the whole activity.
                activity?.finish()
            }
        }
    }

    /**
     * Requires a tag and a FrontActivity host; otherwise it throws NullPointerException or
     * ClassCastException.
     */
    private val cicerone get() = (activity as FrontActivity).ciceroneFor(tag!!)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.front_tab_container }

    override fun onResume() {
        super.onResume()
        cicerone.navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        cicerone.navigatorHolder.removeNavigator()
        super.onPause()
    }
}
