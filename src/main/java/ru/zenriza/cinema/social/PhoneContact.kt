package ru.zenriza.cinema.social

/**
 * toSocialContact never returns this type. openApp gives it its own branch.
 */
class PhoneContact(value: String) : SocialContact(value)
