// Stand-in routes of the repertory area: the city's repertory (release groups, banners, trailers, cinemas, news,
// promotions), news and promotions with their details, the cinema's "about" page, the art / VIP / IMAX sections
// (v2/release/now) and the featured schedule by day. Releases and seances are the release area's data; seance days
// are offsets from today.
package ru.zenriza.cinema.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

fun Backend.repertoryRoutes() {
    fun str(o: JsonObject, key: String) = o[key]?.takeUnless { it.isJsonNull }?.asString

    fun arr(o: JsonObject, key: String) = o[key]?.takeIf { it.isJsonArray }?.asJsonArray?.toList() ?: emptyList()

    // An unknown city is refused, as the backend refuses it.
    fun cinemasOf(cityId: String?, cinemaId: String? = null) = array("cinemas")
        .also { if (array("cities").none { it["id"].asString == cityId }) throw Backend.Failure(404, mapOf("code" to 404, "message" to "Город не найден")) }
        .filter { it["city_id"].asString == cityId && (cinemaId == null || it["id"].asString == cinemaId) }

    fun seanceDate(seance: JsonObject): LocalDate = LocalDate.now().plusDays(seance["day"].asLong)

    fun isImax(seance: JsonObject) = seance.getAsJsonArray("formats").any { it.asJsonObject["id"].asInt == 4 }

    fun isVip(seance: JsonObject) = seance.getAsJsonObject("hall")["is_vip"].asBoolean

    fun seancesOf(cinemas: List<JsonObject>) = array("release_seances")
        .filter { s -> cinemas.any { it["id"].asInt == s["cinema_id"].asInt } && !seanceDate(s).isBefore(LocalDate.now()) }
        .sortedBy { seanceDate(it).atTime(LocalTime.parse(it["time"].asString)) }

    fun qualifiers(release: JsonObject) = arr(release, "qualifiers").map { it.asString } +
        (data.getAsJsonObject("repertory_qualifiers")?.getAsJsonArray(release["id"].asString)?.map { it.asString } ?: emptyList())

    fun url(call: Backend.Call, path: String?) = path?.let { if (it.startsWith("http")) it else "http://${call.header("Host")}/$it" }

    fun scheduleEntry(seance: JsonObject) = JsonObject().apply {
        listOf("id", "cinema_id", "hall", "price", "is_allowed_online_sale", "formats").forEach { add(it, seance[it]) }
        addProperty("start_date_time", seanceDate(seance).atTime(LocalTime.parse(seance["time"].asString))
            .atOffset(ZoneOffset.ofHours(3)).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
    }

    // The release as the app reads it, with the section qualifiers, its next seance day and (when given) its seances.
    fun releaseJson(call: Backend.Call, release: JsonObject, seances: List<JsonObject>, withSeances: Boolean) = release.deepCopy().apply {
        remove("title_en"); remove("ordering")
        add("qualifiers", JsonArray().also { a -> qualifiers(release).forEach(a::add) })
        add("all_qualifiers", JsonArray().also { a -> (arr(release, "all_qualifiers").map { it.asString } + qualifiers(release)).distinct().forEach(a::add) })
        addProperty("poster", url(call, str(release, "poster")))
        addProperty("thumbnail", url(call, str(release, "thumbnail")))
        add("screenshots", JsonArray().also { a -> arr(release, "screenshots").forEach { a.add(url(call, it.asString)) } })
        val own = seances.filter { it["release_id"].asString == release["id"].asString }
        own.firstOrNull()?.let { addProperty("cinema_next_date", seanceDate(it).toString()) }
        if (own.any(::isVip)) addProperty("has_vip", true)
        if (own.any(::isImax)) addProperty("has_imax", true)
        add("seances", if (withSeances) JsonArray().also { a -> own.map(::scheduleEntry).forEach(a::add) } else null)
    }

    fun cinemaJson(c: JsonObject) = JsonObject().apply { add("id", c["id"]); add("title", c["title"]); add("address", c["address"]) }

    fun ofCity(key: String, call: Backend.Call) = array(key).filter { it["city_id"].asString == call.query["city_id"] }
        .filter { o -> call.query["cinema_id"].let { it == null || str(o, "cinema_id").let { c -> c == null || c == it } } }

    fun article(call: Backend.Call, a: JsonObject) = JsonObject().apply {
        listOf("id", "title", "description", "createdDateString", "body").forEach { add(it, a[it]) }
        add("image", JsonObject().apply { addProperty("small", url(call, str(a, "image"))); addProperty("big", url(call, str(a, "image"))) })
    }

    fun promo(call: Backend.Call, p: JsonObject, body: Boolean) = JsonObject().apply {
        listOf("id", "title", "description").forEach { add(it, p[it]) }
        addProperty("imageUrl", url(call, str(p, "image")))
        if (body) add("body", p["body"])
    }

    fun notFound(what: String): Nothing = throw Backend.Failure(404, mapOf("code" to 404, "message" to "$what не найдена"))

    // now: the releases with seances in the city; premieres: those of them qualified "premiere"; soon: releases
    // without seances whose Russian start lies ahead. Each optional block is sent when its flag is true.
    get("v2/repertory") { call ->
        val cinemas = cinemasOf(call.query["city_id"])
        val seances = seancesOf(cinemas)
        val releases = array("release_releases").sortedBy { it["ordering"].asInt }
        val now = releases.filter { r -> seances.any { it["release_id"].asString == r["id"].asString } }
        val soon = releases.filter { r -> r !in now && str(r, "russia_start_date")?.let { LocalDate.parse(it).isAfter(LocalDate.now()) } == true }
        fun flag(name: String) = call.query[name] == "true"
        JsonObject().apply {
            add("now", JsonArray().also { a -> now.forEach { a.add(releaseJson(call, it, seances, false)) } })
            add("premieres", JsonArray().also { a -> now.filter { "premiere" in qualifiers(it) }.forEach { a.add(releaseJson(call, it, seances, false)) } })
            add("soon", JsonArray().also { a -> soon.forEach { a.add(releaseJson(call, it, seances, false)) } })
            if (flag("banners")) add("banners", JsonArray().also { a ->
                ofCity("repertory_banners", call).forEach { b -> a.add(JsonObject().apply {
                    listOf("id", "url", "title").forEach { add(it, b[it]) }; addProperty("image", url(call, str(b, "image"))) }) }
            })
            if (flag("trailers")) add("trailers", JsonArray().also { a ->
                (now + soon).mapNotNull { r -> r["trailer"]?.takeIf { it.isJsonObject }?.asJsonObject?.deepCopy()?.apply { add("title", r["title"]) } }.forEach(a::add)
            })
            if (flag("cinemas")) add("cinemas", JsonArray().also { a -> cinemas.forEach { a.add(cinemaJson(it)) } })
            if (flag("news")) add("news", JsonArray().also { a -> ofCity("repertory_news", call).forEach { a.add(article(call, it)) } })
            if (flag("promo")) add("promo", JsonArray().also { a -> ofCity("repertory_promo", call).forEach { a.add(promo(call, it, false)) } })
        }
    }

    get("v2/news") { call -> mapOf("articles" to ofCity("repertory_news", call).map { article(call, it) }) }

    get("v2/news/{id}") { call ->
        article(call, array("repertory_news").firstOrNull { it["id"].asString == call.path[2] } ?: notFound("Новость"))
    }

    get("v2/promo") { call -> ofCity("repertory_promo", call).map { promo(call, it, false) } }

    get("v2/promo/{id}") { call ->
        promo(call, array("repertory_promo").firstOrNull { it["id"].asString == call.path[2] } ?: notFound("Акция"), true)
    }

    get("v2/cinema/about") { call -> array("repertory_cinema_about").filter { it["cinema_id"].asString == call.query["cinema_id"] } }

    // A custom section: the city's releases with seances that carry the qualifier (none: any), and with is_vip /
    // is_imax those that have a VIP hall or IMAX seance; with the genres of the releases given.
    get("v2/release/now") { call ->
        val seances = seancesOf(cinemasOf(call.query["city_id"]))
        val qualifier = call.query["qualifiers"].orEmpty()
        val vip = call.query["is_vip"] == "true"
        val imax = call.query["is_imax"] == "true"
        val releases = array("release_releases").sortedBy { it["ordering"].asInt }.filter { r ->
            val own = seances.filter { it["release_id"].asString == r["id"].asString }
            own.isNotEmpty() && (qualifier.isEmpty() || qualifier in qualifiers(r)) &&
                (!vip && !imax || vip && own.any(::isVip) || imax && own.any(::isImax))
        }
        mapOf("releases" to releases.map { releaseJson(call, it, seances, false) },
            "genres" to releases.flatMap { arr(it, "genres") }.distinct())
    }

    // The featured day: the releases with their seances on the date in the city (or one cinema), narrowed by the
    // filter (imax, vip, for_kids); filters names those the day offers before narrowing.
    fun daySeances(call: Backend.Call): List<JsonObject> {
        val seances = seancesOf(cinemasOf(call.query["city_id"], call.query["cinema_id"]))
        fun release(s: JsonObject) = array("release_releases").first { it["id"].asString == s["release_id"].asString }
        return seances.filter {
            when (call.query["filter"]) {
                "imax" -> isImax(it)
                "vip" -> isVip(it)
                "for_kids" -> "for_kids" in qualifiers(release(it))
                else -> true
            }
        }
    }

    get("v2/schedule") { call ->
        val date = LocalDate.parse(call.query["date"] ?: throw Backend.Failure(400, mapOf("code" to 400, "message" to "Нет даты")))
        val all = seancesOf(cinemasOf(call.query["city_id"], call.query["cinema_id"])).filter { seanceDate(it) == date }
        val seances = daySeances(call).filter { seanceDate(it) == date }
        val releases = array("release_releases").sortedBy { it["ordering"].asInt }
            .filter { r -> seances.any { it["release_id"].asString == r["id"].asString } }
        JsonObject().apply {
            add("releases", JsonArray().also { a -> releases.forEach { a.add(releaseJson(call, it, seances, true)) } })
            add("cinemas", JsonArray().also { a -> cinemasOf(call.query["city_id"]).forEach { a.add(cinemaJson(it)) } })
            add("filters", JsonArray().also { a ->
                if (all.any(::isImax)) a.add("imax")
                if (all.any(::isVip)) a.add("vip")
                if (all.any { s -> "for_kids" in qualifiers(array("release_releases").first { it["id"].asString == s["release_id"].asString }) }) a.add("for_kids")
            })
            add("seance_display_settings", data["release_seance_display_settings"])
        }
    }

    get("v2/schedule/dates") { call -> daySeances(call).map { seanceDate(it).toString() }.distinct() }
}
