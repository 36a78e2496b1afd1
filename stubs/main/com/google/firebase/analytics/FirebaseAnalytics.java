// Stand-in for firebase-analytics (com.google.firebase.analytics), not served on Maven Central: only the members the app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** No analytics service here: every call is recorded in memory, in order, for runs and tests to read. */
public final class FirebaseAnalytics {
    /** logEvent calls as (name, params). */
    public static final List<Map.Entry<String, Bundle>> EVENTS = Collections.synchronizedList(new ArrayList<>());
    /** setUserProperty calls as (name, value); a null value clears the property. */
    public static final List<Map.Entry<String, String>> USER_PROPERTIES = Collections.synchronizedList(new ArrayList<>());
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) { return INSTANCE; }

    public void logEvent(String name, Bundle params) { EVENTS.add(new SimpleImmutableEntry<>(name, params)); }

    public void setUserProperty(String name, String value) { USER_PROPERTIES.add(new SimpleImmutableEntry<>(name, value)); }
}
