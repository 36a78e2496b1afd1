package ru.zenriza.cinema.featured.model

import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface FeaturedService {

    /**
     * The releases with their seances on one day (ISO date) of the city, or of one cinema, narrowed by a filter.
     */
    @GET("v2/schedule")
    fun getSchedule(@Query("city_id") cityId: Long,
                    @Query("date") date: String,
                    @Query("cinema_id") cinemaId: Int?,
                    @Query("filter") filter: String?): Observable<FeaturedSchedule>

    /**
     * The days (ISO dates) that have seances.
     */
    @GET("v2/schedule/dates")
    fun getDates(@Query("city_id") cityId: Long,
                 @Query("cinema_id") cinemaId: Int?,
                 @Query("filter") filter: String?): Observable<List<String>>
}
