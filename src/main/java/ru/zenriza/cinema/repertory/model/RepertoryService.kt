package ru.zenriza.cinema.repertory.model

import retrofit2.http.GET
import retrofit2.http.Query
import ru.zenriza.cinema.shared.model.entity.Repertory
import rx.Observable

interface RepertoryService {

    /**
     * The flags ask for the optional blocks: banners, trailers, cinemas, news and promo.
     */
    @GET("v2/repertory")
    fun getRepertory(@Query("city_id") cityId: Long,
                     @Query("banners") banners: Boolean,
                     @Query("trailers") trailers: Boolean,
                     @Query("cinemas") cinemas: Boolean,
                     @Query("news") news: Boolean,
                     @Query("promo") promo: Boolean): Observable<Repertory>
}
