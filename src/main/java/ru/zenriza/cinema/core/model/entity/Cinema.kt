/*
 * Holds one cinema's data as parsed from JSON and lets it pass through Android Parcels.
 * writeToParcel and CREATOR must handle the fields in the same order: id, an alert presence marker
 * with the alert, title, modules, then display settings.
 */
package ru.zenriza.cinema.core.model.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Cinema(
    val id: Int,
    val alert: Alert?,
    val title: String?,
    val modules: CinemaModules,
    @SerializedName(value = "display_settings") val displaySettings: DisplaySettings
) : Parcelable {
    /**
     * Поддерживает ли кинотеатр данную категорию
     */
    fun supportImax() = displaySettings.sectionDisplaySettings.imax

    /**
     * Like supportImax, reads its flag from the section display settings nested in
     * displaySettings.
     */
    fun supportVip() = displaySettings.sectionDisplaySettings.vip

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(id)
        // A 1 or 0 marker comes before the optional alert so the reader knows whether alert data
        // follows. Without it, every later field would be read from the wrong position.
        alert?.let {
            writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: writeInt(0)
        writeString(title)
        modules.writeToParcel(parcel, 0)
        displaySettings.writeToParcel(parcel, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Cinema> = object: Parcelable.Creator<Cinema> {
            override fun createFromParcel(parcel: Parcel): Cinema = parcel.run {
                Cinema(
                    id = readInt(),
                    alert = if (readInt() != 0) Alert.CREATOR.createFromParcel(parcel) else null,
                    title = readString(),
                    modules = CinemaModules.CREATOR.createFromParcel(parcel),
                    displaySettings = DisplaySettings.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Cinema?> = arrayOfNulls(size)
        }
    }
}
