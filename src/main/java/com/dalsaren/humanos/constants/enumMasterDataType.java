/*
 * Lists master-data kinds with int codes, and getName turns the code back into a display label,
 * with any code other than 1 or 2 shown as NA.
 */
package com.dalsaren.humanos.constants;

public enum enumMasterDataType {
    NA(0),
    Location(1),
    Project(2);

    private int value;

    private enumMasterDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    public String getName() {
        switch (value) {
            case 1:
                return "Location";
            case 2:
                return "Project";
            default:
                return "NA";
        }
    }
}
