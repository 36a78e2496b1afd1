// Stand-in for Cicerone 2.1.0 (ru.terrakok.cicerone), not served on Maven Central: only the members the app calls.
package ru.terrakok.cicerone.commands;

/** Goes back to the screen with the key, or to the root when the key is null. */
public class BackTo implements Command {
    private final String screenKey;

    public BackTo(String screenKey) { this.screenKey = screenKey; }

    public String getScreenKey() { return screenKey; }
}
