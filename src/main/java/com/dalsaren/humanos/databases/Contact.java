/*
 * Holds one contact record as received in JSON, with Gson mapping each field from the key in its
 * SerializedName annotation. The record can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * and CREATOR is how Android rebuilds the object. The two ByLocale methods choose between the
 * primary name fields and the Option name fields by the current locale, falling back to the
 * primary names when the Option ones are missing.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.managers.Utils;

import java.util.Date;

public class Contact implements Parcelable {
    /**
     * Primitive, so a contact without an id holds 0; the other numeric fields are boxed and are
     * null when the JSON omits them.
     */
    @SerializedName("ContactID")
    private long contactId;
    @SerializedName("PhotoFile")
    private String photoFile;
    @SerializedName("NickName")
    private String nickName;
    @SerializedName("Prefix")
    private String prefix;
    @SerializedName("FName")
    private String fName;
    @SerializedName("LName")
    private String lName;
    /**
     * The Option name fields are the names the ByLocale methods use when the locale is not Thai
     * and the needed Option parts are present.
     */
    @SerializedName("PrefixOption")
    private String prefixOption;
    @SerializedName("FNameOption")
    private String fNameOption;
    @SerializedName("LNameOption")
    private String lNameOption;
    @SerializedName("WorkPositionID")
    private Long workPositionId;
    @SerializedName("StartWorkingDate")
    private Date startWorkingDate;
    @SerializedName("StartTestWorkingDate")
    private Date startTestWorkingDate;
    @SerializedName("EndWorkingDate")
    private Date endWorkingDate;
    @SerializedName("Sex")
    private Integer sex;
    /**
     * Kept as the raw JSON string rather than a boolean, so callers compare its text themselves.
     */
    @SerializedName("IsActive")
    private String isActive;
    @SerializedName("UserGroupID")
    private Integer userGroupId;
    @SerializedName("ContactCode")
    private String contactCode;

    /**
     * Lets Gson create an instance through this constructor before it sets fields from the JSON.
     */
    public Contact() {
    }

    /**
     * Sets only the id; every object field stays null.
     */
    public Contact(long contactId) {
        this.contactId = contactId;
    }

    public Contact(long contactId, String photoFile, String nickName, String prefix,
                   String fName, String lName, String prefixOption, String fNameOption,
                   String lNameOption, Long workPositionId, Date startWorkingDate,
                   Date startTestWorkingDate, Date endWorkingDate, Integer sex, String isActive,
                   Integer userGroupId, String contactCode) {
        this.contactId = contactId;
        this.photoFile = photoFile;
        this.nickName = nickName;
        this.prefix = prefix;
        this.fName = fName;
        this.lName = lName;
        this.prefixOption = prefixOption;
        this.fNameOption = fNameOption;
        this.lNameOption = lNameOption;
        this.workPositionId = workPositionId;
        this.startWorkingDate = startWorkingDate;
        this.startTestWorkingDate = startTestWorkingDate;
        this.endWorkingDate = endWorkingDate;
        this.sex = sex;
        this.isActive = isActive;
        this.userGroupId = userGroupId;
        this.contactCode = contactCode;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(String photoFile) {
        this.photoFile = photoFile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getLName() {
        return lName;
    }

    public void setLName(String lName) {
        this.lName = lName;
    }

    public String getPrefixOption() {
        return prefixOption;
    }

    public void setPrefixOption(String prefixOption) {
        this.prefixOption = prefixOption;
    }

    public String getFNameOption() {
        return fNameOption;
    }

    public void setFNameOption(String fNameOption) {
        this.fNameOption = fNameOption;
    }

    public String getLNameOption() {
        return lNameOption;
    }

    public void setLNameOption(String lNameOption) {
        this.lNameOption = lNameOption;
    }

    public Long getWorkPositionId() {
        return workPositionId;
    }

    public void setWorkPositionId(Long workPositionId) {
        this.workPositionId = workPositionId;
    }

    public Date getStartWorkingDate() {
        return startWorkingDate;
    }

    public void setStartWorkingDate(Date startWorkingDate) {
        this.startWorkingDate = startWorkingDate;
    }

    public Date getStartTestWorkingDate() {
        return startTestWorkingDate;
    }

    public void setStartTestWorkingDate(Date startTestWorkingDate) {
        this.startTestWorkingDate = startTestWorkingDate;
    }

    public Date getEndWorkingDate() {
        return endWorkingDate;
    }

    public void setEndWorkingDate(Date endWorkingDate) {
        this.endWorkingDate = endWorkingDate;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public Integer getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(Integer userGroupId) {
        this.userGroupId = userGroupId;
    }

    public String getContactCode() {
        return contactCode;
    }

    public void setContactCode(String contactCode) {
        this.contactCode = contactCode;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, since a Parcel carries no field
     * names. Only the id and the string fields are read, so workPositionId, the three dates, sex
     * and userGroupId come back null after a round trip.
     */
    protected Contact(Parcel in) {
        contactId = in.readLong();
        photoFile = in.readString();
        nickName = in.readString();
        prefix = in.readString();
        fName = in.readString();
        lName = in.readString();
        prefixOption = in.readString();
        fNameOption = in.readString();
        lNameOption = in.readString();
        isActive = in.readString();
        contactCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(contactId);
        out.writeString(photoFile);
        out.writeString(nickName);
        out.writeString(prefix);
        out.writeString(fName);
        out.writeString(lName);
        out.writeString(prefixOption);
        out.writeString(fNameOption);
        out.writeString(lNameOption);
        out.writeString(isActive);
        out.writeString(contactCode);
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, so it must stay
     * public static final under that name.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    /**
     * In a Thai locale it always joins fName and lName. Otherwise it uses fNameOption and
     * lNameOption only when both are non-empty. For example, outside Thai, fNameOption "Ann" with
     * an empty lNameOption gives fName plus lName, so parts from the two sets never mix. Each part
     * passes through Utils.getBlankIfStringNullOrEmpty before being joined with a single space.
     */
    public String getFullNameByLocale() {
        if (Utils.isThaiCurrentLocale()) {
            return Utils.getBlankIfStringNullOrEmpty(fName) + " " + Utils.getBlankIfStringNullOrEmpty(lName);
        }

        if (fNameOption == null || fNameOption.length() == 0 || lNameOption == null || lNameOption.length() == 0) {
            return Utils.getBlankIfStringNullOrEmpty(fName) + " " + Utils.getBlankIfStringNullOrEmpty(lName);
        }

        return Utils.getBlankIfStringNullOrEmpty(fNameOption) + " " + Utils.getBlankIfStringNullOrEmpty(lNameOption);
    }

    /**
     * Makes the same choice as getFullNameByLocale, but only fNameOption is tested. A contact with
     * an Option first name and no Option last name still gets the Option first name here, while
     * getFullNameByLocale falls back to the primary names.
     */
    public String getFNameByLocale() {
        if (Utils.isThaiCurrentLocale()) {
            return Utils.getBlankIfStringNullOrEmpty(fName);
        }

        if (fNameOption == null || fNameOption.length() == 0) {
            return Utils.getBlankIfStringNullOrEmpty(fName);
        }

        return Utils.getBlankIfStringNullOrEmpty(fNameOption);
    }
}
