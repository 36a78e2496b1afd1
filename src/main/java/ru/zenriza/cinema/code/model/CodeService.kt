package ru.zenriza.cinema.code.model

import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import ru.zenriza.cinema.code.model.entity.CodeConfirmRequest
import ru.zenriza.cinema.code.model.entity.CodeResendResponse
import ru.zenriza.cinema.code.model.entity.CodeTokenRequest
import ru.zenriza.cinema.code.model.entity.CodeTokenResponse
import rx.Completable
import rx.Observable

/**
 * Login by phone: the phone gets a code and a token, the code confirms the token (its answer
 * body is not read).
 */
interface CodeService {

    @POST("v2/auth/phone")
    fun postPhone(@Body request: CodeTokenRequest): Observable<CodeTokenResponse>

    @PATCH("v2/auth/{token}")
    fun patchCode(@Path("token") token: String, @Body request: CodeConfirmRequest): Completable

    @POST("v2/auth/{token}/resend")
    fun postResend(@Path("token") token: String): Observable<CodeResendResponse>
}
