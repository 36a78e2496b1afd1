/*
 * Retrofit endpoints for the city choice: app info with optional parts, one city's app info, the
 * full city list, and storing the device's city.
 */
package ru.zenriza.cinema.city.model

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zenriza.cinema.city.model.entity.CitiesResponse
import ru.zenriza.cinema.city.model.entity.SetCityRequest
import ru.zenriza.cinema.core.model.entity.AppInfo
import rx.Completable
import rx.Observable

interface CityService {

    /**
     * The three flags are sent as the cities, cinemas and modules query parameters.
     */
    @GET("v2/app_info")
    fun getAppInfo(
        @Query("cities") withCities: Boolean,
        @Query("cinemas") withCinemas: Boolean,
        @Query("modules") withModules: Boolean
    ): Observable<AppInfo>

    /**
     * The city id fills the path segment.
     */
    @GET("v2/city/{city_id}/app_info")
    fun getCinemasInfo(@Path("city_id") cityId: Long, @Query("contacts") withContacts: Boolean): Observable<AppInfo>

    @GET("v2/cities")
    fun getAllCities(): Observable<CitiesResponse>

    /**
     * This is a Completable, so only the success or failure of the POST is seen, never a body.
     */
    @POST("v2/device/city")
    fun postSetCity(@Body request: SetCityRequest): Completable
}
