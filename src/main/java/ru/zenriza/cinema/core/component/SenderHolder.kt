/*
 * Open class that keeps an AnalyticsEvents sender in a read-only property, so subclasses can
 * extend it.
 */
package ru.zenriza.cinema.core.component

import ru.zenriza.cinema.core.model.AnalyticsEvents

open class SenderHolder(val sender: AnalyticsEvents)
