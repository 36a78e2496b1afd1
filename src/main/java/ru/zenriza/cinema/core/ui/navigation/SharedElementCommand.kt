package ru.zenriza.cinema.core.ui.navigation

import android.view.View
import androidx.fragment.app.Fragment
import ru.terrakok.cicerone.commands.Command

/** Opens fragment on top with shared element transitions: transition name → view. */
class SharedElementCommand(
    val fragment: Fragment,
    val backStackName: String?,
    val sharedElements: Map<String, View>
) : Command
