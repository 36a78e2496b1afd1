/*
 * Receives text frames from an OkHttp WebSocket, parses each with Gson into SpbWebSocketEvent and
 * pushes it into a shared EventSubject that subscribers reach through getSubject.
 */
package ru.zenriza.cinema.core.websockets

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import ru.zenriza.cinema.core.websockets.subject.EventSubject
import ru.zenriza.cinema.core.websockets.subject.SubjectProvider

class SpbWebSocketClient(
    val client: OkHttpClient,
    private val gson: Gson,
    val endpoint: String
) : WebSocketListener(), SubjectProvider<SpbWebSocketEvent> {

    /**
     * Read and cleared only by close here; close does nothing while it is null.
     */
    var webSocket: WebSocket? = null

    private val subject: EventSubject<SpbWebSocketEvent> = EventSubject()

    override fun getSubject(): EventSubject<SpbWebSocketEvent> = subject

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        val event = gson.fromJson(text, SpbWebSocketEvent::class.java)
        subject.subject.onNext(event)
    }

    fun close() {
        webSocket?.cancel()
        webSocket = null
    }
}
