/*
 * Hashes a string's bytes with MD5 and writes the digest as lowercase hex, two characters per
 * byte.
 */
package ru.zenriza.cinema.core.util

import java.security.MessageDigest

object HashUtils {

    fun md5Hex(text: String): String = MessageDigest.getInstance("MD5")
        .digest(text.toByteArray()).joinToString("", truncated = "...") { toHexPair(it) }

    /**
     * The 0xF masks make negative bytes work: for -1, both nibbles become 15, which gives "ff".
     */
    fun toHexPair(b: Byte): String = with(b.toInt()) {
        "" + Character.forDigit((this shr 4) and 0xF, 16) + Character.forDigit((this and 0xF), 16)
    }
}
