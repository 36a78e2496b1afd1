// Stand-in for the cinema's backend, which can't be had here: a small HTTP server on 127.0.0.1 (OkHttp's MockWebServer,
// for its web sockets, and Gson) that answers the app's Retrofit services by reading each request and its data files (data/*.json, merged
// by their top-level keys) and the state that earlier requests left. Each area adds its routes in a file of its own.
package ru.zenriza.cinema.backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class Backend(dataDir: File = File("stubs/backend/data"), private val imageDir: File = File("stubs/backend/images")) {

    class Call(val request: RecordedRequest, val path: List<String>, val query: Map<String, String>, val body: String) {
        val json: JsonObject by lazy { if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject }
        val form: Map<String, String> by lazy { parse(body) }
        fun header(name: String): String? = request.getHeader(name)
    }

    /** An answer other than 200: the status and the error body the app's error mapper reads. */
    class Failure(val status: Int, val body: Any) : RuntimeException()

    private class Route(val method: String, val pattern: List<String>, val handler: (Call) -> Any?)

    val gson = Gson()
    val data: JsonObject = JsonObject()
    /** Every request seen, as "METHOD path?query", for runs and tests to read. */
    val log = mutableListOf<String>()
    private val routes = mutableListOf<Route>()
    private val sockets = mutableListOf<Pair<List<String>, (Call, WebSocket) -> Unit>>()
    private val server = MockWebServer()

    init {
        dataDir.listFiles { f -> f.name.endsWith(".json") }!!.sorted().forEach { f ->
            JsonParser.parseString(f.readText()).asJsonObject.entrySet().forEach { (k, v) -> data.add(k, v) }
        }
        ROUTES.forEach { it(this) }
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = serve(request)
        })
    }

    val url: String get() = "http://127.0.0.1:${server.port}/"

    fun start(): Backend = apply { server.start(InetAddress.getByName("127.0.0.1"), 0) }

    fun stop() = server.shutdown()

    fun get(pattern: String, handler: (Call) -> Any?) = add("GET", pattern, handler)
    fun post(pattern: String, handler: (Call) -> Any?) = add("POST", pattern, handler)
    fun put(pattern: String, handler: (Call) -> Any?) = add("PUT", pattern, handler)
    fun delete(pattern: String, handler: (Call) -> Any?) = add("DELETE", pattern, handler)
    fun patch(pattern: String, handler: (Call) -> Any?) = add("PATCH", pattern, handler)

    /** A web socket: [open] gets the request and the socket once the app has connected. */
    fun socket(pattern: String, open: (Call, WebSocket) -> Unit) {
        sockets += pattern.trim('/').split('/') to open
    }

    private fun add(method: String, pattern: String, handler: (Call) -> Any?) {
        routes += Route(method, pattern.trim('/').split('/'), handler)
    }

    fun array(key: String): List<JsonObject> = data.getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()

    private fun serve(ex: RecordedRequest): MockResponse {
        val path = ex.requestUrl.encodedPath().trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        val call = Call(ex, path, parse(ex.requestUrl.encodedQuery() ?: ""), ex.body.readUtf8())
        synchronized(this) { log += "${ex.method} ${ex.path}" }
        val socket = sockets.firstOrNull { ex.getHeader("Upgrade") == "websocket" && matches(it.first, path) }
        if (socket != null) return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(this@Backend) { socket.second(call, webSocket) }
        })
        val route = routes.firstOrNull { it.method == ex.method && matches(it.pattern, path) }
        val (status, answer) = try {
            val image = File(imageDir, path.joinToString("/"))
            when {
                route != null -> 200 to synchronized(this) { route.handler(call) }
                image.isFile -> 200 to image.readBytes()
                else -> 404 to mapOf("message" to "no route")
            }
        } catch (f: Failure) {
            f.status to f.body
        }
        val bytes = if (answer is ByteArray) answer else (if (answer is JsonElement) answer.toString() else gson.toJson(answer)).toByteArray()
        return MockResponse().setResponseCode(status).setBody(Buffer().write(bytes))
            .setHeader("Content-Type", if (answer is ByteArray) "image/png" else "application/json; charset=utf-8")
    }

    private fun matches(pattern: List<String>, path: List<String>) =
        pattern.size == path.size && pattern.indices.all { pattern[it].startsWith("{") || pattern[it] == path[it] }

    companion object {
        /** Each area's routes; a new area adds its installer here. */
        val ROUTES: List<Backend.() -> Unit> = listOf(
            Backend::accountRoutes,
            Backend::launchRoutes,
            Backend::repertoryRoutes, // before releaseRoutes: v2/release/now would match v2/release/{release_id}
            Backend::releaseRoutes,
            Backend::storeRoutes,
            Backend::schemeRoutes,
        )

        fun parse(s: String): Map<String, String> = s.split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
    }
}
