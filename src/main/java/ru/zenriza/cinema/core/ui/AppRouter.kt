package ru.zenriza.cinema.core.ui

import androidx.fragment.app.Fragment
import ru.terrakok.cicerone.Router

class AppRouter : Router() {

    /** Opens the fragment on top, its back stack entry named tag. */
    fun navigateTo(tag: String, fragment: Fragment) = navigateTo(tag, fragment as Any)

    fun openScreen(tag: String, fragment: Fragment) = navigateTo(tag, fragment)

    /** Opens the next step of a flow, named after the fragment's class. */
    fun toNext(fragment: Fragment) = navigateTo(fragment.javaClass.simpleName, fragment)

    fun replace(tag: String, fragment: Fragment) = replaceScreen(tag, fragment)

    fun back() = exit()

    /** Leaves the flow back to its first screen. */
    fun goBack() = backTo(null)
}
