/*
 * Keeps an Android Context in a read-only property so it can be passed as one object.
 */
package ru.zenriza.cinema.core.component

import android.content.Context

class ContextHolder(val context: Context)
