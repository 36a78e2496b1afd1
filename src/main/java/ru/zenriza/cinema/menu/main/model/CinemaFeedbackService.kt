/*
 * Posts one feedback message to a cinema. For cinemaId 12 the path is v2/cinema/12/feedback under
 * the base URL, and the answer's body is left untyped.
 */
package ru.zenriza.cinema.menu.main.model

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import ru.zenriza.cinema.menu.main.model.entity.CinemaFeedbackRequest
import rx.Observable

interface CinemaFeedbackService {

    @POST("v2/cinema/{cinema_id}/feedback")
    fun sendFeedback(@Path("cinema_id") cinemaId: Int, @Body request: CinemaFeedbackRequest): Observable<Any>
}
