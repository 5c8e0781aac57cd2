/*
 * Reply after saving a project. Gson fills the Result status and a wrapper under Data, so the
 * MasProject entity sits two levels below the root.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.MasProject;

public class ResultProjectDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private ProjectDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public ProjectDataDao getData() {
        return data;
    }

    /**
     * The saved project is at Data.Data.
     */
    public class ProjectDataDao {

        /**
         * Typed as the MasProject entity, and null when the reply has no inner Data key.
         */
        @SerializedName("Data") private MasProject project;

        public MasProject getProject() {
            return project;
        }
    }
}
