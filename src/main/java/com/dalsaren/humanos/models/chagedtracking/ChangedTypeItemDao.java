package com.dalsaren.humanos.models.chagedtracking;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Rows of one table that changed the same way. The rows stay raw JSON until the entity class is
 * known; then FULL, INSERT and UPDATE rows are inserted or replaced and DELETE rows deleted.
 */
public class ChangedTypeItemDao {

    @SerializedName("ChangedType") private ChangedType changedType;
    @SerializedName("ChangedItems") private List<JsonObject> changedItems;

    public ChangedTypeItemDao() {
    }

    public ChangedType getChangedType() {
        return changedType;
    }

    public void setChangedType(ChangedType changedType) {
        this.changedType = changedType;
    }

    public List<JsonObject> getChangedItems() {
        return changedItems;
    }

    public void setChangedItems(List<JsonObject> changedItems) {
        this.changedItems = changedItems;
    }

    /**
     * Gson reads these from the numbers 0 to 3.
     */
    public enum ChangedType {
        @SerializedName("0")
        FULL,
        @SerializedName("1")
        INSERT,
        @SerializedName("2")
        UPDATE,
        @SerializedName("3")
        DELETE
    }
}
