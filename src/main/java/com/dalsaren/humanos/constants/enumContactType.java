package com.dalsaren.humanos.constants;

/**
 * ContactDetail.ContactType, read with values()[type], so the declaration order must equal the
 * value.
 */
public enum enumContactType {
    NA(0),
    FNameAndLName(1),
    Mobile(2),
    Telephone(3),
    Fax(4),
    EMail(5),
    GMail(6),
    Line(7),
    Skype(8),
    Facebook(9),
    SVN(10),
    AppleID(11),
    Other(12),
    VaccineHistory(13);

    private int value;

    private enumContactType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps value to its label, which matches the constant name; any value not listed gives "NA".
     */
    public String getName() {
        switch (value) {
            case 1:
                return "FNameAndLName";
            case 2:
                return "Mobile";
            case 3:
                return "Telephone";
            case 4:
                return "Fax";
            case 5:
                return "EMail";
            case 6:
                return "GMail";
            case 7:
                return "Line";
            case 8:
                return "Skype";
            case 9:
                return "Facebook";
            case 10:
                return "SVN";
            case 11:
                return "AppleID";
            case 12:
                return "Other";
            case 13:
                return "VaccineHistory";
            default:
                return "NA";
        }
    }
}
