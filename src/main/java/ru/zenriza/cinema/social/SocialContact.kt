/*
 * Sealed root of the contact kinds; subclasses pass their raw string as value.
 */
package ru.zenriza.cinema.social

sealed class SocialContact(val value: String)
