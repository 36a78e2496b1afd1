/*
 * Carries three feature switches for a cinema, filled from the JSON keys discount_enabled,
 * articles_enabled and promotions_enabled. They are written to a Parcel as three ints in that
 * fixed order.
 */
package ru.zenriza.cinema.core.model.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CinemaModules(
    @SerializedName(value = "discount_enabled") val isDiscountEnabled: Boolean,
    @SerializedName(value = "articles_enabled") val isArticlesEnabled: Boolean,
    @SerializedName(value = "promotions_enabled") val isPromotionsEnabled: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // Each boolean is stored as an int, 1 for true and 0 for false. The order here must match
        // the order in which createFromParcel reads the constructor arguments.
        writeInt(if(isDiscountEnabled) 1 else 0)
        writeInt(if(isArticlesEnabled) 1 else 0)
        writeInt(if(isPromotionsEnabled) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CinemaModules> = object : Parcelable.Creator<CinemaModules> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                CinemaModules(
                    isDiscountEnabled = readInt() != 0,
                    isArticlesEnabled = readInt() != 0,
                    isPromotionsEnabled = readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<CinemaModules?> = arrayOfNulls(size)
        }
    }
}
