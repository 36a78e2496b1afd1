/*
 * Handles a failed push subscription: HTTP errors are also reported to analytics with their status
 * code and message, under the splash screen and subscribe action. Every error is logged.
 */
package ru.zenriza.cinema.firebase

import android.util.Log
import retrofit2.HttpException
import ru.zenriza.cinema.core.model.AnalyticsEvents
import rx.functions.Action1

class SubscribeErrorAction(
    private val pushSubscriber: PushSubscriber
) : Action1<Throwable> {

    override fun call(t: Throwable) {
        if(t is HttpException){
            pushSubscriber.analyticsSender.trackError(
                AnalyticsEvents.Screen.SPLASH,
                AnalyticsEvents.UserAction.SUBSCRIBE_TO_PUSH,
                "Необработанная ошибка с message: ${t.message()}",
                t.code()
            )

        }

        Log.e("PushNotifications", "Unable to subscribe for push notifications", t)
    }
}
