package ru.zenriza.cinema.social

/**
 * A cinema's street address; openApp shows it on a map.
 */
class AddressContact(value: String) : SocialContact(value)
