/*
 * Maps a response that counts items waiting for approval, split into leave, expense, attendance
 * and overtime, under the Data key of a wrapper that also carries a Result status block. The
 * counts live in the nested WaitForApproveCounterModel and are read through getData() followed by
 * the getter for each kind.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultWaitForApproveCounter {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private WaitForApproveCounterModel data;

    public ResultWaitForApproveCounter() {
    }

    public ResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ResultDao resultDao) {
        this.resultDao = resultDao;
    }

    public WaitForApproveCounterModel getData() {
        return data;
    }

    public void setData(WaitForApproveCounterModel data) {
        this.data = data;
    }

    public class WaitForApproveCounterModel {

        /**
         * Each count is a primitive int, so a kind missing from the JSON reads as 0, the same as
         * nothing waiting.
         */
        @SerializedName("LeaveWaitForApprove") private int leaveWaitForApprove;
        @SerializedName("ExpenseWaitForApprove") private int expenseWaitForApprove;
        /**
         * Java names add a Request prefix that the JSON keys lack: AttendanceWaitForApprove fills
         * requestAttendanceWaitForApprove, and OverTimeWaitForApprove, with a capital T, fills
         * requestOverTimeWaitForApprove; changing a key string would leave that count at 0.
         */
        @SerializedName("AttendanceWaitForApprove") private int requestAttendanceWaitForApprove;
        @SerializedName("OverTimeWaitForApprove") private int requestOverTimeWaitForApprove;

        public int getLeaveWaitForApprove() {
            return leaveWaitForApprove;
        }

        public void setLeaveWaitForApprove(int leaveWaitForApprove) {
            this.leaveWaitForApprove = leaveWaitForApprove;
        }

        public int getExpenseWaitForApprove() {
            return expenseWaitForApprove;
        }

        public void setExpenseWaitForApprove(int expenseWaitForApprove) {
            this.expenseWaitForApprove = expenseWaitForApprove;
        }

        public int getRequestAttendanceWaitForApprove() {
            return requestAttendanceWaitForApprove;
        }

        public void setRequestAttendanceWaitForApprove(int requestAttendanceWaitForApprove) {
            this.requestAttendanceWaitForApprove = requestAttendanceWaitForApprove;
        }

        public int getRequestOverTimeWaitForApprove() {
            return requestOverTimeWaitForApprove;
        }

        public void setRequestOverTimeWaitForApprove(int requestOverTimeWaitForApprove) {
            this.requestOverTimeWaitForApprove = requestOverTimeWaitForApprove;
        }
    }
}
