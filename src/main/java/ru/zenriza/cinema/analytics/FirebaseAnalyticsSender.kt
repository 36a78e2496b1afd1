/*
 * Sends analytics to Firebase Analytics. Parameter pairs are packed into a Bundle according to
 * their value type, and spaces in event names become underscores. The single key/value call sets a
 * user property instead of logging an event.
 */
package ru.zenriza.cinema.analytics

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import ru.zenriza.cinema.core.model.AnalyticsEvents

class FirebaseAnalyticsSender(
    private val firebase: FirebaseAnalytics
) : AnalyticsEvents() {

    override fun logEventWithParams(event: String, vararg parameters: Pair<String, Any?>) {
        val bundle = Bundle()
        parameters.forEach {
            // Int and Float are widened to Long and Double, so numbers reach the bundle as one of
            // two types; everything else, null included, goes through toString.
            when (it.second) {
                is Int -> bundle.putLong(it.first, (it.second as Int).toLong())
                is Long -> bundle.putLong(it.first, it.second as Long)
                is Float -> bundle.putDouble(it.first, (it.second as Float).toDouble())
                is Double -> bundle.putDouble(it.first, it.second as Double)
                else -> {
                    // Values over 100 characters are cut to 97 plus "...", so a 150-character
                    // value is stored as exactly 100 characters.
                    val value = it.second.toString()
                    bundle.putString(
                        it.first,
                        if (value.length > 100) value.take(97) + "..." else value
                    )
                }
            }
        }
        firebase.logEvent(event.replace(" ", "_"), bundle)
    }

    override fun logEventWithValue(key: String, value: String?) {
        firebase.setUserProperty(key, value)
    }

    override fun logEvent(key: String) {
        firebase.logEvent(key.replace(" ", "_"), null)
    }
}
