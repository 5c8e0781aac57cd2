package com.dalsaren.humanos.constants;

import com.dalsaren.humanos.managers.Utils;

/**
 * Job.JobStatus and Task.JobStatus, read with values()[status], so the declaration order must
 * equal the value.
 */
public enum enumJobStatus {
    NA(0),
    New(1),
    InProgress(2),
    Success(3),
    Terminated(4);

    private int value;

    private enumJobStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Thai locale gets Thai labels, otherwise English. No declared constant reaches the default
     * branch.
     */
    public String getName() {
        if (Utils.isThaiCurrentLocale()) {
            switch (value) {
                case 0:
                    return "NA";
                case 1:
                    return "ใหม่";
                case 2:
                    return "กำลังดำเนินการ";
                case 3:
                    return "สำเร็จ";
                case 4:
                    return "ยุติ";
                default:
                    return "Unassigned";
            }
        } else {
            switch (value) {
                case 0:
                    return "NA";
                case 1:
                    return "New";
                case 2:
                    return "In progress";
                case 3:
                    return "Success";
                case 4:
                    return "Terminated";
                default:
                    return "Unassigned";
            }
        }
    }
}
