package ru.zenriza.cinema.scheme.model

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zenriza.cinema.scheme.model.entity.Scheme
import rx.Observable

/**
 * The hall scheme of one seance. Each flag asks the server to add a part of the answer: the goods,
 * the bar, the discount and the nearest seances.
 */
interface SchemeService {

    @GET("v2/seance/{seance_id}/scheme")
    fun getScheme(
        @Path("seance_id") seanceId: String,
        @Query("with_goods") withGoods: Boolean,
        @Query("with_bar") withBar: Boolean,
        @Query("with_discount") withDiscount: Boolean,
        @Query("with_nearest_seances") withNearestSeances: Boolean
    ): Observable<Scheme>
}
