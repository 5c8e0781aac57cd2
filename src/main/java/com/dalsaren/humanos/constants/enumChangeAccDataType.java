package com.dalsaren.humanos.constants;

import com.dalsaren.humanos.managers.Utils;

/**
 * What ChangeAccountInfoActivity edits. The value travels as EXTRA_CHANGE_TYPE and is read back
 * with values()[value], so a missing extra (0) selects Username.
 */
public enum enumChangeAccDataType {
    Username(0),
    Password(1);

    private int value;

    private enumChangeAccDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Screen title: Thai in a Thai locale, otherwise English.
     */
    public String getName() {
        if (Utils.isThaiCurrentLocale()) {
            switch (value) {
                case 0:
                    return "เปลี่ยนชื่อผู้ใช้";
                case 1:
                    return "เปลี่ยนรหัสผ่าน";
                default:
                    return "NA";
            }
        } else {
            switch (value) {
                case 0:
                    return "Change username";
                case 1:
                    return "Change password";
                default:
                    return "NA";
            }
        }
    }
}
