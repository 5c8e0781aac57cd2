package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

/**
 * ErrorCode of every server reply. Gson reads the JSON number through the string "0" to "4", each
 * matching the constant's value.
 */
public enum enumSyncErrorCode {
    @SerializedName("0")
    SUCCESS(0),
    @SerializedName("1")
    ERROR(1),
    @SerializedName("2")
    ERROR_DUPLICATED_ITEM(2),
    @SerializedName("3")
    ERROR_DUPLICATED_FIREBASE_TOKEN(3),
    @SerializedName("4")
    ERROR_LOCAL_DATA_OUTDATED(4);

    private int value;

    enumSyncErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
