package com.dalsaren.humanos.models.chagedtracking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The changes of one table. TableName is looked up in Constant.MapTableNameToClass to find the
 * entity and its Dao; an unknown name is skipped.
 */
public class ChangedTableDao {

    @SerializedName("TableName") private String tableName;
    @SerializedName("ChangedTypeItems") private List<ChangedTypeItemDao> changedTypeItems;

    public String getTableName() {
        return tableName;
    }

    public List<ChangedTypeItemDao> getChangedTypeItems() {
        return changedTypeItems;
    }
}
