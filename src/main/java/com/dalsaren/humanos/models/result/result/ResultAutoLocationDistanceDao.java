/*
 * Gson reads a response into this class, pairing a Result part with the
 * AutoLocationDistanceDataDao found under the Data key. Each getter returns null when its key is
 * absent, so callers check both before use.
 */
package com.dalsaren.humanos.models.result.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.models.result.ResultDao;
import com.dalsaren.humanos.models.result.data.AutoLocationDistanceDataDao;

public class ResultAutoLocationDistanceDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private AutoLocationDistanceDataDao autoLocationDistanceDataDao;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public AutoLocationDistanceDataDao getAutoLocationDistanceDataDao() {
        return autoLocationDistanceDataDao;
    }
}
