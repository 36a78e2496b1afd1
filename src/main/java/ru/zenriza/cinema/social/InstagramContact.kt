/*
 * Built by toSocialContact for name "instagram"; openApp opens value in a browser.
 */
package ru.zenriza.cinema.social

class InstagramContact(value: String) : SocialContact(value)
