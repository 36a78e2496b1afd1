/*
 * Built by toSocialContact for name "twitter"; openApp opens value in a browser.
 */
package ru.zenriza.cinema.social

class TwitterContact(value: String) : SocialContact(value)
