/*
 * Maps a SocialInfo to a contact by exact, case-sensitive match of name; unknown names, such as
 * "Telegram" or "email", yield null.
 */
package ru.zenriza.cinema.social

import ru.zenriza.cinema.shared.model.entity.SocialInfo

fun SocialInfo.toSocialContact() = when (name) {
    "telegram" -> TelegramContact(value)
    "youtube" -> YoutubeContact(value)
    "twitter" -> TwitterContact(value)
    "ok" -> OkContact(value)
    "vk" -> VkContact(value)
    "instagram" -> InstagramContact(value)
    "facebook" -> FacebookContact(value)
    else -> null
}
