package ru.zenriza.cinema.social

/**
 * toSocialContact never returns this type. openApp dials it.
 */
class PhoneContact(value: String) : SocialContact(value)
