/*
 * Holds one contact-detail record, filled either by Gson from the JSON keys named in the
 * annotations or by ContactDetailDao, which builds it through the four-argument constructor or the
 * setters and writes it back through the getters.
 */
package com.dalsaren.humanos.databases;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "CONTACT_DETAIL".
 *
 * One way to reach a Contact (phone, e-mail, ...); contactType is an enumContactType value.
 */
public class ContactDetail {

    @SerializedName("ContactDetailID")
    private long contactDetailId;
    @SerializedName("ContactID")
    private long contactId;
    /**
     * Boxed so an absent JSON value or a NULL column stays null instead of turning into 0; the DAO
     * skips binding it when it is null.
     */
    @SerializedName("ContactType")
    private Integer contactType;
    @SerializedName("ContactDesc")
    private String contactDesc;

    public ContactDetail() {
    }

    public ContactDetail(long contactDetailId) {
        this.contactDetailId = contactDetailId;
    }

    /**
     * Arguments follow the column order 0 to 3 that readEntity reads from the cursor.
     */
    public ContactDetail(long contactDetailId, long contactId, Integer contactType, String contactDesc) {
        this.contactDetailId = contactDetailId;
        this.contactId = contactId;
        this.contactType = contactType;
        this.contactDesc = contactDesc;
    }

    public long getContactDetailId() {
        return contactDetailId;
    }

    public void setContactDetailId(long contactDetailId) {
        this.contactDetailId = contactDetailId;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public Integer getContactType() {
        return contactType;
    }

    public void setContactType(Integer contactType) {
        this.contactType = contactType;
    }

    public String getContactDesc() {
        return contactDesc;
    }

    public void setContactDesc(String contactDesc) {
        this.contactDesc = contactDesc;
    }

}
