package com.dalsaren.humanos.models.chagedtracking;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.models.result.ResultDao;

/**
 * The sync reply. Its Data is also what is handed to a relaunch when the local data is outdated.
 */
public class ResultChangedDataDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private DataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public DataDao getData() {
        return data;
    }
}
