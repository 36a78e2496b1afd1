/*
 * Holds the phone number that requestCode posts to obtain a token.
 */
package ru.zenriza.cinema.code.model.entity

import androidx.annotation.Keep

@Keep
data class CodeTokenRequest(val phone: String)
