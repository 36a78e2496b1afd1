/*
 * Extension checks that classify a Popup by exact, case-sensitive match on its format string.
 */
package ru.zenriza.cinema.scheme.model.entity

fun Popup.isSubs() = format == "subtitles"

fun Popup.isAdult() = format == "18+"

fun Popup.isGlasses() = format == "3d-glasses"
