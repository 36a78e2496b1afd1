/*
 * Holds a token string together with a code length.
 */
package ru.zenriza.cinema.code.presentation

data class CodeContentViewModel(val token: String, val codeLength: Int)
