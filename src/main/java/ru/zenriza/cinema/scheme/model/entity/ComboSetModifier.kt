package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Модель модификатора.
 * @property id - Уникальный идентификатор.
 * @property title - Название.
 * @property image - Изображение.
 * @property maxPerItem - Максимальное количество.
 * @property price - Цена.
 */
@Keep
data class ComboSetModifier(
        val id: String,
        val title: String,
        val image: String?,
        @SerializedName("max_per_item") val maxPerItem: Int?,
        val price: Long?
)
