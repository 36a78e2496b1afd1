/*
 * Matches a URI path against a subclass regex and turns the first match's groups into a Bundle;
 * callers should check canHandle before parseArguments, which throws otherwise.
 */
package ru.zenriza.cinema.deeplink

import android.net.Uri
import android.os.Bundle

abstract class DeepLinkHandler: ru.zenriza.cinema.core.DeepLinkHandler {
  abstract val pattern: Regex

  override fun canHandle(uri: Uri) = uri.path?.let(pattern::containsMatchIn) ?: false
  override fun parseArguments(uri: Uri) = uri.path?.let(pattern::find)?.groupValues
    ?.takeIf(List<String>::isNotEmpty)
    ?.let(::buildBundle)
    ?: throw IllegalStateException("Link was satisfied but unable to parse uri")

  abstract fun buildBundle(matchedGroups: List<String>): Bundle
}
