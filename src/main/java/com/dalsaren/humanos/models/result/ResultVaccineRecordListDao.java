/*
 * Gson reads a response into this class, pairing a Result part with a VaccineRecordListDataDao
 * taken from the Data key. A key that is absent leaves its getter returning null.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultVaccineRecordListDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private VaccineRecordListDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public VaccineRecordListDataDao getData() {
        return data;
    }
}
