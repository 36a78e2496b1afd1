/*
 * Wraps the object under the section_display_settings JSON key and passes Parcel writing and
 * reading straight through to it. Its parcel form is therefore exactly that of
 * SectionDisplaySettings.
 */
package ru.zenriza.cinema.core.model.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DisplaySettings(
    @SerializedName(value = "section_display_settings") val sectionDisplaySettings: SectionDisplaySettings
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No header of its own is written, so the reader must call SectionDisplaySettings.CREATOR
        // at this same parcel position.
        sectionDisplaySettings.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisplaySettings> = object : Parcelable.Creator<DisplaySettings> {
            override fun createFromParcel(parcel: Parcel): DisplaySettings = parcel.run {
                DisplaySettings(sectionDisplaySettings = SectionDisplaySettings.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<DisplaySettings?> = arrayOfNulls(size)
        }
    }
}
