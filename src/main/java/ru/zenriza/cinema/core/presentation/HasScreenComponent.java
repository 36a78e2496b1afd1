package ru.zenriza.cinema.core.presentation;

import ru.zenriza.cinema.core.component.AppComponent;

/**
 * The Application as the holder of the app-wide component that each screen builds its own from. A Java getter, so
 * that Kotlin callers may read it as the property `component` too.
 */
public interface HasScreenComponent {

    AppComponent getComponent();
}
