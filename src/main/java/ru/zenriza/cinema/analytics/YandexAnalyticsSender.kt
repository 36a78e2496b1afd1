/*
 * Reports parameterized events to AppMetrica as a JSON string that carries the app token under a
 * fixed key next to the caller's pairs; plain events and user values are accepted but ignored.
 */
package ru.zenriza.cinema.analytics

import android.util.Log

import com.yandex.metrica.YandexMetrica

import org.json.JSONObject

import ru.zenriza.cinema.core.model.AnalyticsEvents

@Suppress("DEPRECATION")
class YandexAnalyticsSender(
    private val appToken: String
) : AnalyticsEvents() {

    override fun logEvent(key: String) {
    }

    override fun logEventWithValue(key: String, value: String?) {
    }

    override fun logEventWithParams(event: String, vararg parameters: Pair<String, Any?>) {
        val params = JSONObject().apply {
            put("id приложения", appToken)
            parameters.forEach {
                // A pair reusing an earlier key overwrites it, and a null value removes the key.
                put(it.first, it.second)
            }
        }
        Log.i("YandexAppMetricaAnalyticsSender", "sendEvent($event, $params)")
        YandexMetrica.reportEvent(event, params.toString())
    }
}
