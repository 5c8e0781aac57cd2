package com.dalsaren.humanos.constants;

/**
 * How a clock time was supplied after the fact: MadeLater fills a missing time, ReMade replaces
 * an existing one.
 */
public enum enumUnusualClockTimeType {
    MadeLater(1),
    ReMade(2);

    private int value;

    enumUnusualClockTimeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
