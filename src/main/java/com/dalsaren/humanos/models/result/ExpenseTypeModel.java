/*
 * Describes one expense type as Gson reads it from JSON and lets Android pass it between
 * components as a Parcelable. A Parcel carries no field names, so writeToParcel and the protected
 * Parcel constructor must handle the fields in the same order and with the same types. CREATOR is
 * how Android reaches that constructor. The Integer and Double fields use a -1 sentinel for null,
 * so a genuine value of -1 also comes back as null after a round trip.
 */
package com.dalsaren.humanos.models.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExpenseTypeModel implements Parcelable {

    /**
     * Primitive long, so a missing ExpenseTypeID key leaves 0 rather than null; the same holds for
     * ExpenseCostType and CheckerUserID. These fields have getters only, so they are set by Gson
     * or by the Parcel constructor.
     */
    @SerializedName("ExpenseTypeID")
    private long expenseTypeId;

    @SerializedName("GroupName")
    private String groupName;

    @SerializedName("ExpenseTypeName")
    private String expenseTypeName;

    @SerializedName("UnitHint")
    private String unitHint;

    @SerializedName("SeqNo")
    private Integer seqNo;

    @SerializedName("IsActive")
    private String isActive;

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

    public long getExpenseTypeId() {
        return expenseTypeId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getExpenseTypeName() {
        return expenseTypeName;
    }

    public String getUnitHint() {
        return unitHint;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public String getIsActive() {
        return isActive;
    }

    public int getExpenseCostType() {
        return expenseCostType;
    }

    public Double getRate() {
        return rate;
    }

    public String getIsRequiredLocation() {
        return isRequiredLocation;
    }

    public Integer getExpenseOption() {
        return expenseOption;
    }

    public Integer getLimitAmountTime() {
        return limitAmountTime;
    }

    public String getHintNote() {
        return hintNote;
    }

    public String getHintNoteE() {
        return hintNoteE;
    }

    public String getHintImage() {
        return hintImage;
    }

    public long getCheckerUserID() {
        return checkerUserID;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable numbers are written as -1 when null
        dest.writeLong(this.expenseTypeId);
        dest.writeString(this.groupName);
        dest.writeString(this.expenseTypeName);
        dest.writeString(this.unitHint);
        // For example, a null seqNo is written as -1 and the constructor reads -1 back as null; a
        // seqNo actually equal to -1 likewise comes back as null.
        dest.writeInt(this.seqNo != null ? this.seqNo : -1);
        dest.writeString(this.isActive);
        dest.writeInt(this.expenseCostType);
        // Rate is written as a double, so a null rate becomes -1.0; the constructor's tmpRate ==
        // -1 test matches that value exactly and restores null.
        dest.writeDouble(this.rate != null ? this.rate : -1);
        dest.writeString(this.isRequiredLocation);
        dest.writeInt(this.expenseOption != null ? this.expenseOption : -1);
        dest.writeInt(this.limitAmountTime != null ? this.limitAmountTime : -1);
        dest.writeString(this.hintNote);
        dest.writeString(this.hintNoteE);
        dest.writeString(this.hintImage);
        dest.writeLong(this.checkerUserID);
    }

    /**
     * Android requires a public static field named CREATOR to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * filled with nulls.
     */
    public static final Parcelable.Creator<ExpenseTypeModel> CREATOR = new Parcelable.Creator<ExpenseTypeModel>() {
        @Override
        public ExpenseTypeModel createFromParcel(Parcel source) {
            return new ExpenseTypeModel(source);
        }

        @Override
        public ExpenseTypeModel[] newArray(int size) {
            return new ExpenseTypeModel[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A new field needs its read and
     * its write at the same position in both methods, or every later field is misread.
     */
    protected ExpenseTypeModel(Parcel in) {
        this.expenseTypeId = in.readLong();
        this.groupName = in.readString();
        this.expenseTypeName = in.readString();
        this.unitHint = in.readString();
        int tmpSeqNo = in.readInt();
        this.seqNo = tmpSeqNo == -1 ? null : tmpSeqNo;
        this.isActive = in.readString();
        this.expenseCostType = in.readInt();
        double tmpRate = in.readDouble();
        this.rate = tmpRate == -1 ? null : tmpRate;
        this.isRequiredLocation = in.readString();
        int tmpExpenseOption = in.readInt();
        this.expenseOption = tmpExpenseOption == -1 ? null : tmpExpenseOption;
        int tmpLimitAmountTime = in.readInt();
        this.limitAmountTime = tmpLimitAmountTime == -1 ? null : tmpLimitAmountTime;
        this.hintNote = in.readString();
        this.hintNoteE = in.readString();
        this.hintImage = in.readString();
        this.checkerUserID = in.readLong();
    }
}
