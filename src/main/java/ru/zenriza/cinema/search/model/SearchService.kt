/*
 * Retrofit API that searches releases by title within a city and returns an RxJava Observable of
 * the response.
 */
package ru.zenriza.cinema.search.model

import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface SearchService {

    @GET("v2/release/search")
    fun searchByReleaseTitle(
        @Query("city_id")
        cityId: Int,

        @Query("title_query")
        title: String
    ): Observable<SearchResponse>

    companion object

}
