/*
 * Retrofit API that fetches one sale by its id and passes the sale token as the token query
 * parameter.
 */
package ru.zenriza.cinema.payment_progress.model

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zenriza.cinema.payment_progress.model.entity.SaleInfo
import rx.Observable

interface SaleService {

    @GET("v2/sale/{sale_id}")
    fun getSaleInfo(@Path("sale_id") saleId: String, @Query("token") saleToken: String): Observable<SaleInfo>
}
