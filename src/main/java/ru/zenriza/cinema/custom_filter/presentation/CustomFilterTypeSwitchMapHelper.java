/*
 * Holds a lookup array indexed by FilterType ordinal, with GENRES mapped to 1 and VIPIMAX mapped
 * to 2.
 */
package ru.zenriza.cinema.custom_filter.presentation;

// Maps FilterType ordinals to switch case indices.
public final class CustomFilterTypeSwitchMapHelper {
    /**
     * Every other constant keeps the default 0 and so matches neither case.
     */
    public static final int[] $SwitchMap$ru$zenriza$cinema$custom_filter$presentation$CustomFilterType = new int[FilterType.values().length];

    static {
        $SwitchMap$ru$zenriza$cinema$custom_filter$presentation$CustomFilterType[FilterType.GENRES.ordinal()] = 1;
        $SwitchMap$ru$zenriza$cinema$custom_filter$presentation$CustomFilterType[FilterType.VIPIMAX.ordinal()] = 2;
    }
}
