/*
 * Built by toSocialContact for name "youtube"; openApp opens value in a browser.
 */
package ru.zenriza.cinema.social

class YoutubeContact(value: String) : SocialContact(value)
