package ru.zenriza.cinema.deeplink

import ru.zenriza.cinema.core.DeepLinkRegistry
import ru.zenriza.cinema.core.StubContentProvider

class BundleInitProvider : StubContentProvider() {
  override fun onCreate(): Boolean {
    // When the application isn't a DeepLinkRegistry, onCreate returns false and registers no handlers.
    val registry = (context?.applicationContext as? DeepLinkRegistry) ?: return false
    registry.handlers.addAll(listOf(
      SeanceDeepLink(registry.version),
      ReleaseWidgetDeepLink(registry.version),
      ReleaseDeepLink()
    ))
    return true
  }
}
