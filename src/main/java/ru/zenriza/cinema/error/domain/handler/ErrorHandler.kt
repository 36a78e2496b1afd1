package ru.zenriza.cinema.error.domain.handler

import com.google.gson.JsonParser
import java.io.IOException
import retrofit2.HttpException
import ru.zenriza.cinema.error.ClientFailure
import ru.zenriza.cinema.error.entity.ConnectionFailure
import ru.zenriza.cinema.error.entity.InputValidationFailure
import ru.zenriza.cinema.error.entity.ServerError
import ru.zenriza.cinema.error.listener.ErrorListener
import ru.zenriza.cinema.error.sink.ErrorSink

/**
 * Turns a Throwable into a [ClientFailure]: an HTTP error answer into [ServerError] with the body's
 * `code` and `message`, a transport failure into [ConnectionFailure], bad input into
 * [InputValidationFailure]. Every error also goes to the sink and the listener.
 */
class ErrorHandler(private val sink: ErrorSink, private val listener: ErrorListener) {

    fun map(error: Throwable): ClientFailure? {
        sink.send(error)
        listener.onError(error)
        return when (error) {
            is HttpException -> error.toServerError()
            is IOException -> ConnectionFailure(error)
            is IllegalArgumentException, is IllegalStateException -> InputValidationFailure(error)
            else -> null
        }
    }

    private fun HttpException.toServerError(): ServerError = try {
        val body = JsonParser().parse(response()?.errorBody()?.source()?.peek()?.readUtf8()).asJsonObject
        ServerError(body.get("code").asInt, body.get("message")?.asString ?: message())
    } catch (e: Exception) {
        ServerError(code(), message())
    }
}
