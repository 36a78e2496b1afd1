/*
 * Pairs a token with code details; @Keep protects it from shrinking.
 */
package ru.zenriza.cinema.code.model.entity

import androidx.annotation.Keep

@Keep
data class CodeTokenResponse(val token: String, val code: CodeResponse)
