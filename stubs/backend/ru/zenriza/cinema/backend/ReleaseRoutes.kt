// Stand-in routes of the release area: the release card with its calendar, seances by day or whole, release search and
// the sale start subscription. Seance days are offsets from today, so the calendar always lies ahead.
package ru.zenriza.cinema.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

fun Backend.releaseRoutes() {
    // "udid:release id" of every sale start subscription made.
    val subscriptions = mutableSetOf<String>()

    fun release(id: String) = array("release_releases").firstOrNull { it["id"].asString == id }
        ?: throw Backend.Failure(404, mapOf("code" to 1017, "message" to "Релиз $id не найден"))

    fun cinemasOf(cityId: String?) = array("cinemas").filter { it["city_id"].asString == cityId }

    fun seanceDate(seance: JsonObject): LocalDate = LocalDate.now().plusDays(seance["day"].asLong)

    fun seancesOf(releaseId: String, cityId: String?): List<JsonObject> {
        val cinemaIds = cinemasOf(cityId).map { it["id"].asInt }
        return array("release_seances")
            .filter { it["release_id"].asString == releaseId && it["cinema_id"].asInt in cinemaIds }
            .sortedBy { seanceDate(it).atTime(LocalTime.parse(it["time"].asString)) }
    }

    fun scheduleEntry(seance: JsonObject) = JsonObject().apply {
        listOf("id", "cinema_id", "hall", "price", "is_allowed_online_sale", "formats").forEach { add(it, seance[it]) }
        addProperty("start_date_time", seanceDate(seance).atTime(LocalTime.parse(seance["time"].asString))
            .atOffset(ZoneOffset.ofHours(3)).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
    }

    fun imageUrl(call: Backend.Call, path: JsonObject, key: String) =
        path[key]?.takeUnless { it.isJsonNull }?.let { "http://${call.header("Host")}/${it.asString}" }

    fun releaseJson(call: Backend.Call, release: JsonObject) = release.deepCopy().apply {
        remove("title_en"); remove("ordering")
        addProperty("poster", imageUrl(call, release, "poster"))
        addProperty("thumbnail", imageUrl(call, release, "thumbnail"))
        add("screenshots", JsonArray().also { a -> release.getAsJsonArray("screenshots")?.forEach { a.add("http://${call.header("Host")}/${it.asString}") } })
    }

    // An empty query gives the releases in their popularity order; otherwise those whose Russian or English title
    // holds the query. Registered before v2/release/{release_id},
    // which would match it too.
    get("v2/release/search") { call ->
        val query = call.query["title_query"].orEmpty().trim().lowercase()
        val cityId = call.query["city_id"]
        mapOf("releases" to array("release_releases")
            .filter { r -> query.isEmpty() || listOf("title", "title_en").any { r[it]?.takeUnless { t -> t.isJsonNull }?.asString?.lowercase()?.contains(query) == true } }
            .sortedBy { it["ordering"].asInt }
            .map { r ->
                val full = releaseJson(call, r)
                JsonObject().apply {
                    addProperty("id", r["id"].asInt)
                    add("title", JsonObject().apply { add("ru", r["title"]); add("en", r["title_en"]) })
                    listOf("age_rating", "genres", "rating", "poster", "thumbnail", "qualifiers").forEach { add(it, full[it]) }
                    add("ordering", r["ordering"])
                    r["russia_start_date"]?.takeUnless { it.isJsonNull }?.let {
                        addProperty("russia_start_date", LocalDate.parse(it.asString).format(DateTimeFormatter.BASIC_ISO_DATE))
                    }
                    seancesOf(r["id"].asString, cityId).minOfOrNull { it.getAsJsonObject("price")["min"].asLong }
                        ?.let { addProperty("seance_min_price", it) }
                }
            })
    }

    get("v2/release/{release_id}") { call ->
        val release = release(call.path[2])
        val cityId = call.query["city_id"]
        val seances = seancesOf(release["id"].asString, cityId)
        JsonObject().apply {
            add("release", releaseJson(call, release))
            add("calendar", JsonObject().apply {
                add("seance_dates", JsonArray().also { a ->
                    seances.map { seanceDate(it).format(DateTimeFormatter.BASIC_ISO_DATE) }.distinct().forEach(a::add)
                })
                add("section_display_settings", JsonObject().apply {
                    addProperty("imax", release["has_imax"]?.asBoolean ?: false)
                    addProperty("vip", release["has_vip"]?.asBoolean ?: false)
                })
            })
            add("cinemas", JsonArray().also { a ->
                cinemasOf(cityId).forEach { c ->
                    a.add(JsonObject().apply { add("id", c["id"]); add("title", c["title"]); add("address", c["address"]) })
                }
            })
            add("seance_display_settings", data["release_seance_display_settings"])
        }
    }

    // With date: the seances of that day (yyyy-MM-dd); without: the whole schedule. is_vip / is_imax keep only VIP
    // halls / IMAX seances.
    get("mobile/v1/release/{release_id}/seances") { call ->
        val date = call.query["date"]?.let { LocalDate.parse(it) }
        seancesOf(release(call.path[3])["id"].asString, call.query["city_id"])
            .filter { date == null || seanceDate(it) == date }
            .filter { call.query["is_vip"] != "true" || it.getAsJsonObject("hall")["is_vip"].asBoolean }
            .filter { call.query["is_imax"] != "true" || it.getAsJsonArray("formats").any { f -> f.asJsonObject["id"].asInt == 4 } }
            .map(::scheduleEntry)
    }

    post("v2/notification/release/subscribe") { call ->
        val udid = call.json["udid"]?.asString
            ?: throw Backend.Failure(400, mapOf("code" to 400, "message" to "Нет идентификатора устройства"))
        val release = release(call.json["release_id"]?.asString.orEmpty())
        if (array("release_seances").any { it["release_id"].asString == release["id"].asString })
            throw Backend.Failure(409, mapOf("code" to 1018, "message" to "Продажи на релиз уже открыты"))
        if (!subscriptions.add("$udid:${release["id"].asString}"))
            throw Backend.Failure(409, mapOf("code" to 1025, "message" to "Подписка уже оформлена"))
        JsonObject()
    }
}
