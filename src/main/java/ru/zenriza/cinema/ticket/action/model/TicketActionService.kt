package ru.zenriza.cinema.ticket.action.model

import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * Refund and removal (archiving) of an order or of its extra order, each named by its id and token.
 */
interface TicketActionService {

    @POST("v2/sale/{sale_id}/refund")
    fun postRefund(@Path("sale_id") id: String, @Query("token") token: String): Observable<Any>

    @POST("v2/sale/{sale_id}/remove")
    fun postRemove(@Path("sale_id") id: String, @Query("token") token: String): Observable<Any>
}
