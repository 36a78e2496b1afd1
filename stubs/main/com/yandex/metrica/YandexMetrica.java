// Stand-in for Yandex AppMetrica (com.yandex.metrica), not served on Maven Central: only the members the app calls.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** No metrics service here: reported events are recorded in memory, in order, for runs and tests to read. */
public final class YandexMetrica {
    /** reportEvent calls as (name, JSON value). */
    public static final List<Map.Entry<String, String>> EVENTS = Collections.synchronizedList(new ArrayList<>());
    /** The config given to activate, null before. */
    public static volatile YandexMetricaConfig config;

    private YandexMetrica() {}

    public static void activate(Context context, YandexMetricaConfig config) { YandexMetrica.config = config; }

    public static void enableActivityAutoTracking(Application application) {}

    public static void reportEvent(String eventName, String jsonValue) { EVENTS.add(new SimpleImmutableEntry<>(eventName, jsonValue)); }
}
