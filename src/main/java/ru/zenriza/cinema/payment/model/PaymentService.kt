/*
 * Declares Retrofit endpoints for sales, each returning an RxJava Observable. A sale is created
 * first, and the returned sale id then goes in the path for hall subsales, general subsales or
 * cancellation. The nullable token is sent as a query parameter, which Retrofit leaves out when it
 * is null.
 */
package ru.zenriza.cinema.payment.model

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import ru.zenriza.cinema.payment.model.entity.PaymentRequest
import ru.zenriza.cinema.payment.model.entity.PaymentResponse
import ru.zenriza.cinema.payment.model.entity.PaymentSubsaleRequest

import rx.Observable

interface PaymentService {

    @POST("v2/sale/create")
    fun postPayment(
        @Body paymentRequest: PaymentRequest
    ): Observable<PaymentResponse>

    @POST("v2/sale/{sale_id}/subsale/hall")
    fun postHallSalePayment(
        @Path("sale_id") saleId: String,
        @Query("token") token: String?,
        @Body paymentRequest: PaymentSubsaleRequest
    ): Observable<PaymentResponse>

    @POST("v2/sale/{sale_id}/subsale")
    fun postSubsalePayment(
        @Path("sale_id") saleId: String,
        @Query("token") token: String?,
        @Body paymentRequest: PaymentSubsaleRequest
    ): Observable<PaymentResponse>


    /**
     * Sends no body and emits Unit, so callers only see completion or an error.
     */
    @POST("v2/sale/{sale_id}/cancel")
    fun cancelPayment(
        @Path("sale_id") saleId: String,
        @Query("token") token: String?
    ): Observable<Unit>


    companion object

}
