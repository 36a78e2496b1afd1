/*
 * Declares the signed-in account's endpoints as RxJava 1 observables.
 */
package ru.zenriza.cinema.menu.main.model

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import ru.zenriza.cinema.menu.main.model.entity.AccountResponse
import ru.zenriza.cinema.menu.main.model.entity.CardCinemaGroupResponse
import ru.zenriza.cinema.menu.main.model.entity.CreateCardRequest
import ru.zenriza.cinema.menu.main.model.entity.SaveUserInfoRequest
import rx.Observable

/**
 * The signed-in account (by the account token header): its data, bonus cards and logout.
 */
interface ProfileService {

    @GET("v2/account")
    fun getAccount(): Observable<AccountResponse>

    @POST("v2/account/logout")
    fun logout(): Observable<Any>

    /**
     * The city id goes as a string query; for example, cityId "3" requests
     * v2/account/card/cinema_groups?city_id=3.
     */
    @GET("v2/account/card/cinema_groups")
    fun getCinemaGroups(@Query("city_id") cityId: String): Observable<List<CardCinemaGroupResponse>>

    /**
     * The body is serialized from CreateCardRequest; the response is left untyped, as with logout
     * and saveUserInfo.
     */
    @POST("v2/account/card")
    fun createCard(@Body request: CreateCardRequest): Observable<Any>

    /**
     * Same path as getAccount, but sent with PUT.
     */
    @PUT("v2/account")
    fun saveUserInfo(@Body request: SaveUserInfoRequest): Observable<Any>
}
