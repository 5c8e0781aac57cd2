package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * The login data (token, user, first changed data) sits directly under "Data".
 */
public class ResultLoginDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private LoginDataDao loginDataDao;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public LoginDataDao getLoginDataDao() {
        return loginDataDao;
    }
}
