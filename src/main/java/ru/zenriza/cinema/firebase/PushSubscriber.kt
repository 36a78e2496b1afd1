/*
 * Registers this device for push: gets the token from TokenOnSubscribe, pairs it with the device
 * id and posts both. SubscribeErrorAction reads analyticsSender from this instance.
 */
package ru.zenriza.cinema.firebase

import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.DeviceIdSource
import ru.zenriza.cinema.firebase.model.NotificationService
import ru.zenriza.cinema.firebase.model.entity.PushSubscribeRequest
import rx.Observable
import rx.functions.Action0

class PushSubscriber(
    val udidRetriever: DeviceIdSource,
    val notificationService: NotificationService,
    val analyticsSender: AnalyticsEvents
) {

    /**
     * Sends this device's push token and id to the backend; failures go to [SubscribeErrorAction].
     */
    fun onAppStart() {
        // toSingle errors unless exactly one token is emitted before completion; success does
        // nothing.
        Observable.create(TokenOnSubscribe)
            .toSingle()
            .flatMapCompletable { notificationService.subscribe(PushSubscribeRequest(udidRetriever.getDeviceId(), it)) }
            .subscribe(Action0 { }, SubscribeErrorAction(this))
    }
}
