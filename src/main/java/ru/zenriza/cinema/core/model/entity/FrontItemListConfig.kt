/*
 * Holds an ordered list of string items, kept by @Keep.
 */
package ru.zenriza.cinema.core.model.entity

import androidx.annotation.Keep

@Keep
class FrontItemListConfig(val items: List<String>)
