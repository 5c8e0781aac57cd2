/*
 * Carries one expense type master row. Gson fills it through the SerializedName keys,
 * MasExpenseTypeDao stores it, and Android components pass it between them as a Parcelable.
 * writeToParcel writes all fifteen fields in declaration order, and the Parcel constructor reads
 * them back in that same order, so the two must change together. The boxed numbers (seqNo, rate,
 * expenseOption, limitAmountTime) may be null. The primitives expenseTypeId, expenseCostType and
 * checkerUserID cannot be null, which matches their NOT NULL columns in the DAO.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "MAS_EXPENSE_TYPE".
 *
 * Expense type master row: the same data and JSON keys as the online ExpenseTypeModel.
 */
public class MasExpenseType implements Parcelable {

    @SerializedName("ExpenseTypeID")
    private long expenseTypeId;
    @SerializedName("GroupName")
    private String groupName;
    @SerializedName("ExpenseTypeName")
    private String expenseTypeName;
    @SerializedName("UnitHint")
    private String unitHint;
    /**
     * Boxed so that an absent value stays null; the DAO stores null as SQL NULL, and the parcel
     * writes it as -1.
     */
    @SerializedName("SeqNo")
    private Integer seqNo;
    @SerializedName("IsActive")
    private String isActive;
    /**
     * Primitive, so it defaults to 0 when absent and lives in a NOT NULL column; unlike the boxed
     * numbers it has no -1 sentinel in the parcel.
     */
    @SerializedName("ExpenseCostType")
    private int expenseCostType;
    @SerializedName("Rate")
    private Double rate;
    @SerializedName("IsRequiredLocation")
    private String isRequiredLocation;
    @SerializedName("ExpenseOption")
    private Integer expenseOption;
    @SerializedName("LimitAmountTime")
    private Integer limitAmountTime;
    @SerializedName("HintNote")
    private String hintNote;
    @SerializedName("HintNoteE")
    private String hintNoteE;
    @SerializedName("HintImage")
    private String hintImage;
    @SerializedName("CheckerUserID")
    private long checkerUserID;

    public MasExpenseType() {
    }

    public MasExpenseType(long expenseTypeId) {
        this.expenseTypeId = expenseTypeId;
    }

    /**
     * MasExpenseTypeDao.readEntity passes cursor columns 0 to 14 in this parameter order. Runs of
     * String parameters sit side by side, so a reorder still compiles but mixes fields.
     */
    public MasExpenseType(long expenseTypeId, String groupName, String expenseTypeName, String unitHint, Integer seqNo, String isActive, int expenseCostType, Double rate, String isRequiredLocation, Integer expenseOption, Integer limitAmountTime, String hintNote, String hintNoteE, String hintImage, long checkerUserID) {
        this.expenseTypeId = expenseTypeId;
        this.groupName = groupName;
        this.expenseTypeName = expenseTypeName;
        this.unitHint = unitHint;
        this.seqNo = seqNo;
        this.isActive = isActive;
        this.expenseCostType = expenseCostType;
        this.rate = rate;
        this.isRequiredLocation = isRequiredLocation;
        this.expenseOption = expenseOption;
        this.limitAmountTime = limitAmountTime;
        this.hintNote = hintNote;
        this.hintNoteE = hintNoteE;
        this.hintImage = hintImage;
        this.checkerUserID = checkerUserID;
    }

    public long getExpenseTypeId() {
        return expenseTypeId;
    }

    public void setExpenseTypeId(long expenseTypeId) {
        this.expenseTypeId = expenseTypeId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getExpenseTypeName() {
        return expenseTypeName;
    }

    public void setExpenseTypeName(String expenseTypeName) {
        this.expenseTypeName = expenseTypeName;
    }

    public String getUnitHint() {
        return unitHint;
    }

    public void setUnitHint(String unitHint) {
        this.unitHint = unitHint;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public int getExpenseCostType() {
        return expenseCostType;
    }

    public void setExpenseCostType(int expenseCostType) {
        this.expenseCostType = expenseCostType;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public String getIsRequiredLocation() {
        return isRequiredLocation;
    }

    public void setIsRequiredLocation(String isRequiredLocation) {
        this.isRequiredLocation = isRequiredLocation;
    }

    public Integer getExpenseOption() {
        return expenseOption;
    }

    public void setExpenseOption(Integer expenseOption) {
        this.expenseOption = expenseOption;
    }

    public Integer getLimitAmountTime() {
        return limitAmountTime;
    }

    public void setLimitAmountTime(Integer limitAmountTime) {
        this.limitAmountTime = limitAmountTime;
    }

    public String getHintNote() {
        return hintNote;
    }

    public void setHintNote(String hintNote) {
        this.hintNote = hintNote;
    }

    public String getHintNoteE() {
        return hintNoteE;
    }

    public void setHintNoteE(String hintNoteE) {
        this.hintNoteE = hintNoteE;
    }

    public String getHintImage() {
        return hintImage;
    }

    public void setHintImage(String hintImage) {
        this.hintImage = hintImage;
    }

    public long getCheckerUserID() {
        return checkerUserID;
    }

    public void setCheckerUserID(long checkerUserID) {
        this.checkerUserID = checkerUserID;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Every column crosses the parcel, so the
     * screen can send the object back to the server unchanged; -1 marks a null boxed number or
     * date, so a real -1 reads back as null.
     */
    protected MasExpenseType(Parcel in) {
        expenseTypeId = in.readLong();
        groupName = in.readString();
        expenseTypeName = in.readString();
        unitHint = in.readString();
        // Example: a null seqNo is written as -1 and comes back here as null, while a seqNo of 3
        // comes back as 3.
        int tmpSeqNo = in.readInt();
        seqNo = tmpSeqNo == -1 ? null : tmpSeqNo;
        isActive = in.readString();
        // Read with no sentinel check, so a cost type of -1 survives the round trip unchanged.
        expenseCostType = in.readInt();
        double tmpRate = in.readDouble();
        // The double is compared with -1, so only exactly -1.0 becomes null; a rate of 1.5 returns
        // as 1.5.
        rate = tmpRate == -1 ? null : tmpRate;
        isRequiredLocation = in.readString();
        int tmpExpenseOption = in.readInt();
        expenseOption = tmpExpenseOption == -1 ? null : tmpExpenseOption;
        int tmpLimitAmountTime = in.readInt();
        limitAmountTime = tmpLimitAmountTime == -1 ? null : tmpLimitAmountTime;
        hintNote = in.readString();
        hintNoteE = in.readString();
        hintImage = in.readString();
        checkerUserID = in.readLong();
    }

    /**
     * Android builds instances from a parcel by looking up this static CREATOR field;
     * createFromParcel hands the work to the Parcel constructor.
     */
    public static final Creator<MasExpenseType> CREATOR = new Creator<MasExpenseType>() {
        @Override
        public MasExpenseType createFromParcel(Parcel in) {
            return new MasExpenseType(in);
        }

        @Override
        public MasExpenseType[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new MasExpenseType[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads; a null boxed number or date is written as
        // -1.
        dest.writeLong(expenseTypeId);
        dest.writeString(groupName);
        dest.writeString(expenseTypeName);
        dest.writeString(unitHint);
        // Unboxing a null Integer would throw NullPointerException, so the ternary writes -1 in
        // its place.
        dest.writeInt(seqNo != null ? seqNo : -1);
        dest.writeString(isActive);
        dest.writeInt(expenseCostType);
        // The -1 is widened to -1.0 here, which is the exact value the reader tests for.
        dest.writeDouble(rate != null ? rate : -1);
        dest.writeString(isRequiredLocation);
        dest.writeInt(expenseOption != null ? expenseOption : -1);
        dest.writeInt(limitAmountTime != null ? limitAmountTime : -1);
        dest.writeString(hintNote);
        dest.writeString(hintNoteE);
        dest.writeString(hintImage);
        // This is the last value written, so a field added after it must also be read after
        // checkerUserID in the Parcel constructor.
        dest.writeLong(checkerUserID);
    }
}
