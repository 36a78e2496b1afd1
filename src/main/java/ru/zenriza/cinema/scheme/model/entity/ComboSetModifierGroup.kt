package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Группа модификаторов комбо-набора.
 * @property id - Уникальный идентификатор.
 * @property title - Название.
 * @property minLimit - Минимальная сумма количеств модификаторов.
 * @property maxLimit - Максимальная сумма количеств модификаторов.
 * @property modifiers - Список модификаторов.
 */
@Keep
data class ComboSetModifierGroup(
        val id: String,
        val title: String,
        @SerializedName("min_limit") val minLimit: Int,
        @SerializedName("max_limit") val maxLimit: Int,
        val modifiers: List<ComboSetModifier>
)
