// Stand-in for Cicerone 2.1.0 (ru.terrakok.cicerone), not served on Maven Central: only the members the app calls.
package ru.terrakok.cicerone;

import java.util.ArrayDeque;
import java.util.Queue;
import ru.terrakok.cicerone.commands.Command;

/** Holds commands while no navigator is set and replays them, in order, to the next one. */
class CommandBuffer implements NavigatorHolder {
    private Navigator navigator;
    private final Queue<Command> pending = new ArrayDeque<>();

    @Override public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
        while (this.navigator != null && !pending.isEmpty()) this.navigator.applyCommand(pending.poll());
    }

    @Override public void removeNavigator() { navigator = null; }

    void executeCommand(Command command) {
        if (navigator != null) navigator.applyCommand(command); else pending.add(command);
    }
}
