/*
 * Pulls incremental data changes from the server, writes them into the local DAO database by
 * reflection, and uploads files. getChangedDataFromServer first resets the stored change version
 * if the device time zone moved, then sends that version. On success it writes each changed table
 * through writeChangedData, saves the server's new version and the sync time, and posts
 * DATA_UPDATED on EventBus. Outdated local data is handed to ChangedDataHolder for a relaunch, and
 * other outcomes post error topics. A static flag stops a second fetch from starting while one is
 * in flight, and every callback branch clears it.
 */
package com.dalsaren.humanos.managers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.SplashActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.models.chagedtracking.ChangedTableDao;
import com.dalsaren.humanos.models.chagedtracking.ChangedTypeItemDao;
import com.dalsaren.humanos.models.chagedtracking.ResultChangedDataDao;
import com.dalsaren.humanos.models.result.ResultDataDao;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SyncManager instance;
    /**
     * True while a change-data request is in flight. It is static, so it is shared across the
     * process, and each callback path resets it so later calls can fetch again.
     */
    private static boolean mIsGettingChangedData;

    public static SyncManager getInstance() {
        if (instance == null) instance = new SyncManager();
        return instance;
    }

    private SyncManager() {

    }

    /**
     * Compares the current offset in minutes with the one saved at the last sync. If they differ,
     * the change version is reset to 0 and the new offset is saved. For example, moving from +420
     * to +480 makes the next request send version 0 instead of the stored version.
     */
    public void checkTimeZoneChange() {
        // Check if time zone changed
        int timeZoneOffSet = Utils.getTimeZoneOffsetInMinute();
        int callAtTimeZoneOffSet = PreferenceManager.getInstance().getPreviousDeviceTimeZone();
        if (timeZoneOffSet != callAtTimeZoneOffSet) {
            // Time zone changed.
            PreferenceManager.getInstance().setLocalDBChangedVersion(0L);
            PreferenceManager.getInstance().setPreviousDeviceTimeZone(Utils.getTimeZoneOffsetInMinute());
        }
    }

    public void getChangedDataFromServer() {
        // Runs before the in-flight check, so the version reset happens even while a request is
        // already running.
        checkTimeZoneChange();

        if (mIsGettingChangedData) {
            return;
        }
        mIsGettingChangedData = true;
        // The stored version is read here, after any time-zone reset above has been applied.
        Call<ResultChangedDataDao> call = HttpManager.getInstance().getService().getChangedDataForAndroid(PreferenceManager.getInstance().getLocalDBChangedVersion());

        call.enqueue(new Callback<ResultChangedDataDao>() {
            @Override
            public void onResponse(Call<ResultChangedDataDao> call, Response<ResultChangedDataDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultChangedDataDao resultChangedDataDao = response.body();
                        // Is error returned?
                        if (resultChangedDataDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // The data is written before the new version is saved. If
                            // writeChangedData throws, the catch below posts ERROR and the old
                            // version stays, so the next sync asks for the same changes again.
                            SyncManager.getInstance().writeChangedData(resultChangedDataDao.getData().getChangedData(), null);
                            PreferenceManager.getInstance().setLocalDBChangedVersion(resultChangedDataDao.getData().getServerVersion());
                            PreferenceManager.getInstance().setLastSyncTime(new Date());
                            // update timezone offset
                            PreferenceManager.getInstance().setPreviousDeviceTimeZone(Utils.getTimeZoneOffsetInMinute());
                            EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.DATA_UPDATED));
                            mIsGettingChangedData = false;
                        } else {
                            
                            // For outdated local data the holder is cleared first, so no earlier
                            // extras remain. The server payload and a true flag are then stored
                            // under SplashActivity's extra keys before
                            // RE_LUANCH_WITH_DATA_OUTDATED is posted. Nothing is written to the
                            // database on this path.
                            if (resultChangedDataDao.getResultDao().getErrorCode() == enumSyncErrorCode.ERROR_LOCAL_DATA_OUTDATED) {
                                // Local data outdated, hand the changed data over and request a relaunch
                                ChangedDataHolder.getInstance().clear();
                                ChangedDataHolder.getInstance().putExtra(SplashActivity.EXTRA_CHANGED_DATA, resultChangedDataDao.getData());
                                ChangedDataHolder.getInstance().putExtra(SplashActivity.EXTRA_ERROR_LOCAL_DATA_OUTDATED, true);
                                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.RE_LUANCH_WITH_DATA_OUTDATED));
                            } else {
                                // Broadcast error
                                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.ERROR, resultChangedDataDao.getResultDao().getErrorDetail()));
                            }
                            mIsGettingChangedData = false;
                        }
                    } else {
                        mIsGettingChangedData = false;
                        // A non-2xx status, such as 500, is posted as the text of an HTTP_ERROR
                        // message.
                        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.HTTP_ERROR, String.valueOf(response.code())));
                    }
                } catch (Exception ex) {
                    // Also catches a null body or null result fields, which surface here as
                    // exceptions, and any reflection failure thrown out of writeChangedData.
                    mIsGettingChangedData = false;
                    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.ERROR, ex.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<ResultChangedDataDao> call, Throwable t) {
                // A network or response-conversion failure shows a localized toast and posts the
                // throwable's text as ERROR.
                mIsGettingChangedData = false;
                //Handle failure in connection issue
                Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.ERROR, t.toString()));
            }
        });

    }

    /**
     * Each element is parsed as a ChangedTableDao, and its table name is resolved to an entity
     * class and a DAO class. Tables whose classes can't be found are skipped without notice. The
     * optional raw SQL runs last, after all tables, and reflection errors from writeToDb go to the
     * caller.
     */
    public void writeChangedData(JsonArray arrayChangedData, java.lang.String masLocationRawQuery) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Gson gson = new Gson();
        for (JsonElement jsonElement : arrayChangedData) {
            ChangedTableDao changedTableDao = gson.fromJson(jsonElement, ChangedTableDao.class);
            String tableName = changedTableDao.getTableName();
            Class<?> entityClass = getDbClassFromTableName(tableName, false);
            Class<?> daoClass = getDbClassFromTableName(tableName, true);
            if (entityClass != null && daoClass != null) {

                writeToDb(gson, changedTableDao.getChangedTypeItems(), entityClass, daoClass);
            }
        }
        if (masLocationRawQuery != null) {

            writeLocationToDbRawQuery(masLocationRawQuery);
        }
    }

    private void writeLocationToDbRawQuery(java.lang.String masLocationRawQuery) {
        // Runs the given SQL verbatim on the application's DaoSession database.
        DaoSession session = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
        session.getDatabase().execSQL(masLocationRawQuery);
    }


    /**
     * Looks up the entity class name for a table in Constant.MapTableNameToClass and appends Dao
     * when asked. An unknown table gives a null name, which joins into the text null, so
     * Class.forName fails and null is returned. Any other exception also returns null.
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

    private <T> void writeToDb(Gson gson, List<ChangedTypeItemDao> changedTypeItems, Class<T> entityClass, Class<?> daoClass) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        DaoSession session = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
        // The session getter is found by name, so a DAO class FooDao must be exposed as
        // getFooDao() on DaoSession, or getMethod throws NoSuchMethodException.
        String gettingMethodName = "get" + daoClass.getSimpleName();
        Object tableDao = session.getClass().getMethod(gettingMethodName).invoke(session);
        for (ChangedTypeItemDao data : changedTypeItems) {
            List<T> items = new ArrayList<T>();
            int length = data.getChangedItems().size();
            // A list of more than 300 items is written in chunks, flushed when i is a multiple of
            // 300 or the last index. For 700 items, flushes happen at i = 0, 300, 600 and 699,
            // giving chunks of 1, 300, 300 and 99.
            if (length > 300) {
                List<JsonObject> tempData = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    tempData.add(data.getChangedItems().get(i));
                    if (i % 300 == 0 || i == (length - 1)) {
                        // Write to DB in batches
                        ChangedTypeItemDao changedTypeItemDao = new ChangedTypeItemDao();
                        changedTypeItemDao.setChangedItems(tempData);
                        changedTypeItemDao.setChangedType(data.getChangedType());
                        insertOrReplace(gson, entityClass, tableDao, changedTypeItemDao, items);
                        // Clearing after the call works because insertOrReplace has already turned
                        // tempData's objects into entities.
                        tempData.clear();
                    }
                }
            } else {
                insertOrReplace(gson, entityClass, tableDao, data, items);
            }
        }
    }

    /**
     * Converts every JSON object to an entity and appends it to items, then picks the DAO call by
     * change type. FULL, INSERT and UPDATE all go to insertOrReplaceInTx, so existing rows with
     * the same key are overwritten. DELETE calls deleteInTx only for a non-empty list, and any
     * other type does nothing.
     */
    private <T> void insertOrReplace(Gson gson, Class<T> entityClass, Object tableDao, ChangedTypeItemDao changedTypeItemDao, List<T> items) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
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

    /**
     * Sends the file and the imei text as multipart parts. When Utils builds no file part and
     * returns null, no request is made.
     */
    public void uploadFile(String filePath, String imei) {
        MultipartBody.Part fileBody = Utils.getMultipartFileBody(filePath);
        if (fileBody == null) {
            return;
        }
        RequestBody mainInfo = RequestBody.create(MediaType.parse("multipart/form-data"), imei);
        Call<ResultDataDao> call = HttpManager.getInstance().getService().uploadFile(fileBody, mainInfo);
        call.enqueue(new Callback<ResultDataDao>() {
            @Override
            public void onResponse(Call<ResultDataDao> call, Response<ResultDataDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultDataDao resultDataDao = response.body();
                        // Success posts PROFILE_IMAGE_UPDATED as a sticky event, so a subscriber
                        // that registers later still receives it. A server error shows its detail
                        // as a toast, and a non-2xx response shows nothing.
                        if (resultDataDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.PROFILE_IMAGE_UPDATED, ""));
                        } else {
                            Utils.showToast(resultDataDao.getResultDao().getErrorDetail());
                        }
                    }
                } catch (Exception ex) {
                    Utils.showToast(ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultDataDao> call, Throwable t) {
                Utils.showToast(t.toString());
            }
        });
    }
}
