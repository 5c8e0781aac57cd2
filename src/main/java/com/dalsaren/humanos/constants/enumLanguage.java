package com.dalsaren.humanos.constants;

/**
 * App language; the value is the LanguageID sent to Main/UpdateUserLanguage. Passed between
 * screens as a Serializable extra.
 */
public enum enumLanguage {
    TH(1),
    EN(2);

    private int value;

    enumLanguage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
