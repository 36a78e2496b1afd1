/*
 * Retrofit interface for news. It returns either the article list for a city, or one article by
 * id, each as an Rx Observable.
 */
package ru.zenriza.cinema.repertory.model

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zenriza.cinema.shared.model.entity.Article
import ru.zenriza.cinema.shared.model.entity.Articles
import rx.Observable

interface NewsService {

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null cinemaId sends only
     * city_id.
     */
    @GET("v2/news")
    fun getArticles(@Query("city_id") cityId: Long, @Query("cinema_id") cinemaId: Long?): Observable<Articles>

    @GET("v2/news/{id}")
    fun getArticle(@Path("id") id: String): Observable<Article>
}
