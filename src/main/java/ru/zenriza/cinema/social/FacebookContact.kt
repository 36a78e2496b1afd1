/*
 * Built by toSocialContact for name "facebook"; openApp opens value in a browser.
 */
package ru.zenriza.cinema.social

class FacebookContact(value: String) : SocialContact(value)
