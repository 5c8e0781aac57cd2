/*
 * Reply for one expense. Gson fills the Result status and a wrapper under Data, so the expense
 * itself sits two levels below the root.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultExpenseItemOnlineDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private ExpenseItemDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public ExpenseItemDataDao getData() {
        return data;
    }

    /**
     * The saved expense is at Data.Data.
     */
    public class ExpenseItemDataDao {

        /**
         * Parsed into ExpenseModel from this package rather than into a database entity; it stays
         * null when the inner Data key is absent.
         */
        @SerializedName("Data") private ExpenseModel expense;

        public ExpenseModel getExpense() {
            return expense;
        }
    }
}
