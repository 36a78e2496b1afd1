// Stand-in routes of the launch area: app info and cinemas of a city, the city list, the device's city and the push
// token subscription.
package ru.zenriza.cinema.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** City chosen per device id, and push token per device id, as the requests left them. */
class LaunchState {
    val deviceCities = mutableMapOf<String, Long>()
    val pushTokens = mutableMapOf<String, String>()
}

private val launchStates = java.util.WeakHashMap<Backend, LaunchState>()

val Backend.launch: LaunchState get() = launchStates.getOrPut(this) { LaunchState() }

fun Backend.launchRoutes() {
    fun cityOf(id: Long) = array("cities").firstOrNull { it["id"].asLong == id }
        ?: throw Backend.Failure(400, mapOf("code" to 400, "message" to "Город $id не найден"))

    fun appInfo(cinemas: List<JsonObject>?, cities: Boolean, contacts: Boolean, call: Backend.Call) = JsonObject().apply {
        if (cinemas != null) add("cinemas", JsonArray().also { a -> cinemas.forEach { c -> a.add(c.deepCopy().also { it.remove("city_id") }) } })
        if (cities) add("cities", data["cities"])
        add("modules", data["app_modules"])
        if (contacts && cinemas != null) add("contacts", JsonArray().also { a ->
            array("contacts").filter { c -> cinemas.any { it["id"].asInt == c["cinema_id"].asInt } }.forEach(a::add)
        })
        val banner = data.getAsJsonObject("fullscreen_banner")
        add("fullscreen_banner", JsonObject().apply {
            addProperty("image_url", "http://${call.header("Host")}/${banner["image_path"].asString}")
            add("click_url", banner["click_url"])
            add("duration_seconds", banner["duration_seconds"])
        })
    }

    get("v2/app_info") { call ->
        appInfo(if (call.query["cinemas"] == "true") array("cinemas") else null, call.query["cities"] == "true", false, call)
    }
    get("v2/city/{city_id}/app_info") { call ->
        val city = cityOf(call.path[2].toLong())
        appInfo(array("cinemas").filter { it["city_id"].asLong == city["id"].asLong }, false, call.query["contacts"] == "true", call)
    }
    get("v2/cities") { mapOf("cities" to data["cities"]) }
    post("v2/device/city") { call ->
        val deviceId = call.json["device_id"]?.asString
            ?: throw Backend.Failure(400, mapOf("code" to 400, "message" to "Нет идентификатора устройства"))
        launch.deviceCities[deviceId] = cityOf(call.json["city_id"]?.asLong ?: 0)["id"].asLong
        JsonObject()
    }
    post("v2/notification/subscribe") { call ->
        val deviceId = call.json["device_id"]?.asString
        val token = call.json["push_token"]?.asString
        if (deviceId.isNullOrBlank() || token.isNullOrBlank())
            throw Backend.Failure(400, mapOf("code" to 400, "message" to "Нет токена или устройства"))
        launch.pushTokens[deviceId] = token
        JsonObject()
    }
}
