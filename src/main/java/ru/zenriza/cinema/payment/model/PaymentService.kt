package ru.zenriza.cinema.payment.model

import retrofit2.b.a_2
import retrofit2.b.o
import retrofit2.b.t
import retrofit2.http.Path

import ru.zenriza.cinema.payment.model.entity.PaymentRequest
import ru.zenriza.cinema.payment.model.entity.PaymentResponse
import ru.zenriza.cinema.payment.model.entity.PaymentSubsaleRequest

import rx.e_2

/**
 * Paths are relative to the Retrofit base URL; saleId is substituted into the {sale_id} segment.
 */
interface PaymentService {

    @o(a = "v2/sale/create")
    fun postPayment(
        @a_2 paymentRequest: PaymentRequest
    ): e_2<PaymentResponse>

    /**
     * Same arguments as postSubsalePayment; only the /hall path suffix differs.
     */
    @o(a = "v2/sale/{sale_id}/subsale/hall")
    fun postHallSalePayment(
        @Path("sale_id") saleId: String,
        @t(a = "token") token: String?,
        @a_2 paymentRequest: PaymentSubsaleRequest
    ): e_2<PaymentResponse>

    @o(a = "v2/sale/{sale_id}/subsale")
    fun postSubsalePayment(
        @Path("sale_id") saleId: String,
        @t(a = "token") token: String?,
        @a_2 paymentRequest: PaymentSubsaleRequest
    ): e_2<PaymentResponse>


    /**
     * Unit result: no response body is mapped for the caller.
     */
    @o(a = "v2/sale/{sale_id}/cancel")
    fun cancelPayment(
        @Path("sale_id") saleId: String,
        @t(a = "token") token: String?
    ): e_2<Unit>


    /**
     * Empty so that extensions can be declared on PaymentService.Companion.
     */
    companion object

}
