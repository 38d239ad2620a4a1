/*
 * Lists the date formats a date column can show. Each format carries a fixed int value, which here
 * matches its declaration position from 0 to 19.
 */
package com.brabeza;

/**
 * The date formats a date column can be shown in.
 */
public enum DateFormatType {
    DD_MM_YY_HH_MM(0),
    DD_MM_YY(1),
    DD_MMMMM_YYYY_HH_MM(2),
    DD_MMMMM_YYYY(3),
    DD_MMM_HH_MM(4),
    DD_MMM_YY(5),
    DD_MMMMM(6),
    DD_MMM(7),
    EEE_DD_MM_YY_HH_MM(8),
    EEE_DD_MM_YY(9),
    EEE_DD_MMM_YY(10),
    EEE_HH_MM(11),
    DD_MM(12),
    DD(13),
    HH_MM(14),
    EEE_DD_MMM(15),
    EEE_DD_MM(16),
    EEE_DD(17),
    DD_MM_YYYY(18),
    YYYY_MM_DD(19);

    /**
     * The value is stored explicitly, so reordering the constants would not change what getValue
     * returns.
     */
    private final int value;

    DateFormatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
