// Stand-in for Cicerone 2.1.0 (ru.terrakok.cicerone), not served on Maven Central: only the members the app calls.
package ru.terrakok.cicerone.commands;

/** Goes back one screen, leaving when there is none. */
public class Back implements Command {
}
