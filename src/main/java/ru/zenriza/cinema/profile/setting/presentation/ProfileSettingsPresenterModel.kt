/*
 * Carries the starting profile values into the presenter across Parcel boundaries. writeToParcel
 * stores userName, birthday, email and phone in that order, and createFromParcel must read them
 * back in the same order, because a Parcel holds no field names.
 */
package ru.zenriza.cinema.profile.setting.presentation

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.LocalDate

data class ProfileSettingsPresenterModel(
        val userName: String?,
        val birthday: LocalDate?,
        val email: String?,
        val phone: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(userName)
            // LocalDate is stored as a Serializable, so a null birthday survives the round trip
            // and is cast back to LocalDate?.
            writeSerializable(birthday)
            writeString(email)
            writeString(phone)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProfileSettingsPresenterModel> {
        override fun createFromParcel(parcel: Parcel): ProfileSettingsPresenterModel =
                ProfileSettingsPresenterModel(
                        userName = parcel.readString(),
                        birthday = parcel.readSerializable() as LocalDate?,
                        email = parcel.readString(),
                        phone = parcel.readString()!!
                )

        override fun newArray(size: Int): Array<ProfileSettingsPresenterModel?> {
            return arrayOfNulls(size)
        }
    }
}
