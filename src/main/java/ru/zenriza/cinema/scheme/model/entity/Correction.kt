package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Модель корректировки.
 * @property value - Значение.
 * @property operator - Оператор.
 * @property valueType - Тип значения.
 */
@Keep
data class Correction(
        val value: Int,
        val operator: String,
        @SerializedName("value_type") val valueType: String
) {
    /**
     * Raw JSON values for operator and value_type. Both fields are plain strings, so any other
     * value still deserializes without error.
     */
    companion object {
        const val OPERATOR_ASSIGN = "="
        const val OPERATOR_MINUS = "-"
        const val OPERATOR_PLUS = "+"

        const val TYPE_ABSOLUTE = "absolute"
        const val TYPE_RELATIVE = "relative"
    }
}
