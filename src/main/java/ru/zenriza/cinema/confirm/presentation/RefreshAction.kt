package ru.zenriza.cinema.confirm.presentation

/**
 * Forwards to [ConfirmFragment.injectFragment].
 *
 * @property fragment the confirm fragment.
 */
class RefreshAction(private val fragment: ConfirmFragment) : () -> Unit {
  /**
   * Rebuilds the fragment's injection instead of just refreshing the presenter.
   */
  override fun invoke() = fragment.injectFragment()
}
