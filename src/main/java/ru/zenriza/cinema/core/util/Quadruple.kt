package ru.zenriza.cinema.core.util

/**
 * Represents a generic quadruple of four values.
 * <p>
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Quadruple exhibits value semantics, i.e. two quadruples are equal if all four components are equal.
 *
 * @param Fst type of the first value.
 * @param Snd type of the second value.
 * @param Trd type of the third value.
 * @param Fth type of the fourth value.
 * @property first First value.
 * @property second Second value.
 * @property third Third value.
 * @property fourth Fourth value.
 */
public data class Quadruple<out Fst, out Snd, out Trd, out Fth>(
        public val first: Fst,
        public val second: Snd,
        public val third: Trd,
        public val fourth: Fth
)
