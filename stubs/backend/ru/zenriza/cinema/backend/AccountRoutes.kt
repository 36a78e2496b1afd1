// Routes of the account area (login by SMS code, profile, bonus cards, pages, cinema feedback, the account's orders
// with refund and removal). State lives in backend.data: "auth_sessions" (token -> phone, code, attempts, confirmed),
// "auth_requests" (phone -> codes sent today), "accounts" (phone -> holder and cards), "sales", "feedback".
package ru.zenriza.cinema.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.OffsetDateTime
import java.util.UUID

private fun fail(status: Int, code: Int, message: String): Nothing = throw Backend.Failure(status, mapOf("code" to code, "message" to message))

private fun Backend.state(key: String): JsonObject =
    data.getAsJsonObject(key) ?: JsonObject().also { data.add(key, it) }

private fun Backend.setting(key: String): Int = data.getAsJsonObject("account_settings").get(key).asInt

private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it is JsonNull }?.asString

/** The signed-in account of the request: its token must be a confirmed login. */
private fun Backend.account(call: Backend.Call): JsonObject {
    val session = call.header("X-Account-Token")?.let { state("auth_sessions").getAsJsonObject(it) }
    if (session == null || !session.get("confirmed").asBoolean) fail(401, 401, "invalid account token")
    val phone = session.get("phone").asString
    return state("accounts").getAsJsonObject(phone) ?: JsonObject().also {
        it.addProperty("phone", phone)
        it.add("holder", JsonObject())
        it.add("cards", JsonArray())
        state("accounts").add(phone, it)
    }
}

/** Sends a new code for the session's phone, counting it against the phone's daily limit. */
private fun Backend.sendCode(session: JsonObject) {
    val phone = session.get("phone").asString
    val today = LocalDate.now().toString()
    val sent = state("auth_requests").getAsJsonObject(phone)?.takeIf { it.str("day") == today }
    val count = sent?.get("count")?.asInt ?: 0
    if (count >= setting("daily_code_limit")) fail(429, 1021, "daily code limit reached")
    state("auth_requests").add(phone, JsonObject().apply { addProperty("day", today); addProperty("count", count + 1) })
    val code = (1..setting("code_length")).map { "0123456789".random() }.joinToString("")
    session.addProperty("code", code)
    session.addProperty("attempts", 0)
    println("SMS code for $phone: $code")
}

private fun Backend.cardGroups(): List<JsonObject> = array("card_groups")

private fun Backend.groupJson(group: JsonObject) = JsonObject().apply {
    add("id", group.get("id"))
    add("title", group.get("title"))
    add("cinemas", group.get("cinemas"))
}

private fun JsonElement.pageTree(): JsonObject = asJsonObject.let { page ->
    JsonObject().apply {
        add("id", page.get("id"))
        add("title", page.get("title"))
        add("sub_pages", JsonArray().apply { page.getAsJsonArray("sub_pages")?.forEach { add(it.pageTree()) } })
    }
}

private fun JsonArray.findPage(id: Long): JsonObject? {
    for (page in this) {
        val obj = page.asJsonObject
        if (obj.get("id").asLong == id) return obj
        obj.getAsJsonArray("sub_pages")?.findPage(id)?.let { return it }
    }
    return null
}

/** The sale's status as of now: an approved order whose seance has begun is "seance_passed". */
private fun JsonObject.currentStatus(): String {
    val status = get("status").asString
    val start = str("seance_date_time")?.let { OffsetDateTime.parse(it) }
    return if (status == "approved" && start != null && start.isBefore(OffsetDateTime.now())) "seance_passed" else status
}

fun Backend.accountRoutes() {
    post("v2/auth/phone") { call ->
        val phone = call.json.str("phone") ?: ""
        // Codes go by SMS, so only a Russian mobile number (+7 9xx) is accepted.
        if (!Regex("79\\d{9}").matches(phone)) fail(400, 1006, "invalid phone")
        val token = UUID.randomUUID().toString()
        val session = JsonObject().apply {
            addProperty("phone", phone)
            addProperty("confirmed", false)
        }
        sendCode(session)
        state("auth_sessions").add(token, session)
        mapOf("token" to token, "code" to mapOf("length" to setting("code_length"), "resend_timeout" to setting("resend_timeout")))
    }
    patch("v2/auth/{token}") { call ->
        val session = state("auth_sessions").getAsJsonObject(call.path[2]) ?: fail(400, 400, "unknown token")
        if (session.get("confirmed").asBoolean) fail(409, 1013, "already authorized")
        val attempts = session.get("attempts").asInt
        if (attempts >= setting("code_attempts")) fail(429, 1004, "too many attempts")
        if (call.json.str("code") != session.str("code")) {
            session.addProperty("attempts", attempts + 1)
            fail(400, 1007, "wrong code")
        }
        session.addProperty("confirmed", true)
        session.add("udid", call.json.get("udid"))
        JsonObject()
    }
    post("v2/auth/{token}/resend") { call ->
        val session = state("auth_sessions").getAsJsonObject(call.path[2]) ?: fail(400, 400, "unknown token")
        if (session.get("confirmed").asBoolean) fail(409, 1013, "already authorized")
        sendCode(session)
        mapOf("timeout" to setting("resend_timeout"))
    }

    get("v2/account") { call ->
        val account = account(call)
        val holder = account.getAsJsonObject("holder")
        val cards = account.getAsJsonArray("cards").map { it.asJsonObject }.mapNotNull { card ->
            cardGroups().firstOrNull { it.get("id") == card.get("group_id") }?.let { group ->
                JsonObject().apply {
                    add("number", card.get("number"))
                    add("cinema_group", groupJson(group))
                    add("discount_percent", group.get("discount_percent"))
                    add("balance", card.get("balance"))
                    add("prompts", group.get("prompts"))
                }
            }
        }
        JsonObject().apply {
            add("phone", account.get("phone"))
            add("holder", JsonObject().apply {
                listOf("first_name", "last_name", "birthday", "email").forEach { add(it, holder.get(it) ?: JsonNull.INSTANCE) }
            })
            add("cards", JsonArray().apply { cards.forEach { add(it) } })
        }
    }
    post("v2/account/logout") { call ->
        account(call)
        state("auth_sessions").remove(call.header("X-Account-Token"))
        JsonObject()
    }
    put("v2/account") { call ->
        val holder = account(call).getAsJsonObject("holder")
        val name = call.json.str("name")?.trim().orEmpty()
        val email = call.json.str("email")?.trim().orEmpty()
        val birthday = call.json.str("birthday").orEmpty()
        if (name.isEmpty() || !email.contains("@") || runCatching { LocalDate.parse(birthday) }.isFailure) {
            fail(400, 400, "invalid user info")
        }
        holder.addProperty("first_name", name)
        holder.remove("last_name")
        holder.addProperty("birthday", birthday)
        holder.addProperty("email", email)
        JsonObject()
    }
    get("v2/account/card/cinema_groups") { call ->
        account(call)
        val cityId = call.query["city_id"]?.toLongOrNull()
        cardGroups().filter { group -> group.getAsJsonArray("city_ids").any { it.asLong == cityId } }.map { groupJson(it) }
    }
    post("v2/account/card") { call ->
        val account = account(call)
        val group = cardGroups().firstOrNull { it.get("id").asString == call.json.str("cinema_group_id") }
            ?: fail(404, 1027, "bonus card not found")
        val cards = account.getAsJsonArray("cards")
        if (cards.none { it.asJsonObject.get("group_id") == group.get("id") }) {
            cards.add(JsonObject().apply {
                add("group_id", group.get("id"))
                addProperty("number", "${group.get("id").asString}-${account.get("phone").asString.takeLast(4)}${cards.size() + 1}")
                addProperty("balance", 0)
            })
        }
        JsonObject()
    }

    get("v2/pages") { call ->
        val cityId = call.query["city_id"]?.toLongOrNull()
        val cinemaId = call.query["cinema_id"]?.toLongOrNull()
        array("pages").filter { page ->
            page.getAsJsonArray("city_ids").any { it.asLong == cityId } &&
                (cinemaId == null || page.getAsJsonArray("cinema_ids")?.any { it.asLong == cinemaId } != false)
        }.map { it.pageTree() }
    }
    get("v2/pages/{page_id}") { call ->
        val page = data.getAsJsonArray("pages").findPage(call.path[2].toLong()) ?: fail(404, 400, "no page")
        mapOf("id" to page.get("id").asLong, "title" to page.str("title"), "content" to (page.str("content") ?: ""))
    }

    post("v2/cinema/{cinema_id}/feedback") { call ->
        val name = call.json.str("name").orEmpty()
        val message = call.json.str("message").orEmpty()
        if (name.isBlank() || message.isBlank()) fail(400, 400, "name and message are required")
        val feedback = data.getAsJsonArray("feedback") ?: JsonArray().also { data.add("feedback", it) }
        feedback.add(JsonObject().apply {
            addProperty("cinema_id", call.path[2].toInt())
            addProperty("name", name)
            add("contact", call.json.get("contact"))
            addProperty("message", message)
        })
        JsonObject()
    }

    get("v2/account/sales") { call ->
        val phone = account(call).get("phone").asString
        array("sales").filter { it.str("phone") == phone && it.get("removed")?.asBoolean != true }.map { sale ->
            sale.deepCopy().apply {
                addProperty("status", sale.currentStatus())
                listOf("phone", "removed", "printed").forEach { remove(it) }
                getAsJsonArray("extra_sales").forEach { it.asJsonObject.remove("issued") }
            }
        }
    }
    post("v2/sale/{sale_id}/refund") { call ->
        val id = call.path[2]
        val sale = array("sales").firstOrNull { sale ->
            sale.str("id") == id || sale.getAsJsonArray("extra_sales").any { it.asJsonObject.str("id") == id }
        } ?: fail(404, 1023, "sale not found")
        val part = if (sale.str("id") == id) sale else sale.getAsJsonArray("extra_sales").first { it.asJsonObject.str("id") == id }.asJsonObject
        if (part.str("token") != call.query["token"]) fail(404, 1023, "sale not found")
        when (sale.currentStatus()) {
            "refund_issued" -> fail(409, 1008, "refund already started")
            "processing", "approved" -> Unit
            else -> fail(409, 1012, "refund deadline passed")
        }
        val start = sale.str("seance_date_time")?.let { OffsetDateTime.parse(it) }
        if (start != null && start.minusMinutes(setting("refund_deadline_minutes").toLong()).isBefore(OffsetDateTime.now())) {
            fail(409, 1012, "refund deadline passed")
        }
        if (part === sale && sale.get("printed")?.asBoolean == true) fail(409, 1011, "ticket printed")
        val extras = sale.getAsJsonArray("extra_sales")
        if (extras.any { (part === sale || it === part) && it.asJsonObject.get("issued")?.asBoolean == true }) {
            fail(409, 1010, "bar already issued")
        }
        if (part === sale) sale.addProperty("status", "refund_issued") else extras.remove(part)
        JsonObject()
    }
    post("v2/sale/{sale_id}/remove") { call ->
        val sale = array("sales").firstOrNull { it.str("id") == call.path[2] && it.str("token") == call.query["token"] }
            ?: fail(404, 1023, "sale not found")
        if (sale.currentStatus() == "processing" || sale.currentStatus() == "approved") fail(409, 1024, "order is still active")
        sale.addProperty("removed", true)
        JsonObject()
    }
}
