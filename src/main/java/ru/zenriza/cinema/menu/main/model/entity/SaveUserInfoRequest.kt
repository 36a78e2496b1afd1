package ru.zenriza.cinema.menu.main.model.entity

import androidx.annotation.Keep

/**
 * birthday is yyyy-MM-dd.
 */
@Keep
data class SaveUserInfoRequest(val name: String, val birthday: String, val email: String)
