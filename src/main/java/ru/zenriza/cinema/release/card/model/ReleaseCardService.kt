package ru.zenriza.cinema.release.card.model

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zenriza.cinema.shared.model.entity.ScheduleEntry
import ru.zenriza.cinema.shared.model.entity.ScheduleInfo
import rx.Completable
import rx.Observable

/** Data service for "Release Card" screen. */
interface ReleaseCardService {

  /** API v2 — get the schedule for one release with detailed info. */
  @GET("v2/release/{release_id}")
  fun getReleaseDetailedInfo(
    @Path("release_id") releaseId: String,
    @Query("city_id") cityId: Long
  ): Observable<ScheduleInfo>

  /** Get whole schedule for one release in current city. */
  @GET("mobile/v1/release/{release_id}/seances")
  fun getWholeSchedule(
    @Path("release_id") releaseId: String,
    @Query("city_id") cityId: Long,
    @Query("is_vip") vip: Boolean,
    @Query("is_imax") imax: Boolean
  ): Observable<List<ScheduleEntry>>

  /** Get day schedule for one release in current city. */
  @GET("mobile/v1/release/{release_id}/seances")
  fun getDaySchedule(
    @Path("release_id") releaseId: String,
    @Query("city_id") cityId: Long,
    @Query("date") date: String,
    @Query("is_vip") vip: Boolean,
    @Query("is_imax") imax: Boolean
  ): Observable<List<ScheduleEntry>>

  /**
   * Sends the device udid and an Int release id, while the other calls take the release id as a
   * String; the caller must convert it.
   */
  @POST("v2/notification/release/subscribe")
  fun subscribeReleaseSaleStartNotification(
    @Body params: SubscribeReleaseSaleStartParams
  ): Completable

  /**
   * An empty companion lets other code attach extension members to ReleaseCardService.
   */
  companion object
}
