// Routes of the store area: price prediction of an order (a new sale, a sale's subsale, its in-hall bar order) and
// what can still be bought for a sale. Goods, bar and combo sets of each cinema are in data "store" (keyed by cinema
// id); bonus cards are the account area's ("accounts" -> cards, "card_groups" -> discount_percent); seats, price
// areas and the seance discount are read from the seance in data "seances" (scheme area). Prices are in kopecks,
// bonuses in whole points (1 point = 100 kopecks).
package ru.zenriza.cinema.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

private fun fail(status: Int, code: Int, message: String): Nothing =
    throw Backend.Failure(status, mapOf("code" to code, "message" to message))

private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it is JsonNull }?.asString

private fun JsonObject.list(key: String): List<JsonObject> =
    get(key)?.takeUnless { it is JsonNull }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()

/** The goods ("goods") and bar ("bar", "iiko_url") of a cinema; empty when the cinema sells nothing. */
fun Backend.cinemaStore(cinemaId: Int): JsonObject = data.getAsJsonObject("store")?.getAsJsonObject(cinemaId.toString())
    ?: JsonObject().apply {
        add("goods", JsonArray())
        add("bar", JsonObject().apply { listOf("items", "tech_cards", "categories", "banners").forEach { add(it, JsonArray()) } })
    }

private fun Backend.settings(): JsonObject = data.getAsJsonObject("store_settings")

private fun Backend.sale(call: Backend.Call): JsonObject {
    val sale = array("sales").firstOrNull { it.str("id") == call.path[2] } ?: fail(404, 1023, "sale not found")
    if (sale.str("token") != call.query["token"]) fail(403, 403, "access denied")
    return sale
}

private fun Backend.subsaleStore(call: Backend.Call): JsonObject {
    val sale = sale(call)
    if (sale.get("is_subsale_available")?.asBoolean != true) fail(409, 1022, "extra purchase unavailable")
    return cinemaStore(sale.getAsJsonObject("cinema").get("id").asInt)
}

/** One priced line of a variation: unit price by id, the count asked for. */
private fun line(id: String, count: Int, unit: Long) = JsonObject().apply {
    addProperty("id", id)
    addProperty("count", count)
    addProperty("preliminary_price", unit)
    addProperty("final_price", unit)
}

private class Order(val tickets: JsonArray, val goods: JsonArray, val bar: JsonArray, val combos: JsonArray) {
    fun lines() = listOf(tickets, goods, bar, combos).flatMap { it.map { e -> e.asJsonObject } }
    fun preliminary() = tickets.sumOf { it.asJsonObject.get("preliminary_price").asLong } +
        (goods + bar).sumOf { it.asJsonObject.let { o -> o.get("preliminary_price").asLong * o.get("count").asInt } } +
        combos.sumOf { it.asJsonObject.get("preliminary_price").asLong }
    fun final() = tickets.sumOf { it.asJsonObject.get("final_price").asLong } +
        (goods + bar).sumOf { it.asJsonObject.let { o -> o.get("final_price").asLong * o.get("count").asInt } } +
        combos.sumOf { it.asJsonObject.get("final_price").asLong }
}

private operator fun JsonArray.plus(other: JsonArray) = JsonArray().also { it.addAll(this); it.addAll(other) }

private fun priceItems(requested: List<JsonObject>, catalog: List<JsonObject>) = JsonArray().apply {
    requested.forEach { item ->
        val id = item.str("id")!!
        val known = catalog.firstOrNull { it.str("id") == id } ?: fail(400, 400, "unknown item $id")
        add(line(id, item.get("count").asInt, known.get("price").asLong))
    }
}

private fun priceCombos(requested: List<JsonObject>, catalog: List<JsonObject>) = JsonArray().apply {
    requested.forEach { request ->
        val combo = catalog.firstOrNull { it.str("id") == request.str("id") } ?: fail(400, 400, "unknown combo set")
        var price = combo.get("price")?.takeUnless { it is JsonNull }?.asLong ?: 0
        val schemes = JsonArray()
        request.list("schemes").forEach { scheme ->
            val group = combo.list("schemes").firstOrNull { it.str("id") == scheme.str("id") } ?: fail(400, 400, "unknown group")
            val modifiers = JsonArray()
            var total = 0
            scheme.list("modifiers").forEach { m ->
                val modifier = group.list("modifiers").firstOrNull { it.str("id") == m.str("id") } ?: fail(400, 400, "unknown modifier")
                val count = m.get("count").asInt
                if (count > (modifier.get("max_per_item")?.takeUnless { it is JsonNull }?.asInt ?: Int.MAX_VALUE)) fail(400, 400, "too many")
                total += count
                price += (modifier.get("price")?.takeUnless { it is JsonNull }?.asLong ?: 0) * count
                modifiers.add(JsonObject().apply { add("id", modifier.get("id")); add("title", modifier.get("title")); addProperty("count", count) })
            }
            if (total < group.get("min_limit").asInt || total > group.get("max_limit").asInt) fail(400, 400, "group limits")
            schemes.add(JsonObject().apply { add("id", group.get("id")); add("modifiers", modifiers) })
        }
        add(JsonObject().apply {
            add("id", combo.get("id"))
            add("title", combo.get("title"))
            add("schemes", schemes)
            addProperty("preliminary_price", price)
            addProperty("final_price", price)
        })
    }
}

/** Seat price of its price area (or of the chosen ticket type there), then the seance discount. */
private fun Backend.priceTickets(seance: JsonObject, seats: List<JsonObject>) = JsonArray().apply {
    val discount = seance.get("discount")?.takeUnless { it is JsonNull }?.asJsonObject
    seats.forEach { requested ->
        val seat = seance.list("seats").firstOrNull { it.str("id") == requested.str("id") } ?: fail(400, 400, "unknown seat")
        val area = seance.list("price_areas").firstOrNull { it.str("id") == seat.str("price_area_id") }
        val type = requested.str("ticket_type_id")?.let { id -> area?.list("ticket_types")?.firstOrNull { it.str("id") == id } }
        val price = type?.get("price")?.asLong ?: area?.get("price")?.asLong ?: seat.get("price").asLong
        val final = discount?.let { corrected(price, it) } ?: price
        add(JsonObject().apply {
            add("seat_id", seat.get("id"))
            add("row", seat.get("row"))
            add("seat", seat.get("place"))
            addProperty("preliminary_price", price)
            addProperty("final_price", final)
            addProperty("discount", price - final)
        })
    }
}

private fun corrected(price: Long, discount: JsonObject): Long {
    val correction = discount.getAsJsonObject("correction")
    val value = correction.get("value").asLong
    val delta = if (correction.str("value_type") == "relative") price * value / 100 else value
    val result = when (correction.str("operator")) {
        "-" -> price - delta
        "+" -> price + delta
        "=" -> delta
        else -> price
    }
    return maxOf(result, discount.get("min_value")?.takeUnless { it is JsonNull }?.asLong ?: 0)
}

private fun Backend.card(request: JsonObject): Pair<JsonObject, Int>? {
    val card = request.get("card")?.takeUnless { it is JsonNull }?.asJsonObject ?: return null
    val number = card.str("number")
    val found = data.getAsJsonObject("accounts")?.entrySet()?.flatMap { it.value.asJsonObject.list("cards") }
        ?.firstOrNull { it.str("number") == number } ?: fail(404, 1027, "bonus card not found")
    val pin = settings().getAsJsonObject("card_pins")?.str(number!!)
    if (pin != null && pin != card.str("pin")) fail(403, 1026, "invalid bonus pin")
    val percent = array("card_groups").firstOrNull { it.get("id") == found.get("group_id") }?.get("discount_percent")?.asInt ?: 0
    return found to percent
}

/**
 * The variations the user can choose from: no card; earning bonuses (percent of the total); spending bonuses (up to
 * the balance, the spend limit of the total and the amount asked for).
 */
private fun Backend.prediction(order: Order, request: JsonObject, card: Pair<JsonObject, Int>?, withTickets: Boolean): JsonObject {
    val methods = settings().list("payment_methods")
    val onlyTickets = withTickets && order.goods.size() == 0 && order.bar.size() == 0 && order.combos.size() == 0
    val keys = methods.map { it.str("method")!! }.filter { !it.startsWith("pro_culture") || onlyTickets }
    val total = order.final()
    fun variation(mode: String, bonus: Long) = JsonObject().apply {
        addProperty("mode", mode)
        add("tickets", order.tickets)
        add("goods", order.goods)
        add("bar_items", order.bar)
        add("tech_cards", order.combos)
        add("total", JsonObject().apply {
            addProperty("preliminary_price", order.preliminary())
            addProperty("final_price", if (bonus < 0) total + bonus * 100 else total)
            addProperty("discount", order.preliminary() - total)
            addProperty("bonus", bonus)
        })
        add("methods", JsonArray().apply { keys.forEach { add(it) } })
    }
    val variations = JsonArray().apply { add(variation("without_card", 0)) }
    card?.let { (found, percent) ->
        val balance = found.get("balance").asLong
        val asked = request.get("card_preferences")?.takeUnless { it is JsonNull }?.asJsonObject?.get("amount")?.asLong
        val limit = total / 100 * settings().get("max_bonus_spend_percent").asLong / 100
        variations.add(variation("discount", total / 100 * percent / 100))
        variations.add(variation("bonus", -listOfNotNull(balance, limit, asked).minOrNull()!!))
    }
    return JsonObject().apply {
        add("card", card?.let { (found, percent) ->
            JsonObject().apply {
                add("balance", found.get("balance"))
                add("number", found.get("number"))
                addProperty("discount_percent", percent)
                addProperty("balance_percent", settings().get("max_bonus_spend_percent").asInt)
            }
        } ?: JsonNull.INSTANCE)
        add("methods", JsonObject().apply {
            add("payment_methods", JsonArray().apply { methods.forEach { add(it) } })
            addProperty("currency", "RUB")
        })
        add("variations", variations)
        add("sale_properties", JsonObject().apply { addProperty("is_user_can_change_bonus_amount", card != null) })
    }
}

fun Backend.storeRoutes() {
    post("v2/sale/predict") { call ->
        val request = call.json
        val seance = array("seances").firstOrNull { it.str("id") == request.str("seance_id") } ?: fail(404, 1016, "seance not found")
        val limit = minOf(seance.getAsJsonObject("hall")?.get("seats_limit")?.takeUnless { it is JsonNull }?.asInt ?: 5, 5)
        if (request.list("seats").size > limit) fail(409, 1002, "seats limit exceeded")
        val cinemaId = seance.get("cinema_id")?.asInt ?: seance.getAsJsonObject("cinema").get("id").asInt
        val store = cinemaStore(cinemaId)
        val bar = store.getAsJsonObject("bar")
        val order = Order(
            priceTickets(seance, request.list("seats")),
            priceItems(request.list("goods"), store.list("goods")),
            priceItems(request.list("bar_items"), bar.list("items")),
            priceCombos(request.list("tech_cards"), bar.list("tech_cards"))
        )
        if (order.lines().isEmpty()) fail(422, 1020, "empty purchase")
        prediction(order, request, card(request), true)
    }
    post("v2/sale/{sale_id}/subsale/predict") { call ->
        val store = subsaleStore(call)
        val order = Order(JsonArray(), priceItems(call.json.list("goods"), store.list("goods")),
            priceItems(call.json.list("bar_items"), store.getAsJsonObject("bar").list("items")), JsonArray())
        if (order.lines().isEmpty()) fail(422, 1020, "empty purchase")
        prediction(order, call.json, null, false)
    }
    post("v2/sale/{sale_id}/subsale/hall/predict") { call ->
        val store = subsaleStore(call)
        val order = Order(JsonArray(), JsonArray(), priceItems(call.json.list("bar_items"), store.getAsJsonObject("bar").list("items")), JsonArray())
        if (order.lines().isEmpty()) fail(422, 1020, "empty purchase")
        prediction(order, call.json, null, false)
    }
    get("v2/sale/{sale_id}/subsale/goods") { call ->
        val store = subsaleStore(call)
        JsonObject().apply { add("goods", store.get("goods")); add("bar", store.get("bar")) }
    }
    get("v2/sale/{sale_id}/subsale/hall/bar") { call ->
        val store = subsaleStore(call)
        val bar = store.getAsJsonObject("bar")
        JsonObject().apply {
            add("bar", JsonObject().apply { add("items", bar.get("items")) })
            add("iiko_url", store.get("iiko_url") ?: JsonNull.INSTANCE)
            add("categories", bar.get("categories"))
            add("banners", bar.get("banners"))
        }
    }
}
