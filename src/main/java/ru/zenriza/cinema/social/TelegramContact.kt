/*
 * Built by toSocialContact for name "telegram"; openApp opens value in a browser.
 */
package ru.zenriza.cinema.social

class TelegramContact(value: String) : SocialContact(value)
