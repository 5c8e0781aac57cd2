/*
 * Maps a response with a Result status block and a Data block of initial expense data; with
 * getters and no setters, only Gson fills both fields.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.models.result.result.ExpenseInitialDataDao;

public class ResultExpenseInitialData {
    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private ExpenseInitialDataDao data;

    public ResultExpenseInitialData() {
    }

    public ResultDao getResultDao() {
        return resultDao;
    }

    public ExpenseInitialDataDao getData() {
        return data;
    }
}
