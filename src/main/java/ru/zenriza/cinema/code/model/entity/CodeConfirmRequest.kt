/*
 * Pairs an entered code with udid for a confirmation request.
 */
package ru.zenriza.cinema.code.model.entity

import androidx.annotation.Keep

@Keep
data class CodeConfirmRequest(val code: String, val udid: String)
