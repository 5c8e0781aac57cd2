/*
 * Maps each location kind to a fixed int code; Gson reads and writes the constants as the string
 * forms of those codes.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

public enum enumLocationType {
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    OFFICE(1),
    @SerializedName("2")
    CLIENT(2),
    @SerializedName("3")
    PRIVATE(3);

    private int value;

    enumLocationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
