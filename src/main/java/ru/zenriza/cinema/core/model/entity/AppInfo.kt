/*
 * App data: cinemas, cities, modules, contacts and an optional fullscreen banner. The banner's
 * JSON name is fullscreen_banner. supportImax and supportVip return true if any cinema supports
 * the feature, and false for a null or empty list.
 */
package ru.zenriza.cinema.core.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppInfo(
        val cinemas: List<Cinema>?,
        val cities: List<ApiCity>?,
        val modules: AppModules,
        val contacts: List<Contact>?,
        @SerializedName("fullscreen_banner") val fullscreenBanner: FullscreenBanner?
) {

    fun supportImax(): Boolean {
        // The local copy allows a smart cast of the nullable property.
        val cinemas = cinemas
        return if (cinemas != null) cinemas.any { it.supportImax() } else false
    }

    fun supportVip(): Boolean {
        val cinemas = cinemas
        return if (cinemas != null) cinemas.any { it.supportVip() } else false
    }
}
