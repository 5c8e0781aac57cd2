package com.dalsaren.humanos.constants;

/**
 * Pending change of a job photo or signature not yet sent to the server; NA once it is in sync.
 */
public enum enumLocalChangedType {
    NA(0),
    CREATE(1),
    DELETE(2);

    private int value;

    enumLocalChangedType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
