/*
 * Retrofit API for releases showing now in a city, filtered by a qualifiers string and optional
 * VIP and IMAX flags.
 */
package ru.zenriza.cinema.custom_filter.model

import retrofit2.http.GET
import retrofit2.http.Query
import ru.zenriza.cinema.shared.model.entity.Art
import rx.Observable

interface CustomFilterService {

    companion object

    /**
     * Retrofit omits null query parameters, so null isVip or isImax leaves that filter out of the
     * request.
     */
    @GET("v2/release/now")
    fun getFilteredReleases(@Query("city_id") cityId: Long,
                            @Query("qualifiers") qualifiers: String,
                            @Query("is_vip") isVip: Boolean?,
                            @Query("is_imax") isImax: Boolean?): Observable<Art>
}
