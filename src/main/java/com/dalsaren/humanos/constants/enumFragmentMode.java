package com.dalsaren.humanos.constants;

/**
 * Mode of a detail screen. The value travels as EXTRA_MODE and is read back with
 * values()[value], so the declaration order must equal the value.
 */
public enum enumFragmentMode {
    Create(0),
    Edit(1),
    Preview(2),
    Approve(3);

    private int value;

    private enumFragmentMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
