package com.dalsaren.humanos.models.result;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * For replies whose Data is a free object: callers read the keys they expect (e.g. "UserName",
 * "AndroidAppVer") straight from the JsonObject.
 */
public class ResultDataDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private JsonObject data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public JsonObject getData() {
        return data;
    }
}
