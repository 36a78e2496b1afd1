/*
 * Records where navigation to a screen came from: screen, optional home block, banner and cinema.
 * It travels as a Parcelable with the same encoding as AnalyticsPayInfo, namely the screen name,
 * the flagged home block name, the nullable banner string and the flagged cinema id. Reader and
 * writer must keep this order.
 */
package ru.zenriza.cinema.core.model.entity

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.core.model.AnalyticsEvents

data class AnalyticsScreenInfo(

    // откуда переход на текущий экран
    val startedFromScreen: AnalyticsEvents.Screen,

    // блок экрана Главная, с которого начат переход
    val startedFromRepertoryGroup: AnalyticsEvents.HomeBlock? = null,

    // id баннера, на который нажал пользователь
    val bannerId: String? = null,

    // id кинотеатра
    val cinemaId: Int? = null

) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AnalyticsScreenInfo> {
        /**
         * Mirrors the writeToParcel order, and a zero flag int yields null for the home block or
         * the cinema id.
         */
        override fun createFromParcel(parcel: Parcel) = AnalyticsScreenInfo(
            startedFromScreen = AnalyticsEvents.Screen.valueOf(parcel.readString()!!),
            startedFromRepertoryGroup = if (parcel.readInt() != 0) {
                AnalyticsEvents.HomeBlock.valueOf(parcel.readString()!!)
            } else {
                null
            },
            bannerId = parcel.readString(),
            cinemaId = if (parcel.readInt() != 0) parcel.readInt() else null
        )

        override fun newArray(size: Int): Array<AnalyticsScreenInfo?> = arrayOfNulls(size)

        @JvmStatic
        fun AnalyticsScreenInfo.withCinemaId(cinemaId: Int?) = AnalyticsScreenInfo(
            startedFromScreen = startedFromScreen,
            startedFromRepertoryGroup = startedFromRepertoryGroup,
            bannerId = bannerId,
            cinemaId = cinemaId
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startedFromScreen.name)
        if (startedFromRepertoryGroup != null) {
            parcel.writeInt(1)
            parcel.writeString(startedFromRepertoryGroup.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(bannerId)
        if (cinemaId != null) {
            parcel.writeInt(1)
            parcel.writeInt(cinemaId)
        } else {
            parcel.writeInt(0)
        }
    }
}
