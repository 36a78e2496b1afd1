package ru.zenriza.cinema.release.card.presentation.release_card

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zenriza.cinema.shared.viewmodel.ReleaseMixedModel

/**
 * Объект релиза для отображения на экране подробной информации
 */
@Parcelize
data class ReleaseCardViewModel(
    /**
     * Полезная информация про релиз
     */
    val release: Release,

    /**
     * Информация про то, в каких кинотеатрах, в какое время показывают релиз
     */
    val calendarData: CalendarScheduleViewModel,

    /**
     * Вспомогательная модель для открытия релиза при нажатии на неё.
     * Содержит идентификационные данные релиза, а так же модель отображения карточки.
     */
    val releaseMixedModel: ReleaseMixedModel,

    /**
     * Информация о том подписан ли пользователь на уведомления о старте продаж билетов на релиз
     */
    val isSubscribedForSaleStartNotification: Boolean
) : Parcelable {
    companion object {
        /**
         * Returns a copy with every field kept except isSubscribedForSaleStartNotification, which
         * is always set to true. The argument is not changed, since all its fields are val.
         */
        fun withSaleNotification(viewModel: ReleaseCardViewModel): ReleaseCardViewModel {
            return with(viewModel) {
                ReleaseCardViewModel(
                    release,
                    calendarData,
                    releaseMixedModel,
                    isSubscribedForSaleStartNotification = true
                )
            }

        }
    }
}
