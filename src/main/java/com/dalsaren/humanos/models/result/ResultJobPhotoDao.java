/*
 * Reply after sending a job photo; ObservableHttpResponse pairs such replies with the local photo
 * that was sent. Gson fills the Result status and nests the JobPhoto two levels down.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.JobPhoto;

public class ResultJobPhotoDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private JobPhotoDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public JobPhotoDataDao getData() {
        return data;
    }

    /**
     * The server's copy of the job photo is at Data.Data.
     */
    public class JobPhotoDataDao {

        /**
         * Typed as the JobPhoto entity, and null when the reply has no inner Data key.
         */
        @SerializedName("Data") private JobPhoto jobPhoto;

        public JobPhoto getJobPhoto() {
            return jobPhoto;
        }
    }
}
