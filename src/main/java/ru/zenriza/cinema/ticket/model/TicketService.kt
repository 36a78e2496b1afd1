package ru.zenriza.cinema.ticket.model

import retrofit2.http.GET
import ru.zenriza.cinema.ticket.model.entity.SaleResponse
import rx.Observable

/**
 * The orders of the signed-in account (by the account token header), newest first.
 */
interface TicketService {

    @GET("v2/account/sales")
    fun getSales(): Observable<List<SaleResponse>>
}
