// Stand-in for Cicerone 2.1.0 (ru.terrakok.cicerone), not served on Maven Central: only the members the app calls.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

public class Router extends BaseRouter {
    public void navigateTo(String screenKey) { navigateTo(screenKey, null); }

    public void navigateTo(String screenKey, Object data) { executeCommand(new Forward(screenKey, data)); }

    public void newScreenChain(String screenKey, Object data) {
        executeCommand(new BackTo(null));
        executeCommand(new Forward(screenKey, data));
    }

    public void newRootScreen(String screenKey, Object data) {
        executeCommand(new BackTo(null));
        executeCommand(new Replace(screenKey, data));
    }

    public void replaceScreen(String screenKey, Object data) { executeCommand(new Replace(screenKey, data)); }

    public void backTo(String screenKey) { executeCommand(new BackTo(screenKey)); }

    public void finishChain() {
        executeCommand(new BackTo(null));
        executeCommand(new Back());
    }

    public void exit() { executeCommand(new Back()); }
}
