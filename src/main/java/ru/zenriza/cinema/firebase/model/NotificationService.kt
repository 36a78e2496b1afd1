/*
 * Retrofit API posting the push token; Completable reports only success or failure.
 */
package ru.zenriza.cinema.firebase.model

import retrofit2.http.Body
import retrofit2.http.POST
import ru.zenriza.cinema.firebase.model.entity.PushSubscribeRequest
import rx.Completable

interface NotificationService {

    @POST("v2/notification/subscribe")
    fun subscribe(@Body request: PushSubscribeRequest): Completable
}
