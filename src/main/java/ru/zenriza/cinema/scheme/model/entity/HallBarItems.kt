/*
 * Wraps the StoreItem list that HallBar reads from the nested "bar" object.
 */
package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep

@Keep
data class HallBarItems(
        val items: List<StoreItem>
)
