package ru.zenriza.cinema.custom_filter.presentation;

// Maps CustomFilterType ordinals to switch case indices.
public final class CustomFilterTypeSwitchMapHelper {
    /**
     * Same ordinal table as CustomFilterTypeSwitchMap: GENRES gives 1, VIPIMAX gives 2, any other
     * constant 0.
     */
    public static final int[] $SwitchMap$ru$zenriza$cinema$custom_filter$presentation$CustomFilterType = new int[CustomFilterType.values().length];

    static {
        $SwitchMap$ru$zenriza$cinema$custom_filter$presentation$CustomFilterType[CustomFilterType.GENRES.ordinal()] = 1;
        $SwitchMap$ru$zenriza$cinema$custom_filter$presentation$CustomFilterType[CustomFilterType.VIPIMAX.ordinal()] = 2;
    }
}
