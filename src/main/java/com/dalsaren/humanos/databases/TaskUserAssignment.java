/*
 * Holds one row that links a task id to a user id, with its own id and a text deletion flag. Gson
 * reads and writes it under the serialized names, and TaskUserAssignmentDao maps the same four
 * fields to table columns in field order.
 */
package com.dalsaren.humanos.databases;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "TASK_USER_ASSIGNMENT".
 *
 * Links a Task to a user who is assigned to it.
 */
public class TaskUserAssignment {

    /**
     * Primary key; after an insert the DAO overwrites it with the new row id.
     */
    @SerializedName("TaskUserAssignmentID")
    private long taskUserAssignmentId;
    @SerializedName("TaskID")
    private long taskId;
    @SerializedName("UserID")
    private long userId;
    /**
     * Text rather than boolean, and may be null, which the DAO stores as SQL NULL and reads back
     * as null.
     */
    @SerializedName("IsDeleted")
    private String isDeleted;

    public TaskUserAssignment() {
    }

    public TaskUserAssignment(long taskUserAssignmentId) {
        this.taskUserAssignmentId = taskUserAssignmentId;
    }

    public TaskUserAssignment(long taskUserAssignmentId, long taskId, long userId, String isDeleted) {
        this.taskUserAssignmentId = taskUserAssignmentId;
        this.taskId = taskId;
        this.userId = userId;
        this.isDeleted = isDeleted;
    }

    public long getTaskUserAssignmentId() {
        return taskUserAssignmentId;
    }

    public void setTaskUserAssignmentId(long taskUserAssignmentId) {
        this.taskUserAssignmentId = taskUserAssignmentId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

}
