/*
 * Reply after saving a location. Gson fills the Result status and a wrapper under Data, so the
 * MasLocation entity sits two levels below the root.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.MasLocation;

public class ResultLocationDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private LocationDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public LocationDataDao getData() {
        return data;
    }

    /**
     * The saved location is at Data.Data.
     */
    public class LocationDataDao {

        /**
         * Typed as the MasLocation entity, and null when the reply has no inner Data key.
         */
        @SerializedName("Data") private MasLocation location;

        public MasLocation getLocation() {
            return location;
        }
    }
}
