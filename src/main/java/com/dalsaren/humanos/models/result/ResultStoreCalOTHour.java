package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Not to be confused with RequestStoreCalOTHourDao, which holds an overtime request: here
 * Data.Data is the list of computed OT hours.
 */
public class ResultStoreCalOTHour {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private StoreCalOTHourDataDao storeCalOTHourData;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public StoreCalOTHourDataDao getStoreCalOTHourData() {
        return storeCalOTHourData;
    }

    public class StoreCalOTHourDataDao {

        @SerializedName("Data") private List<RequestStoreCalOTHourItem> requestStoreCalOTHourItem;

        public List<RequestStoreCalOTHourItem> getRequestStoreCalOTHourItem() {
            return requestStoreCalOTHourItem;
        }
    }
}
