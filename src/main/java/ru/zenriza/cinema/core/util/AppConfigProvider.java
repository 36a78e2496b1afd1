package ru.zenriza.cinema.core.util;

import android.content.res.Resources;

/**
 * Gives access to the app resources. Fragments, activities, views and the application already have
 * getResources(); view holders and adapters return their view's resources.
 */
public interface AppConfigProvider {
    Resources getResources();
}
