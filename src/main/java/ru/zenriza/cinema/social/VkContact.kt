/*
 * Built by toSocialContact for name "vk"; openApp opens value in a browser.
 */
package ru.zenriza.cinema.social

class VkContact(value: String) : SocialContact(value)
