package ru.zenriza.cinema.repertory.model

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zenriza.cinema.repertory.model.entity.PromoDetail
import ru.zenriza.cinema.shared.model.entity.Promo
import rx.Observable

/**
 * Retrofit interface for promotions. It returns either the list for a city, or the details of one
 * promotion by id.
 */
interface PromoService {

    /**
     * A null cinemaId is left out of the query by Retrofit, so only city_id is sent.
     */
    @GET("v2/promo")
    fun getPromos(@Query("city_id") cityId: Long, @Query("cinema_id") cinemaId: Long?): Observable<List<Promo>>

    @GET("v2/promo/{id}")
    fun getPromo(@Path("id") promoId: String): Observable<PromoDetail>
}
