/*
 * Builds one analytics object that fans every call out to a Firebase sender and an AppMetrica
 * sender, and passes it to SenderHolder. Construction creates the Firebase sender from the
 * application context, activates AppMetrica with the given key and enables its activity
 * auto-tracking, then fixes the sender order. Each of the three logging methods calls the same
 * method on both senders, Firebase first.
 */
package ru.zenriza.cinema.analytics.composite

import android.app.Application

import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import ru.zenriza.cinema.analytics.FirebaseAnalyticsSender
import ru.zenriza.cinema.analytics.YandexAnalyticsSender
import ru.zenriza.cinema.core.component.SenderHolder
import ru.zenriza.cinema.core.model.AnalyticsEvents

class CompositeAnalytics(
    application: Application,
    yandexAppMetricaKey: String,
    appToken: String
) : SenderHolder(
    object : AnalyticsEvents() {

        private val senders: Array<AnalyticsEvents>

        init {

            val firebaseSender =
                FirebaseAnalyticsSender(
                    FirebaseAnalytics.getInstance(
                        application.applicationContext
                    )
                )

            val yandexSender = YandexAnalyticsSender(appToken)
            // Activation runs in the constructor, so AppMetrica is set up before any event can
            // reach YandexAnalyticsSender, which reports through the static YandexMetrica API.
            YandexMetrica.activate(
                application.applicationContext,
                YandexMetricaConfig.newConfigBuilder(yandexAppMetricaKey).build()
            )
            YandexMetrica.enableActivityAutoTracking(application)

            senders = arrayOf(firebaseSender, yandexSender)
        }

        override fun logEventWithParams(event: String, vararg parameters: Pair<String, Any?>) {
            senders.forEach {
                it.logEventWithParams(event, *parameters)
            }
        }

        override fun logEvent(key: String) {
            senders.forEach {
                it.logEvent(key)
            }
        }

        override fun logEventWithValue(key: String, value: String?) {
            senders.forEach {
                it.logEventWithValue(key, value)
            }
        }
    }
)
