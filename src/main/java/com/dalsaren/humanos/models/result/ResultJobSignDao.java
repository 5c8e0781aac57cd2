/*
 * Reply after sending a job signature; ObservableHttpResponse pairs such replies with the local
 * sign that was sent. Gson fills the Result status and nests the JobSign two levels down.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.JobSign;

public class ResultJobSignDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private JobSignDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public JobSignDataDao getData() {
        return data;
    }

    /**
     * The server's copy of the job signature is at Data.Data.
     */
    public class JobSignDataDao {

        /**
         * Typed as the JobSign entity, and null when the reply has no inner Data key.
         */
        @SerializedName("Data") private JobSign jobSign;

        public JobSign getJobSign() {
            return jobSign;
        }
    }
}
