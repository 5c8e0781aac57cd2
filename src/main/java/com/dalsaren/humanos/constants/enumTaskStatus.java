/*
 * Defines task statuses with int codes that Gson serializes as strings, and supplies display
 * labels for them. getName picks a Thai or an English text by the current locale. A separate short
 * list of three statuses, with labels taken from Android string resources, serves the
 * check-approve list.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public enum enumTaskStatus {

    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    New(1),
    @SerializedName("2")
    Action(2),
    @SerializedName("3")
    Complete(3),
    @SerializedName("4")
    Reserve(4),
    @SerializedName("5")
    Incomplete(5),
    @SerializedName("6")
    Cancel(6),
    @SerializedName("7")
    Release(7),
    @SerializedName("8")
    ForceClose(8);
    /**
     * Also the switch key in each label method below, so a new constant needs its own case in each
     * of them or it shows Unassigned.
     */
    private int value;

    private enumTaskStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Chooses the label set through Utils.isThaiCurrentLocale on every call, so the text follows a
     * locale change with nothing cached. In the English set New reads as Wait. The constants only
     * hold 0 to 8, so the default branch is just a fallback.
     */
    public String getName() {
        if (Utils.isThaiCurrentLocale()) {
            switch (value) {
                case 0:
                    return "NA";
                case 1:
                    return "ใหม่";
                case 2:
                    return "ดำเนินการ";
                case 3:
                    return "สำเร็จ";
                case 4:
                    return "สำรอง";
                case 5:
                    return "ไม่สำเร็จ";
                case 6:
                    return "ยกเลิก";
                case 7:
                    return "ปลด";
                case 8:
                    return "บังคับปิด";
                default:
                    return "Unassigned";
            }
        } else {
            switch (value) {
                case 0:
                    return "NA";
                case 1:
                    return "Wait";
                case 2:
                    return "Action";
                case 3:
                    return "Complete";
                case 4:
                    return "Reserve";
                case 5:
                    return "Incomplete";
                case 6:
                    return "Cancel";
                case 7:
                    return "Release";
                case 8:
                    return "ForceClose";
                default:
                    return "Unassigned";
            }
        }
    }

    /**
     * Builds a new list on each call, in the order NA, Action, Complete, matching the three codes
     * getNameCheckApproveList has labels for.
     */
    public static List<enumTaskStatus> getCheckApproveListItem() {
        List<enumTaskStatus> items = new ArrayList<>();
        items.add(enumTaskStatus.NA);
        items.add(enumTaskStatus.Action);
        items.add(enumTaskStatus.Complete);

        return items;
    }

    /**
     * Resolves string resources through the Contextor singleton, so its context must be set before
     * this runs. NA maps to the select-all label, Action to the wait-consider label and Complete
     * to the considered label; any other status gives Unassigned.
     */
    public String getNameCheckApproveList() {
        switch (value) {
            case 0:
                return Contextor.getInstance().getContext().getString(R.string.select_all);
            case 2:
                return Contextor.getInstance().getContext().getString(R.string.label_wait_consider);
            case 3:
                return Contextor.getInstance().getContext().getString(R.string.considered);
            default:
                return "Unassigned";
        }
    }
}
