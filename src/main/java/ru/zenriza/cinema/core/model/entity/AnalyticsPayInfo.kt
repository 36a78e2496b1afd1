/*
 * Carries the analytics context of a purchase so it can pass between Android components as a
 * Parcelable. That context is the start screen, optional home block and banner, order kind, pay
 * type, bonus-card operation, goods, bar and combo flags, and cinema. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order and encoding. Enums travel as
 * their name strings and come back through valueOf, booleans become ints 1 or 0, and nullable
 * non-string fields get an int flag first. payType is the only public property.
 */
package ru.zenriza.cinema.core.model.entity

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.core.model.AnalyticsEvents

data class AnalyticsPayInfo(

    // откуда начался процесс покупки
    private val startedFromScreen: AnalyticsEvents.Screen,

    // блок экрана Главная, с которого начата покупка
    private val startedFromRepertoryGroup: AnalyticsEvents.HomeBlock?,

    // id баннера, на который нажал пользователь
    private val bannerId: String?,

    // тип заказа
    private val orderType: AnalyticsEvents.OrderKind,

    // способ оплаты
    val payType: AnalyticsEvents.PayType,

    // способ использования карты
    private val useCardType: AnalyticsEvents.BonusOperation,

    // товар из магазина в заказе
    private val useGoods: Boolean,

    // использование продуктов онлайн-бара
    private val useOnlineBar: Boolean,

    // сеты из продуктов онлайн-бара
    private val useComboSet: Boolean,

    // id кинотеатра
    private val cinemaId: Int?

) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AnalyticsPayInfo> {

        /**
         * Reads fields in exactly the order writeToParcel wrote them, so reordering either side
         * shifts every later read. valueOf throws if a stored name matches no current enum
         * constant, and !! throws if a required string comes back null.
         */
        override fun createFromParcel(parcel: Parcel) = AnalyticsPayInfo(
            startedFromScreen = AnalyticsEvents.Screen.valueOf(parcel.readString()!!),
            startedFromRepertoryGroup = if (parcel.readInt() != 0) {
                AnalyticsEvents.HomeBlock.valueOf(parcel.readString()!!)
            } else {
                null
            },
            bannerId = parcel.readString(),
            orderType = AnalyticsEvents.OrderKind.valueOf(parcel.readString()!!),
            payType = AnalyticsEvents.PayType.valueOf(parcel.readString()!!),
            useCardType = AnalyticsEvents.BonusOperation.valueOf(parcel.readString()!!),
            useGoods = parcel.readInt() != 0,
            useOnlineBar = parcel.readInt() != 0,
            useComboSet = parcel.readInt() != 0,
            cinemaId = if (parcel.readInt() != 0) parcel.readInt() else null
        )

        override fun newArray(size: Int): Array<AnalyticsPayInfo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startedFromScreen.name)
        // A flag int goes before the optional name so the reader knows whether a string follows:
        // null writes only 0, and a block writes 1 and then its name.
        if (startedFromRepertoryGroup != null) {
            parcel.writeInt(1)
            parcel.writeString(startedFromRepertoryGroup.name)
        } else {
            parcel.writeInt(0)
        }
        // No flag is needed here because writeString accepts null and readString returns it.
        parcel.writeString(bannerId)
        parcel.writeString(orderType.name)
        parcel.writeString(payType.name)
        parcel.writeString(useCardType.name)
        parcel.writeInt(if (useGoods) 1 else 0)
        parcel.writeInt(if (useOnlineBar) 1 else 0)
        parcel.writeInt(if (useComboSet) 1 else 0)
        // Same flag scheme for the id: 42 becomes the ints 1 and 42, while null becomes a single
        // 0.
        if (cinemaId != null) {
            parcel.writeInt(1)
            parcel.writeInt(cinemaId)
        } else {
            parcel.writeInt(0)
        }
    }
}
