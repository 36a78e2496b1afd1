// Stand-in for Cicerone 2.1.0 (ru.terrakok.cicerone), not served on Maven Central: only the members the app calls.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

public interface Navigator {
    void applyCommand(Command command);
}
