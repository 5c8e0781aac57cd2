/*
 * Reply after sending a job. Gson fills the Result status and a wrapper under Data, so the Job
 * entity sits two levels below the root.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.Job;

public class ResultJobDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private JobDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public JobDataDao getData() {
        return data;
    }

    /**
     * The server's copy of the job is at Data.Data.
     */
    public class JobDataDao {

        /**
         * Typed as the Job entity from the databases package, and null when the reply has no inner
         * Data key.
         */
        @SerializedName("Data") private Job job;

        public Job getJob() {
            return job;
        }
    }
}
