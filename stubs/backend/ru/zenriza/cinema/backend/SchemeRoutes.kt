// Routes of the scheme area: the hall scheme of a seance, sales (create, subsale, cancel, status), the billing
// (acquiring) stand-in and seance feedback. The seances are the release area's ("release_seances") laid out with the
// halls of data "scheme_halls"; the laid-out seances are kept in data "seances" (the store's prediction reads them).
// Sales go to data "sales" (the account area's orders) and hold their seats while "processing" (awaiting payment) or
// "approved" (paid). The billing page answers unpaid unless a test's own call (POST v2/billing/{sale_id}/pay) pays;
// the sale's SBP status socket then tells the app it is deposited.
package ru.zenriza.cinema.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import okhttp3.WebSocket

private fun fail(status: Int, code: Int, message: String): Nothing =
    throw Backend.Failure(status, mapOf("code" to code, "message" to message))

private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it is JsonNull }?.asString

private fun JsonObject.list(key: String): List<JsonObject> =
    get(key)?.takeUnless { it is JsonNull }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()

private fun jsonArray(items: List<JsonElement>) = JsonArray().also { a -> items.forEach(a::add) }

private fun Backend.sales(): JsonArray = data.getAsJsonArray("sales") ?: JsonArray().also { data.add("sales", it) }

private fun start(seance: JsonObject): OffsetDateTime = LocalDate.now().plusDays(seance["day"].asLong)
    .atTime(LocalTime.parse(seance["time"].asString)).atOffset(ZoneOffset.ofHours(3))

/** A release seance laid out with its hall: seats ("row-place") in price areas, priced from the seance's range. */
private fun Backend.layOut(seance: JsonObject): JsonObject {
    val hall = seance.getAsJsonObject("hall")
    val layout = data.getAsJsonObject("scheme_halls").getAsJsonObject(hall.str("id"))
    val (min, max) = seance.getAsJsonObject("price").let { it["min"].asLong to it["max"].asLong }
    val areas = layout.list("areas")
    val areaPrice = { i: Int -> if (areas.size < 2) min else min + (max - min) * i / (areas.size - 1) }
    val groups = layout["groups"].asJsonArray.map { g -> g.asJsonArray.map { it.asString } }
    fun marked(key: String, id: String) = layout[key].asJsonArray.any { it.asString == id }
    val seats = (1..layout["rows"].asInt).flatMap { row ->
        val index = areas.indexOfFirst { a -> a["rows"].asJsonArray.any { it.asInt == row } }
        (1..layout["places"].asInt).map { place ->
            val id = "$row-$place"
            JsonObject().apply {
                addProperty("id", id)
                addProperty("row", row.toString())
                addProperty("place", place.toString())
                addProperty("price", areaPrice(index))
                addProperty("price_area_id", areas[index].str("id"))
                addProperty("is_available", true)
                addProperty("x", (place - 1) * 60)
                addProperty("y", (row - 1) * 60)
                addProperty("group_id", groups.indexOfFirst { id in it }.takeIf { it >= 0 }?.plus(1))
                addProperty("is_allow_sale_online", !marked("no_online", id))
                add("additional_seats", JsonArray())
                addProperty("color", areas[index].str("color"))
                addProperty("is_handicap_seat", marked("handicap", id))
                addProperty("is_occupied_social_distance", false)
            }
        }
    }
    val priceAreas = areas.mapIndexed { i, area ->
        JsonObject().apply {
            addProperty("id", area.str("id"))
            addProperty("color", area.str("color"))
            addProperty("price", areaPrice(i))
            add("ticket_types", jsonArray(array("scheme_ticket_types").map { type ->
                JsonObject().apply {
                    addProperty("id", type.str("id"))
                    addProperty("title", type.str("title"))
                    addProperty("price", areaPrice(i) * type["percent"].asLong / 100)
                }
            }))
        }
    }
    return seance.deepCopy().apply {
        hall.deepCopy().let { h ->
            layout["seats_limit"]?.let { h.add("seats_limit", it) }
            add("hall", h)
        }
        addProperty("start_date_time", start(seance).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
        add("seats", jsonArray(seats))
        add("price_areas", jsonArray(priceAreas))
        add("discount", data.getAsJsonObject("scheme_discounts").get(seance["cinema_id"].asString) ?: JsonNull.INSTANCE)
    }
}

private fun Backend.seance(id: String?): JsonObject =
    array("seances").firstOrNull { it.str("id") == id } ?: fail(404, 1016, "seance not found")

/** Seats held by the seance's sales that are awaiting payment or paid. */
private fun Backend.takenSeats(seanceId: String) = sales().map { it.asJsonObject }
    .filter { it.str("seance_id") == seanceId && it.str("status") in listOf("processing", "approved") }
    .flatMap { sale -> sale["seat_ids"].asJsonArray.map { it.asString } }.toSet()

private fun Backend.release(id: String?) = array("release_releases").first { it.str("id") == id }.deepCopy().apply {
    remove("title_en"); remove("ordering")
}

private fun Backend.cinema(id: Int) = array("cinemas").first { it["id"].asInt == id }

/** A sale or an extra (subsale) part of one, with the sale it belongs to; the token must match. */
private fun Backend.salePart(call: Backend.Call): Pair<JsonObject, JsonObject> {
    val id = call.path[2]
    sales().map { it.asJsonObject }.forEach { sale ->
        val part = if (sale.str("id") == id) sale else sale.list("extra_sales").firstOrNull { it.str("id") == id }
        if (part != null) return if (part.str("token") == call.query["token"]) part to sale else fail(404, 1023, "sale not found")
    }
    fail(404, 1023, "sale not found")
}

private fun Backend.newSaleId() = ((sales().flatMap { s -> listOf(s.asJsonObject) + s.asJsonObject.list("extra_sales") }
    .mapNotNull { it.str("id")?.toLongOrNull() }.maxOrNull() ?: 9000) + 1).toString()

private fun payment(call: Backend.Call, part: JsonObject) = mapOf(
    "redirect_url" to "http://${call.header("Host")}/v2/billing/${part.str("id")}",
    "sale" to mapOf("id" to part.str("id"), "token" to part.str("token"))
)

/** Goods or bar lines of a request, priced from the cinema's store. */
private fun priced(requested: List<JsonObject>, catalog: List<JsonObject>) = requested.map { item ->
    val known = catalog.firstOrNull { it.str("id") == item.str("id") } ?: fail(400, 400, "unknown item ${item.str("id")}")
    JsonObject().apply {
        addProperty("title", known.str("title"))
        addProperty("count", item["count"].asInt)
        addProperty("price", known["price"].asLong * item["count"].asInt)
    }
}

private fun Backend.subsale(call: Backend.Call, hall: Boolean): Any {
    val (part, sale) = salePart(call)
    if (part !== sale || sale.str("status") != "approved" || sale.get("is_subsale_available")?.asBoolean != true) {
        fail(409, 1022, "extra purchase unavailable")
    }
    val store = cinemaStore(sale.getAsJsonObject("cinema")["id"].asInt)
    val lines = priced(call.json.list("goods"), store.list("goods")) +
        priced(call.json.list("bar_items"), store.getAsJsonObject("bar").list("items"))
    if (lines.isEmpty()) fail(400, 1020, "empty purchase")
    val extra = JsonObject().apply {
        addProperty("id", newSaleId())
        addProperty("token", UUID.randomUUID().toString())
        addProperty("status", "processing")
        addProperty("hall_sale", hall)
        addProperty("price", lines.sumOf { it["price"].asLong })
        add("goods", jsonArray(lines))
    }
    sale.getAsJsonArray("extra_sales").add(extra)
    return payment(call, extra)
}

/** What the billing page shows for a sale or its part. */
private fun billingPage(call: Backend.Call, part: JsonObject) = mapOf(
    "sale_id" to part.str("id"),
    "amount" to part["price"].asLong,
    "status" to if (part.str("status") == "approved") "paid" else "unpaid",
    "return_url" to "http://${call.header("Host")}/v2/sale/${part.str("id")}/payment/return"
)

private fun Backend.billingPart(id: String): JsonObject = sales().map { it.asJsonObject }
    .flatMap { listOf(it) + it.list("extra_sales") }.firstOrNull { it.str("id") == id } ?: fail(404, 1023, "sale not found")

fun Backend.schemeRoutes() {
    data.add("seances", jsonArray(array("release_seances").map { layOut(it) }))

    get("v2/seance/{seance_id}/scheme") { call ->
        val seance = seance(call.path[2])
        val taken = takenSeats(seance.str("id")!!)
        val hall = seance.getAsJsonObject("hall")
        val layout = data.getAsJsonObject("scheme_halls").getAsJsonObject(hall.str("id"))
        val store = cinemaStore(seance["cinema_id"].asInt)
        val release = release(seance.str("release_id"))
        val formats = seance["formats"].asJsonArray.map { it.asJsonObject.str("title") }
        val flag = { key: String -> call.query[key] == "true" }
        JsonObject().apply {
            add("release", release)
            add("seance", JsonObject().apply {
                listOf("id", "cinema_id", "hall", "start_date_time", "price", "is_allowed_online_sale", "formats")
                    .forEach { add(it, seance[it]) }
            })
            add("cinema", cinema(seance["cinema_id"].asInt))
            add("seats", jsonArray(seance.list("seats").map { seat ->
                seat.deepCopy().apply { addProperty("is_available", seat.str("id") !in taken) }
            }))
            add("price_areas", seance["price_areas"])
            add("goods", if (flag("with_goods")) store["goods"] else JsonArray())
            add("bar", if (flag("with_bar")) store["bar"] else cinemaStore(-1)["bar"])
            add("discount", if (flag("with_discount")) seance["discount"] else JsonNull.INSTANCE)
            addProperty("is_3d", formats.any { it?.contains("3D") == true })
            addProperty("with_subtitles", formats.any { it?.contains("SUB") == true })
            addProperty("is_adult", release.str("age_rating") == "18+")
            add("nearest_seances", jsonArray(if (!flag("with_nearest_seances")) emptyList() else array("seances")
                .filter {
                    it.str("release_id") == seance.str("release_id") && it["cinema_id"] == seance["cinema_id"] &&
                        it["day"] == seance["day"]
                }
                .sortedBy { it.str("start_date_time") }
                .map { s -> JsonObject().apply { listOf("id", "start_date_time", "price").forEach { add(it, s[it]) } } }))
            add("hall", hall.deepCopy().apply {
                layout.str("photo")?.let { add("photo", JsonObject().apply { addProperty("url", "http://${call.header("Host")}/$it") }) }
            })
            add("popups", layout["popups"])
        }
    }

    post("v2/sale/create") { call ->
        val body = call.json
        val seance = seance(body.str("seance_id"))
        if (!seance["is_allowed_online_sale"].asBoolean) fail(409, 1015, "online sales closed")
        val requested = body.list("seats")
        val limit = minOf(seance.getAsJsonObject("hall").get("seats_limit")?.takeUnless { it is JsonNull }?.asInt ?: 5, 5)
        if (requested.size > limit) fail(409, 1002, "seats limit exceeded")
        val taken = takenSeats(seance.str("id")!!)
        val tickets = requested.map { request ->
            val seat = seance.list("seats").firstOrNull { it.str("id") == request.str("id") } ?: fail(400, 400, "unknown seat")
            if (seat.str("id") in taken || !seat["is_allow_sale_online"].asBoolean) fail(409, 1019, "seat is taken")
            val type = seance.list("price_areas").first { it.str("id") == seat.str("price_area_id") }
                .list("ticket_types").firstOrNull { it.str("id") == request.str("ticket_type_id") }
            JsonObject().apply {
                addProperty("row", seat.str("row"))
                addProperty("place", seat.str("place"))
                addProperty("ticket_type_id", type?.str("id") ?: "1")
                addProperty("price", type?.get("price")?.asLong ?: seat["price"].asLong)
            }
        }
        val store = cinemaStore(seance["cinema_id"].asInt)
        val goods = priced(body.list("goods"), store.list("goods")) +
            priced(body.list("bar_items"), store.getAsJsonObject("bar").list("items"))
        if (tickets.isEmpty() && goods.isEmpty()) fail(400, 1020, "empty purchase")
        val release = release(seance.str("release_id"))
        val cinema = cinema(seance["cinema_id"].asInt)
        val phone = call.header("X-Account-Token")
            ?.let { data.getAsJsonObject("auth_sessions")?.getAsJsonObject(it) }
            ?.takeIf { it.get("confirmed")?.asBoolean == true }?.str("phone")
        val id = newSaleId()
        val sale = JsonObject().apply {
            addProperty("phone", phone)
            addProperty("id", id)
            addProperty("token", UUID.randomUUID().toString())
            addProperty("number", id)
            addProperty("status", "processing")
            addProperty("email", body.str("email"))
            add("release", JsonObject().apply { listOf("title", "poster", "age_rating").forEach { add(it, release[it]) } })
            add("cinema", cinema.deepCopy())
            addProperty("hall", seance.getAsJsonObject("hall").str("title"))
            addProperty("seance_id", seance.str("id"))
            addProperty("seance_date_time", seance.str("start_date_time"))
            add("duration", release["duration"])
            addProperty("price", (tickets + goods).sumOf { it["price"].asLong })
            add("tickets", jsonArray(tickets))
            add("seat_ids", jsonArray(requested.map { it["id"] }))
            add("ticket_types", jsonArray(array("scheme_ticket_types").map { t ->
                JsonObject().apply { addProperty("id", t.str("id")); addProperty("title", t.str("title")) }
            }))
            add("goods", jsonArray(goods))
            add("extra_sales", JsonArray())
            addProperty("qr_code", id)
            addProperty("is_subsale_available", true)
            addProperty("hall_sale", false)
            addProperty("is_rate_available", false)
        }
        sales().add(sale)
        payment(call, sale)
    }

    post("v2/sale/{sale_id}/subsale") { call -> subsale(call, false) }

    post("v2/sale/{sale_id}/subsale/hall") { call -> subsale(call, true) }

    post("v2/sale/{sale_id}/cancel") { call ->
        val (part, _) = salePart(call)
        when (part.str("status")) {
            "processing" -> part.addProperty("status", "cancelled")
            "cancelled" -> Unit
            else -> fail(409, 1024, "order can't be cancelled")
        }
        JsonObject()
    }

    // The sale as its payment ends: paid, cancelled, or (the billing page answered) unpaid.
    get("v2/sale/{sale_id}") { call ->
        val (part, sale) = salePart(call)
        val seance = seance(sale.str("seance_id"))
        JsonObject().apply {
            addProperty("status", when (part.str("status")) { "approved" -> "paid"; "cancelled" -> "cancelled"; else -> "unpaid" })
            add("release", release(seance.str("release_id")))
            add("cinema", sale["cinema"])
            add("seance", JsonObject().apply {
                addProperty("id", seance.str("id"))
                addProperty("start_date_time", seance.str("start_date_time"))
                addProperty("hall_title", sale.str("hall"))
            })
            add("seats", jsonArray(sale.list("tickets").groupBy { it.str("row") }.map { (row, tickets) ->
                JsonObject().apply {
                    addProperty("row", row)
                    add("places", jsonArray(tickets.map { it["place"] }))
                }
            }))
        }
    }

    get("v2/billing/{sale_id}") { call -> billingPage(call, billingPart(call.path[2])) }

    // The SBP status socket of a sale: "deposited" with the return address once the sale is paid.
    val statusSockets = mutableMapOf<String, MutableList<WebSocket>>()
    fun deposited(call: Backend.Call, part: JsonObject) =
        gson.toJson(mapOf("status" to "deposited", "redirect_url" to billingPage(call, part)["return_url"]))
    socket("v2/sbp/status") { call, socket ->
        val part = billingPart(call.query["sale_id"]!!)
        statusSockets.getOrPut(part.str("id")!!) { mutableListOf() } += socket
        if (part.str("status") == "approved") socket.send(deposited(call, part))
    }

    post("v2/billing/{sale_id}/pay") { call ->
        val part = billingPart(call.path[2])
        if (part.str("status") != "processing") fail(409, 1024, "sale is not awaiting payment")
        part.addProperty("status", "approved")
        statusSockets[part.str("id")]?.forEach { it.send(deposited(call, part)) }
        billingPage(call, part)
    }

    get("v2/sale/{sale_id}/payment/return") { call -> billingPage(call, billingPart(call.path[2])) }

    post("v2/sale/{sale_id}/feedback") { call ->
        val (_, sale) = salePart(call)
        val rating = call.json.get("rating")?.asInt ?: 0
        if (rating !in 1..5) fail(400, 400, "rating must be 1 to 5")
        // The order's own flag (the one the ticket tab reads to offer "rate the seance") says whether it may be rated.
        if (sale.get("is_rate_available")?.asBoolean != true) fail(409, 1005, "feedback time is over")
        (data.getAsJsonArray("sale_feedback") ?: JsonArray().also { data.add("sale_feedback", it) }).add(
            call.json.deepCopy().apply { addProperty("sale_id", sale.str("id")) }
        )
        JsonObject()
    }
}
