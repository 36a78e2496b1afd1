/*
 * Turns router commands into FragmentManager transactions on a single container view. Forward,
 * Replace and shared-element commands swap the fragment in that container and record back stack
 * entries named by screen key. Back first lets the visible fragment consume the press, and
 * otherwise pops the stack or calls onExit. BackTo pops to a named entry or clears the whole
 * stack. Subclasses decide what exiting means through onExit, and any other command type throws.
 */
package ru.zenriza.cinema.core.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.zenriza.cinema.core.ui.navigation.SharedElementCommand
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

abstract class AppNavigator(
    private val fm: FragmentManager,
    private val containerId: Int
) : Navigator {

    override fun applyCommand(command: Command) {
        if (command is Forward) {
            // transitionData must be a Fragment, or the cast throws.
            fm.beginTransaction().replace(
                containerId,
                command.transitionData as Fragment
            ).addToBackStack(command.screenKey).commit()
            return
        }
        if (command is SharedElementCommand) {
            // Each pair supplies the transition name first and the view second, matching the
            // argument order of addSharedElement.
            val fragmentTransaction = command.sharedElements.toList().fold(fm.beginTransaction()) { f, p ->
                f.addSharedElement(p.second, p.first)
            }
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved.
            fragmentTransaction.replace(
                containerId,
                command.fragment
            ).addToBackStack(command.backStackName).commitAllowingStateLoss()
            return
        }
        if (command is Back) {
            val fragment = fm.findFragmentById(containerId)
            // The current fragment may consume the back press itself
            if (fragment !is BackPressHandler || !fragment.handlesBackPress()) {
                if (fm.backStackEntryCount > 0) {
                    fm.popBackStack()
                    return
                }
                // When there is nothing left to pop, the host is told to exit.
                onExit()
            }
            return
        }
        if (command is Replace) {
            // Popping the top entry before adding the new one keeps the stack depth unchanged.
            // With an empty stack, the new fragment is not added to the back stack and becomes the
            // root.
            if (fm.backStackEntryCount > 0) {
                fm.popBackStack()
                fm.beginTransaction().replace(
                    containerId,
                    command.transitionData as Fragment
                ).addToBackStack(command.screenKey).commit()
            } else {
                fm.beginTransaction().replace(
                    containerId,
                    command.transitionData as Fragment
                ).commit()
            }
            return
        }
        if (command !is BackTo) {
            throw IllegalStateException("Unimplemented")
        }
        fun clearBackStack() {
            if (fm.backStackEntryCount > 0) {
                val stackEntry = fm.getBackStackEntryAt(0)

                // Popping the oldest entry inclusively removes every entry, leaving the fragment
                // that was shown before any back stack transaction.
                fm.popBackStack(stackEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
        val screenKey = command.screenKey
        if (screenKey == null) {
            clearBackStack()
            return
        }
        // The loop only checks that the key exists. popBackStack with flags 0 then stops at the
        // matching entry and keeps it. An unknown key falls back to clearing the stack.
        for (i in 0 until fm.backStackEntryCount) {
            if (fm.getBackStackEntryAt(i).name == screenKey) {
                fm.popBackStack(screenKey, 0)
                return
            }
        }
        clearBackStack()
    }

    protected abstract fun onExit()
}
