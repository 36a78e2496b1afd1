package ru.zenriza.cinema.social

/**
 * toSocialContact never returns this type.
 */
class EmailContact(value: String) : SocialContact(value)
