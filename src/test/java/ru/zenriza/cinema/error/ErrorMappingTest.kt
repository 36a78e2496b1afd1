package ru.zenriza.cinema.error

import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import ru.zenriza.cinema.LoggingErrorListener
import ru.zenriza.cinema.backend.Backend
import ru.zenriza.cinema.core.component.RetrofitModule
import ru.zenriza.cinema.error.d.CancelSaleException
import ru.zenriza.cinema.error.d.CodedKnownError
import ru.zenriza.cinema.error.d.HallCapacityExceeded
import ru.zenriza.cinema.error.d.SeanceNotFoundError
import ru.zenriza.cinema.error.d.ServiceUnavailable
import ru.zenriza.cinema.error.d.UnmappedConnectionError
import ru.zenriza.cinema.error.d.UnmappedInputError
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.error.entity.ConnectionFailure
import ru.zenriza.cinema.error.entity.ServerError
import ru.zenriza.cinema.error.sink.ErrorSinkImpl
import ru.zenriza.cinema.error.sink.base.LoggingErrorSink
import ru.zenriza.cinema.kinojamkirov.R
import ru.zenriza.cinema.scheme.model.SchemeService
import rx.Observable

/** From a failed call to the known error, its analytics text and its content, with the mapper built as the app builds it. */
@RunWith(RobolectricTestRunner::class)
class ErrorMappingTest {

    private val sink = ErrorSinkImpl()
    private val mapper = ErrorHandler(LoggingErrorSink(sink), LoggingErrorListener)
    // The mapping half every presenter holds (ErrorHandlingPresenter.mapError).
    private val presenter = object : ru.zenriza.cinema.error.display.ErrorHandler {
        override fun getErrorMapper() = mapper
    }

    private fun schemeService(url: String) = RetrofitModule.provideRetrofit(OkHttpClient(), HttpUrl.get(url), Gson(),
        RxJavaCallAdapterFactory.create()).create(SchemeService::class.java)

    private fun <T> failureOf(call: Observable<T>): Throwable = call.materialize().toBlocking().first().throwable

    @Test
    fun serverErrorAnswerBecomesKnownErrorAnalyticsTextAndContent() {
        val backend = Backend().start()
        try {
            val error = failureOf(schemeService(backend.url).getScheme("no-such-seance", true, true, true, true))

            // Mapped twice, as a presenter does it: once to track it, once for the view.
            val failure = mapper.map(error) as ServerError
            assertEquals(1016, failure.code)
            assertEquals("Сеанс не найден", failure.toAnalyticError())
            assertSame(error, sink.last)
            val known = presenter.mapError(error)
            assertSame(SeanceNotFoundError, known)
            assertEquals(ErrorContent(R.string.error_title_seance_not_found, R.string.error_subtitle_seance_not_found,
                R.drawable.error_image_empty), ErrorContent.fromError(known))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun codeLookupAndItsFallbacks() {
        // Each server code finds its own error, none shadowed by another with the same code.
        assertEquals(32, CodedKnownError.knownErrors().count())
        CodedKnownError.knownErrors().forEach { assertSame(it, ServerError(it.code, "").toKnownError()) }

        // A code the client does not know: the cancel-sale error, and analytics keep the code and message.
        val unknown = ServerError(4242, "new rule")
        assertSame(CancelSaleException, unknown.toKnownError())
        assertEquals("Неизвестная серверная ошибка с кодом: 4242 и сообщением: new rule", unknown.toAnalyticError())
        assertSame(CancelSaleException, (null as ClientFailure?).toKnownError())

        // An error body that is not JSON: the HTTP status stands for the code.
        val html = HttpException(Response.error<Any>(503, ResponseBody.create(MediaType.get("text/html"), "<html>down</html>")))
        assertEquals(ServerError(503, html.message()), mapper.map(html))
        assertSame(ServiceUnavailable, presenter.mapError(html))

        // A body without a message keeps its code and takes the HTTP message.
        val bare = HttpException(Response.error<Any>(409, ResponseBody.create(MediaType.get("application/json"), """{"code":1019}""")))
        assertEquals(ServerError(1019, bare.message()), mapper.map(bare))
        assertSame(HallCapacityExceeded, presenter.mapError(bare))
    }

    @Test
    fun connectionAndInputFailuresTakeTheirOwnPaths() {
        val backend = Backend().start()
        val url = backend.url
        backend.stop()

        val error = failureOf(schemeService(url).getScheme("1", true, true, true, true))
        assertTrue(mapper.map(error) is ConnectionFailure)
        val known = presenter.mapError(error)
        assertSame(UnmappedConnectionError, known)
        assertEquals(R.string.error_title_type_b, ErrorContent.fromError(known)!!.title)

        assertSame(UnmappedInputError, presenter.mapError(IllegalArgumentException("bad phone")))

        val bug = UnsupportedOperationException("bug")
        assertNull(mapper.map(bug))
        assertSame(CancelSaleException, presenter.mapError(bug))
        assertSame(bug, sink.last)
    }
}
