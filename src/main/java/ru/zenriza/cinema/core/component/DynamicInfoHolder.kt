/*
 * Keeps a BookingParams instance in a read-only property for later access.
 */
package ru.zenriza.cinema.core.component

import ru.zenriza.cinema.core.model.BookingParams

class DynamicInfoHolder(val dynamicAppInfo: BookingParams)
