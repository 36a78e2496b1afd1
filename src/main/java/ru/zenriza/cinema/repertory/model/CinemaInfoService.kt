/*
 * Retrofit interface that loads the about data of one cinema as an Rx Observable list.
 */
package ru.zenriza.cinema.repertory.model

import retrofit2.http.GET
import retrofit2.http.Query
import ru.zenriza.cinema.repertory.model.entity.CinemaAbout
import rx.Observable

interface CinemaInfoService {

    /**
     * The path is relative, so Retrofit resolves it against its base URL and appends cinema_id as
     * a query parameter.
     */
    @GET("v2/cinema/about")
    fun getCinemaAbout(@Query("cinema_id") cinemaId: Int): Observable<List<CinemaAbout>>
}
