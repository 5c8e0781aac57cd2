/*
 * Gson reads a save-vaccine response into this class, pairing the Result part with the Data
 * wrapper. A key that is absent leaves its getter returning null.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * The saved vaccine record comes back at Data.Data.
 */
public class ResultVaccineDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private VaccineDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public VaccineDataDao getData() {
        return data;
    }
}
