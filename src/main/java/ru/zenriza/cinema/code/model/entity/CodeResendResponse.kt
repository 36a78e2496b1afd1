package ru.zenriza.cinema.code.model.entity

import androidx.annotation.Keep

/**
 * timeout is the seconds until the next resend.
 */
@Keep
data class CodeResendResponse(val timeout: Long)
