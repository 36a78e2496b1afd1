package ru.zenriza.cinema.custom_filter.presentation;

// Maps FilterType ordinals to switch case indices.
public final class CustomFilterTypeSwitchMap {
    /**
     * Indexed by FilterType ordinal. GENRES gives 1 and VIPIMAX gives 2; any other constant
     * keeps 0 and matches neither case.
     */
    public static final int[] $SwitchMap$ru$zenriza$cinema$custom_filter$presentation$CustomFilterType = new int[FilterType.values().length];
    /**
     * Same contents as the table above. It is filled in the static block after the first one.
     */
    public static final int[] $SwitchMap$ru$zenriza$cinema$custom_filter$presentation$CustomFilterType$;

    static {
        $SwitchMap$ru$zenriza$cinema$custom_filter$presentation$CustomFilterType[FilterType.GENRES.ordinal()] = 1;
        $SwitchMap$ru$zenriza$cinema$custom_filter$presentation$CustomFilterType[FilterType.VIPIMAX.ordinal()] = 2;
        $SwitchMap$ru$zenriza$cinema$custom_filter$presentation$CustomFilterType$ = new int[FilterType.values().length];
        $SwitchMap$ru$zenriza$cinema$custom_filter$presentation$CustomFilterType$[FilterType.GENRES.ordinal()] = 1;
        $SwitchMap$ru$zenriza$cinema$custom_filter$presentation$CustomFilterType$[FilterType.VIPIMAX.ordinal()] = 2;
    }
}
