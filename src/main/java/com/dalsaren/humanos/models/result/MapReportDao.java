/*
 * Gson reads a map report reply into this shape: the Result status, and under Data a wrapper whose
 * own Data list holds one MapReportItemDao per user. A key missing from the JSON leaves its field
 * null, so either getter may return null.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MapReportDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private MapReportDataDao mapReportDataDao;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public MapReportDataDao getMapReportDataDao() {
        return mapReportDataDao;
    }

    /**
     * Each user's latest location of the day is at Data.Data.
     */
    public class MapReportDataDao {

        @SerializedName("Data") private List<MapReportItemDao> mapReportItems;

        public List<MapReportItemDao> getMapReportItems() {
            return mapReportItems;
        }
    }
}
