package ru.zenriza.cinema.menu.main.model

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zenriza.cinema.menu.main.model.entity.PageResponse
import ru.zenriza.cinema.menu.main.model.entity.PagesResponse
import rx.Observable

/**
 * The server's custom pages: the tree of a city (and cinema) and one page's content.
 */
interface PageService {

    @GET("v2/pages")
    fun getAllPages(@Query("city_id") cityId: Int, @Query("cinema_id") cinemaId: Int?): Observable<List<PagesResponse>>

    @GET("v2/pages/{page_id}")
    fun getPage(@Path("page_id") pageId: Long, @Query("cinema_id") cinemaId: Long?): Observable<PageResponse>
}
