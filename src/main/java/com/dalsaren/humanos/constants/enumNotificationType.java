/*
 * Maps notification kinds to int codes that Gson carries as their string forms. A static
 * code-to-constant table lets an int received elsewhere be turned back into a constant through
 * valueOf(int).
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum enumNotificationType {
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    LeaveRequest(1),
    @SerializedName("2")
    LeaveApprove(2),
    @SerializedName("3")
    NormalMessage(3),
    @SerializedName("4")
    UrgentMessage(4),
    @SerializedName("5")
    LeaveApprovedAlert(5),
    @SerializedName("6")
    InnerMessage(6),
    @SerializedName("7")
    ApproveUnusualClockCheck(7),
    @SerializedName("8")
    RequestUnusualClockCheck(8),
    @SerializedName("9")
    ExpenseRequest(9),
    @SerializedName("10")
    ExpenseApprove(10),
    @SerializedName("11")
    OTRequest(11),
    @SerializedName("12")
    OTApprove(12),
    @SerializedName("13")
    ChangeShiftRequest(13),
    @SerializedName("14")
    ChangeShiftApprove(14);

    private int value;
    /**
     * Filled once by the static block below, with each code boxed as an Integer key; a duplicate
     * code would let the later constant overwrite the earlier one.
     */
    private static Map map = new HashMap<>();

    private enumNotificationType(int value) {
        this.value = value;
    }

    static {
        for (enumNotificationType notificationType : enumNotificationType.values()) {
            map.put(notificationType.value, notificationType);
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Looks the code up in map, so valueOf(3) gives NormalMessage, while a code with no constant,
     * such as 99, gives null rather than throwing; callers must check for null.
     */
    public static enumNotificationType valueOf(int notificationType) {
        return (enumNotificationType) map.get(notificationType);

    }

}
