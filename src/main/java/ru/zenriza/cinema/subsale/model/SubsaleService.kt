package ru.zenriza.cinema.subsale.model

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zenriza.cinema.scheme.model.entity.HallBar
import ru.zenriza.cinema.subsale.model.entity.Goods
import rx.Observable

/** What can still be bought for an existing sale: goods and bar, or the hall bar for an in-hall order. */
interface SubsaleService {
    @GET("v2/sale/{sale_id}/subsale/goods")
    fun getSaleGoods(@Path("sale_id") saleId: String, @Query("token") saleToken: String): Observable<Goods>

    @GET("v2/sale/{sale_id}/subsale/hall/bar")
    fun getHallBar(@Path("sale_id") saleId: String, @Query("token") saleToken: String): Observable<HallBar>
}
