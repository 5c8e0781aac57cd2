package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultExpenseListOnlineDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private ExpenseListDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public ExpenseListDataDao getData() {
        return data;
    }

    /**
     * The expenses are at Data.Data and the caller's admin flag beside them at Data.IsAdmin.
     */
    public class ExpenseListDataDao {

        @SerializedName("Data") private List<ExpenseModel> expenses;
        @SerializedName("IsAdmin") private String isAdmin;

        public List<ExpenseModel> getExpenses() {
            return expenses;
        }

        /**
         * Like ExpenseInitialDataDao's flags, only the exact string "Y" gives true.
         */
        public boolean getIsAdmin() {
            return "Y".equals(isAdmin);
        }
    }
}
