/*
 * Reply to a contact update. Gson fills the Result status and, under Data, a wrapper whose own
 * Data key holds the Contact.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.Contact;

public class ResultContactAllDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private ContactDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public ContactDataDao getData() {
        return data;
    }

    /**
     * The updated contact is at Data.Data.
     */
    public class ContactDataDao {

        /**
         * Typed as the Contact entity from the databases package, so the parsed object needs no
         * conversion to that type.
         */
        @SerializedName("Data") private Contact contact;

        public Contact getContact() {
            return contact;
        }
    }
}
