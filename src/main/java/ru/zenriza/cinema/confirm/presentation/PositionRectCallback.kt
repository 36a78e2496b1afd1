package ru.zenriza.cinema.confirm.presentation

import android.graphics.Rect
import ru.zenriza.cinema.core.adapter.ItemPositionInfo
import ru.zenriza.cinema.core.util.dpToPx

/**
 * Fills in the item offsets: side padding always, top padding except for
 * view types 3 and 17, bottom padding only for the last item.
 *
 * @property fragment the confirm fragment.
 */
class PositionRectCallback(private val fragment: ConfirmFragment) :
    (ItemPositionInfo, Rect) -> Unit {
  /**
   * All values are in dp and converted to px per call. For example, at density 2 the sides get 32
   * px each, most items get 16 px on top, and the last item also gets 16 px at the bottom.
   */
  override fun invoke(info: ItemPositionInfo, rect: Rect) {
    with(rect) {
      left = fragment.dpToPx(ContentPadding)
      right = fragment.dpToPx(ContentPadding)
      top =
        fragment.dpToPx(
          when (info.viewType) {
            // These two view types sit flush with the item above them.
            3, 17 -> 0
            else -> ElementPadding
          },
        )
      // Items other than the last get no bottom gap. The top padding of the next item provides the
      // spacing.
      bottom = fragment.dpToPx(if (info.isLast) ElementPadding else 0)
    }
  }

  private companion object {
    private const val ContentPadding = 16

    private const val ElementPadding = 8
  }
}
