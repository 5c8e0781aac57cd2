package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultCompanyMessageDao {

    @SerializedName("Result") private ResultDao resultDao;
    @SerializedName("Data") private CompanyMessageDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public CompanyMessageDataDao getData() {
        return data;
    }

    /**
     * The messages are a list at Data.Data; the caller shows the first one.
     */
    public class CompanyMessageDataDao {

        @SerializedName("Data") private List<CompanyMessageItem> companyMessage;

        public List<CompanyMessageItem> getCompanyMessage() {
            return companyMessage;
        }
    }

    /**
     * Content is HTML, shown in a WebView.
     */
    public class CompanyMessageItem {

        @SerializedName("Content") private String content;

        public String getContent() {
            return content;
        }
    }
}
