/*
 * Unwraps a Gson response in which single values arrive as one-element lists and flags arrive as
 * "Y" strings, giving callers plain objects, list copies and booleans.
 */
package com.dalsaren.humanos.models.result.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.models.result.ExpenseModel;
import com.dalsaren.humanos.models.result.ExpenseTypeModel;

import java.util.ArrayList;
import java.util.List;

public class ExpenseInitialDataDao {
    @SerializedName("Expense")
    private List<ExpenseModel> expenseList;

    /**
     * Returns the first element, or null when the list is missing or empty, and ignores any
     * further elements; getSelectedExpenseType works the same way.
     */
    public ExpenseModel getExpense(){
        if (expenseList == null)
            return null;
        if (expenseList.size() == 0)
            return null;
        return expenseList.get(0);
    }

    @SerializedName("SelectedExpenseType")
    private List<ExpenseTypeModel> selectedExpenseTypeList;

    public ExpenseTypeModel getSelectedExpenseType(){
        if (selectedExpenseTypeList == null)
            return null;
        if (selectedExpenseTypeList.size() == 0)
            return null;
        return selectedExpenseTypeList.get(0);
    }

    @SerializedName("MasExpenseTypeList")
    private List<ExpenseTypeModel> expenseTypeList;

    /**
     * Returns a fresh ArrayList every time, empty when the key was absent, so callers can add or
     * remove entries without touching the held list.
     */
    public ArrayList<ExpenseTypeModel> getExpenseTypeList(){
        if (expenseTypeList == null)
            return new ArrayList<>();
        return new ArrayList<>(expenseTypeList);
    }

    @SerializedName("IsManager")
    private String isManager;

    /**
     * Only the exact string "Y" counts as true; "y", "N", an empty string or null all give false,
     * and the HR flag below follows the same rule.
     */
    public boolean getIsManager(){
        if (isManager == null || isManager.isEmpty())
            return false;
        return isManager.equals("Y");
    }

    @SerializedName("IsHROrGA")
    private String isHROrGA;

    public boolean getIsiHROrGA(){
        if (isHROrGA == null || isHROrGA.isEmpty())
            return false;
        return isHROrGA.equals("Y");
    }
}
