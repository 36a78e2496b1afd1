/*
 * Turns parsed JSON into the flat strings used for request signing. Object members become
 * key=value with their nested results comma-joined. Array elements are flattened in order and
 * spliced in, and other values become their toString.
 */
package ru.zenriza.cinema.network.auth

import org.json.JSONArray
import org.json.JSONObject

internal object JsonFlattener {

    fun flattenJson(value: Any): List<String> {
        return when (value) {
            is JSONObject -> {
                // Member order follows keys(), unsorted; {"a":[1,{"b":2}]} gives ["a=1,b=2"].
                value.keys().asSequence().map {
                    KeyValueFormatter.joinKeyValue(it, flattenJson(value.get(it)).joinToString(","))
                }.toList()
            }
            is JSONArray -> {
                val elements: MutableList<String> = mutableListOf()
                for (i in 0 until value.length()) {
                    elements.addAll(flattenJson(value.get(i)))
                }
                elements
            }
            else -> {
                listOf(value.toString())
            }
        }
    }
}
