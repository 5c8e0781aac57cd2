package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.constants.enumSyncErrorCode;

/**
 * The "Result" part of every reply. Gson maps the numeric ErrorCode onto enumSyncErrorCode; the
 * ErrorDetail text is shown to the user as it is when the code is not SUCCESS.
 */
public class ResultDao {

    @SerializedName("ErrorCode") private enumSyncErrorCode errorCode;
    @SerializedName("ErrorDetail") private String errorDetail;

    public enumSyncErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
