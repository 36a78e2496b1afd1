/*
 * Built by toSocialContact for name "ok"; openApp opens value in a browser.
 */
package ru.zenriza.cinema.social

class OkContact(value: String) : SocialContact(value)
