/*
 * Writes a batch of server change data into the local database on a background thread while a
 * horizontal progress dialog shows the percentage, then restarts MainActivity in a fresh task. The
 * table-by-table write, class lookup and chunking follow the same steps as SyncManager, with an
 * optional raw SQL statement run after all tables. doInBackground returns null on success or a
 * fixed message on any exception. onPostExecute uses that result to decide whether to show a toast
 * before it relaunches.
 */
package com.dalsaren.humanos.managers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.models.chagedtracking.ChangedTableDao;
import com.dalsaren.humanos.models.chagedtracking.ChangedTypeItemDao;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WriteChangeDataAsync extends AsyncTask<String, String, String> {

    /**
     * Used for the dialog, the toast and starting MainActivity; database access goes through
     * Contextor's application context instead.
     */
    private Context ctx;
    private JsonArray arrayChangedData;
    /**
     * Optional SQL run after the tables. When it is null or empty it is skipped and not counted in
     * the progress total.
     */
    private java.lang.String masLocationRawQuery;
    private ProgressDialog progressDialog;

    public WriteChangeDataAsync(Context context, JsonArray arrayChangedData, String masLocationRawQuery) {
        this.ctx = context;
        this.arrayChangedData = arrayChangedData;
        this.masLocationRawQuery = masLocationRawQuery;
    }

    @Override
    protected String doInBackground(String... aurl) {
        try {
            Gson gson = new Gson();
            // Progress counts one step for each table plus one for the raw query. With 3 tables
            // and a query, totalRecords is 4 and the updates read 25, 50, 75, then 100; without
            // the query they read 33, 66, 100. An empty array with no query never reaches the
            // division, so there is no division by zero.
            int totalRecords = arrayChangedData.size();
            int indexRecord = 1;
            // Plus one for master location write query
            if (!Utils.isStringNullOrEmpty(masLocationRawQuery)) {
                totalRecords++;
            }
            for (JsonElement jsonElement : arrayChangedData) {
                ChangedTableDao changedTableDao = gson.fromJson(jsonElement, ChangedTableDao.class);
                String tableName = changedTableDao.getTableName();
                Class<?> entityClass = getDbClassFromTableName(tableName, false);
                Class<?> daoClass = getDbClassFromTableName(tableName, true);
                // A table whose classes can't be resolved is skipped, but it still advances the
                // progress count.
                if (entityClass != null && daoClass != null) {
                    writeToDb(gson, changedTableDao.getChangedTypeItems(), entityClass, daoClass);
                }
                int percent = (indexRecord * 100) / totalRecords;
                publishProgress("" + percent);
                indexRecord++;
            }
            if (!Utils.isStringNullOrEmpty(masLocationRawQuery)) {
                // Write masLocation Master
                writeLocationToDbRawQuery();
                // indexRecord equals totalRecords at this point, so this step always publishes
                // 100.
                int percent = (indexRecord * 100) / totalRecords;
                publishProgress("" + percent);
            }
            return null;
        } catch (final Exception e) {
            // Any failure, including a null array or a reflection error, ends the work early. Rows
            // committed by earlier DAO calls stay in the database.
            System.out.println(e.getMessage());
        }
        return "Something went wrong";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the UI thread before the work starts and made non-cancelable, so it can't be
        // dismissed during the write. Its default maximum of 100 matches the published
        // percentages.
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(ctx.getString(R.string.text_downloading));
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress);
        if (progressDialog != null) {
            // Progress arrives as a decimal string and is parsed back to an int.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // MainActivity starts whether or not the write succeeded, and NEW_TASK with CLEAR_TASK
        // clears the existing task before it opens.
        if (ctx != null) {
            if (result != null) {
                Toast.makeText(ctx, result, Toast.LENGTH_LONG).show();
            }
            final Intent notificationIntent = new Intent(ctx, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ctx.startActivity(notificationIntent);
        }
    }

    /**
     * Same lookup as SyncManager: null for an unknown table or a missing class.
     */
    private Class<?> getDbClassFromTableName(String tableName, Boolean isDaoClass) {
        try {
            String entityName = Constant.MapTableNameToClass.get(tableName);
            if (isDaoClass) {
                entityName += "Dao";
            }
            return Class.forName(Constant.DBPackageName + "." + entityName);
        } catch (Exception e) {
            return null;
        }
    }

    private void writeLocationToDbRawQuery() {
        DaoSession session = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
        session.getDatabase().execSQL(masLocationRawQuery);
    }

    /**
     * Fetches the table DAO through the session getter named after the DAO class. Each
     * insertOrReplace call here builds its own entity list from the chunk it receives.
     */
    private <T> void writeToDb(Gson gson, List<ChangedTypeItemDao> changedTypeItems, Class<T> entityClass, Class<?> daoClass) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        DaoSession session = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
        String gettingMethodName = "get" + daoClass.getSimpleName();
        Object tableDao = session.getClass().getMethod(gettingMethodName).invoke(session);
        for (ChangedTypeItemDao data : changedTypeItems) {
            int length = data.getChangedItems().size();
            // Chunks flush at multiples of 300 and at the last index. For example, 301 items give
            // chunks of 1 and 300.
            if (length > 300) {
                List<JsonObject> tempData = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    tempData.add(data.getChangedItems().get(i));
                    if (i % 300 == 0 || i == (length - 1)) {
                        // Write to DB in batches
                        ChangedTypeItemDao changedTypeItemDao = new ChangedTypeItemDao();
                        changedTypeItemDao.setChangedItems(tempData);
                        changedTypeItemDao.setChangedType(data.getChangedType());
                        insertOrReplace(gson, entityClass, tableDao, changedTypeItemDao);
                        tempData.clear();
                    }
                }
            } else {
                insertOrReplace(gson, entityClass, tableDao, data);
            }
        }
    }

    /**
     * Converts the chunk to entities. FULL, INSERT and UPDATE then use insertOrReplaceInTx, while
     * DELETE uses deleteInTx only if the list is non-empty. Each DAO call runs in its own
     * transaction.
     */
    private <T> void insertOrReplace(Gson gson, Class<T> entityClass, Object tableDao, ChangedTypeItemDao changedTypeItemDao) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        List<T> items = new ArrayList<T>();
        // Convert Json to class
        for (JsonObject jsonObject : changedTypeItemDao.getChangedItems()) {
            items.add(gson.fromJson(jsonObject, entityClass));
        }
        Method tableMethod = null;

        switch (changedTypeItemDao.getChangedType()) {
            case FULL:
            case INSERT:
            case UPDATE:
                tableMethod = tableDao.getClass().getMethod("insertOrReplaceInTx", Iterable.class);
                tableMethod.invoke(tableDao, items);
                break;
            case DELETE:
                tableMethod = tableDao.getClass().getMethod("deleteInTx", Iterable.class);
                if (items.size() > 0) {
                    tableMethod.invoke(tableDao, items);
                }
                break;
        }
    }
}
