/*
 * Gson reads a response into this class, pairing a Result part with the
 * LocationDistanceListDataDao found under the Data key. Each getter returns null when its key is
 * absent from the JSON.
 */
package com.dalsaren.humanos.models.result.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.models.result.ResultDao;
import com.dalsaren.humanos.models.result.data.LocationDistanceListDataDao;

public class ResultLocationDistanceListDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private LocationDistanceListDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public LocationDistanceListDataDao getData() {
        return data;
    }
}
