/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface. Each method's annotations
 * give the verb and the relative route, and Retrofit builds an implementation whose methods return
 * a Call that sends the request and converts the reply into the named result type. Arguments reach
 * the server in four ways: @Path fills a route segment, @Query appends a query parameter, @Field
 * adds a form-encoded body entry, and @Part or @PartMap adds a multipart section. Most writes
 * carry one serialized JSON string under the name Json, so the real request shape is set by the
 * callers, not here. Nothing here holds state, and each returned Call can be executed only once;
 * clone it to retry.
 */
package com.dalsaren.humanos.managers;

import com.dalsaren.humanos.models.chagedtracking.ResultChangedDataDao;
import com.dalsaren.humanos.models.result.MapReportDao;
import com.dalsaren.humanos.models.result.ResultApprovalTask;
import com.dalsaren.humanos.models.result.ResultClockTimeText;
import com.dalsaren.humanos.models.result.ResultCompanyMessageDao;
import com.dalsaren.humanos.models.result.ResultContactAllDao;
import com.dalsaren.humanos.models.result.ResultDataDao;
import com.dalsaren.humanos.models.result.ResultExpenseInitialData;
import com.dalsaren.humanos.models.result.ResultExpenseItemOnlineDao;
import com.dalsaren.humanos.models.result.ResultExpenseListOnlineDao;
import com.dalsaren.humanos.models.result.ResultJobDao;
import com.dalsaren.humanos.models.result.ResultJobPhotoDao;
import com.dalsaren.humanos.models.result.ResultJobSignDao;
import com.dalsaren.humanos.models.result.ResultLeaveDao;
import com.dalsaren.humanos.models.result.ResultLeaveOnlineDao;
import com.dalsaren.humanos.models.result.ResultLeavePeriod;
import com.dalsaren.humanos.models.result.ResultLeaveStatDao;
import com.dalsaren.humanos.models.result.ResultLeaveText;
import com.dalsaren.humanos.models.result.ResultLocationDao;
import com.dalsaren.humanos.models.result.ResultLoginDao;
import com.dalsaren.humanos.models.result.ResultMyLocationHistory;
import com.dalsaren.humanos.models.result.ResultNotificationDao;
import com.dalsaren.humanos.models.result.ResultPaySlipList;
import com.dalsaren.humanos.models.result.ResultProjectDao;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceDao;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceListOnlineDao;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceOnlineDao;
import com.dalsaren.humanos.models.result.ResultRequestOvertimeDao;
import com.dalsaren.humanos.models.result.ResultRequestOvertimeListOnlineDao;
import com.dalsaren.humanos.models.result.ResultStoreCalOTHour;
import com.dalsaren.humanos.models.result.ResultTimeAttendanceDao;
import com.dalsaren.humanos.models.result.ResultTimeAttendanceList;
import com.dalsaren.humanos.models.result.ResultTodayAttendanceReportDao;
import com.dalsaren.humanos.models.result.ResultTodayLeaveReportDao;
import com.dalsaren.humanos.models.result.ResultVaccineDao;
import com.dalsaren.humanos.models.result.ResultVaccineRecordListDao;
import com.dalsaren.humanos.models.result.ResultWaitForApproveCounter;
import com.dalsaren.humanos.models.result.VaccineTypesDao;
import com.dalsaren.humanos.models.result.result.ResultAutoLocationDistanceDao;
import com.dalsaren.humanos.models.result.result.ResultLocationDistanceListDao;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @POST("Main/PreLoginForAndroid")
    Call<ResultLoginDao> preLogin(@Field("UserName") String username, @Field("Password") String password,
                                  @Field("FirebaseToken") String firebaseToken,
                                  @Field("DeviceName") String deviceName, @Field("AppVersion") String appVersion,
                                  @Field("TimeZone") String timezone);

    /**
     * Takes exactly the same six fields as preLogin and differs only in route, so both requests
     * can be built from the same inputs.
     */
    @FormUrlEncoded
    @POST("Main/LoginWithRecordDuplicateForAndroid")
    Call<ResultLoginDao> loginWithRecordDuplicate(@Field("UserName") String username, @Field("Password") String password,
                                                  @Field("FirebaseToken") String firebaseToken,
                                                  @Field("DeviceName") String deviceName, @Field("AppVersion") String appVersion,
                                                  @Field("TimeZone") String timezone);

    /**
     * POST with no parameters, so Retrofit sends it with an empty body.
     */
    @POST("Main/GetUsername")
    Call<ResultDataDao> getUsername();

    /**
     * Shares the PUT TimeAttendance route with submitTimeAttendanceMultipart; this form-encoded
     * variant sends only the JSON and no photo.
     */
    @FormUrlEncoded
    @PUT("TimeAttendance")
    Call<ResultTimeAttendanceDao> submitTimeAttendance(@Field("Json") String json);

    @Multipart
    @PUT("TimeAttendance")
    Call<ResultTimeAttendanceDao> submitTimeAttendanceMultipart(@Part MultipartBody.Part file,
                                                                @Part("Json") RequestBody description,
                                                                @Part("JsonPhoto") RequestBody descriptionPhoto);

    /**
     * Unlike submitTimeAttendance, the two stamp routes answer with ResultTimeAttendanceList
     * rather than a single-record result.
     */
    @FormUrlEncoded
    @PUT("TimeAttendance/StampAttendance")
    Call<ResultTimeAttendanceList> stampAttendance(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("TimeAttendance/StampTimeBreak")
    Call<ResultTimeAttendanceList> stampTimeBreak(@Field("Json") String json);

    /**
     * Path values are URL-encoded before substitution, and a null companyMessageID makes Retrofit
     * throw instead of building the URL.
     */
    @GET("CompanyMessage/{companyMessageID}")
    Call<ResultCompanyMessageDao> getCompanyMessage(@Path("companyMessageID") String companyMessageID);

    /**
     * The three segments follow the parameter roles, not the parameter order of the name; the int
     * status is written in decimal, so status 2 becomes the segment 2.
     */
    @GET("TimeAttendance/GetAttendanceForMobileTodayReport/{date}/{attendanceStatus}/{overDistanceOnly}")
    Call<ResultTodayAttendanceReportDao> getAttendanceForMobileTodayReport(@Path("date") String onDate, @Path("attendanceStatus") int attendanceStatus,
                                                                           @Path("overDistanceOnly") String overDistanceOnly);

    /**
     * Same multipart shape as the time-attendance upload: an unnamed file part plus a Json part.
     */
    @Multipart
    @POST("AttendancePhoto")
    Call<ResultDataDao> uploadAttendancePhoto(@Part MultipartBody.Part file, @Part("Json") RequestBody description);

    /**
     * The text part here is named Path, not Json, so callers pass a path value rather than a JSON
     * document.
     */
    @Multipart
    @POST("File")
    Call<ResultDataDao> uploadFile(@Part MultipartBody.Part file, @Part("Path") RequestBody description);

    /**
     * Annotation order does not matter to Retrofit; this is form-encoded like the methods with the
     * annotations reversed.
     */
    @POST("Main/SubmitOpenApp")
    @FormUrlEncoded
    Call<ResultDataDao> submitOpenAppVersion(@Field("AppVersion") String appVersion);

    @FormUrlEncoded
    @POST("Main/ChangePassword")
    Call<ResultDataDao> submitChangePassword(@Field("NewPlainTextPassword") String password);

    /**
     * The long is sent as decimal text, for example ClientVersion=1523.
     */
    @FormUrlEncoded
    @POST("Main/GetChangedForAndroid")
    Call<ResultChangedDataDao> getChangedDataForAndroid(@Field("ClientVersion") long clientVersion);


    //Leave Program
    @GET("Leave/GetByDate/{date}/{getAll}")
    Call<ResultTodayLeaveReportDao> getLeaveByDate(@Path("date") String date, @Path("getAll") String getAll);

    /**
     * leaveDay is turned into a segment with Double.toString, so half a day is sent as 0.5 and one
     * whole day as 1.0, not 1.
     */
    @GET("Leave/GetLeavePeriod/{leaveTypeID}/{leaveDay}/{partDate}/{onDate}")
    Call<ResultLeavePeriod> getLeavePeriod(@Path("leaveTypeID") long leaveTypeID, @Path("leaveDay") double leaveDay,
                                           @Path("partDate") int partDate, @Path("onDate") String onDate);

    /**
     * A slash inside startLeave or endLeave is encoded as %2F, so it stays inside one segment
     * instead of adding another.
     */
    @GET("Leave/GetLeaveText/{leaveTypeID}/{startLeave}/{endLeave}")
    Call<ResultLeaveText> getLeaveText(@Path("leaveTypeID") long leaveTypeID, @Path("startLeave") String startLeave,
                                       @Path("endLeave") String endLeave);

    /**
     * Shares ResultLeaveOnlineDao with the two list routes below, so single-record and list
     * responses are parsed by the same model.
     */
    @GET("Leave/{id}")
    Call<ResultLeaveOnlineDao> getLeave(@Path("id") long id);

    @GET("Leave/GetLeave4UserLeaveList/{date}/{getAll}")
    Call<ResultLeaveOnlineDao> getLeave4UserLeaveList(@Path("date") String fromDate, @Path("getAll") String getAll);

    @GET("Leave/GetLeave5ApproveList/{date}/{getAll}")
    Call<ResultLeaveOnlineDao> getLeave5ApproveList(@Path("date") String date, @Path("getAll") String getAll);

    /**
     * createLeave and updateLeave send identical parts and differ only in POST versus PUT; a null
     * file part is omitted.
     */
    @Multipart
    @POST("Leave")
    Call<ResultLeaveDao> createLeave(@Part MultipartBody.Part file, @Part("Json") RequestBody description);

    @Multipart
    @PUT("Leave")
    Call<ResultLeaveDao> updateLeave(@Part MultipartBody.Part file, @Part("Json") RequestBody description);

    @DELETE("Leave/{id}")
    Call<ResultLeaveDao> deleteLeave(@Path("id") long id);

    /**
     * Approve and reject each take one JSON field and return the same result type, so one callback
     * type can handle both.
     */
    @FormUrlEncoded
    @PUT("Leave/Approve")
    Call<ResultLeaveDao> approveLeave(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("Leave/Reject")
    Call<ResultLeaveDao> rejectLeave(@Field("Json") String json);

    /**
     * Segment order is year, id, language, for example 5, 12, 1 builds
     * LeaveSummary/GetYearStatWithLocale/5/12/1.
     */
    @GET("LeaveSummary/GetYearStatWithLocale/{year}/{id}/{language}")
    Call<ResultLeaveStatDao> getLeaveStat(@Path("year") int year, @Path("id") int id, @Path("language") int language);

    /**
     * The date goes into the path here, whereas getMyLocationHistory sends it as the query
     * parameter date.
     */
    @GET("Main/GetLatestLocation/{date}")
    Call<MapReportDao> getLastLocationByDate(@Path("date") String onDate);

    @GET("Location/GetMyLocationHistory")
    Call<ResultMyLocationHistory> getMyLocationHistory(@Query("date") String onDate);

    @FormUrlEncoded
    @POST("Job")
    Call<ResultJobDao> createJob(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("Job")
    Call<ResultJobDao> updateJob(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("Job/ClockCheck/{checkTimeType}")
    Call<ResultJobDao> clockInAssignedJob(@Field("Json") String json, @Path("checkTimeType") int checkTimeType);

    /**
     * JobPhoto and JobSign each follow the same pattern: POST creates and PUT updates, both with
     * an unnamed file part plus Json.
     */
    @Multipart
    @POST("JobPhoto")
    Call<ResultJobPhotoDao> createJobPhoto(@Part MultipartBody.Part file, @Part("Json") RequestBody description);

    @Multipart
    @PUT("JobPhoto")
    Call<ResultJobPhotoDao> updateJobPhoto(@Part MultipartBody.Part file, @Part("Json") RequestBody description);

    @Multipart
    @POST("JobSign")
    Call<ResultJobSignDao> createJobSign(@Part MultipartBody.Part file, @Part("Json") RequestBody description);

    @Multipart
    @PUT("JobSign")
    Call<ResultJobSignDao> updateJobSign(@Part MultipartBody.Part file, @Part("Json") RequestBody description);

    @FormUrlEncoded
    @POST("Location")
    Call<ResultLocationDao> createLocation(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("Location")
    Call<ResultLocationDao> updateLocation(@Field("Json") String json);

    @FormUrlEncoded
    @POST("Project")
    Call<ResultProjectDao> createProject(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("Project")
    Call<ResultProjectDao> updateProject(@Field("Json") String json);

    /**
     * Both notification clean-up routes are bodiless PUTs, so Retrofit sends an empty body.
     */
    @PUT("Notification/DeleteAll")
    Call<ResultNotificationDao> deleteAllNotification();

    @PUT("Notification/DeletePreviousMonths")
    Call<ResultNotificationDao> deletePreviousNotification();

    @FormUrlEncoded
    @PUT("Notification")
    Call<ResultNotificationDao> updateNotification(@Field("Json") String json);

    @POST("Main/GetWaitForApproveCounter")
    Call<ResultWaitForApproveCounter> getWaitForApproveCounter();

    @FormUrlEncoded
    @PUT("Expense/Approve")
    Call<ResultExpenseItemOnlineDao> approveExpense(@Field("Json") String json);

    /**
     * Same body and result as approveExpense; only the route differs.
     */
    @FormUrlEncoded
    @PUT("Expense/ForceApprove")
    Call<ResultExpenseItemOnlineDao> forceApproveExpense(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("Expense/Reject")
    Call<ResultExpenseItemOnlineDao> rejectExpense(@Field("Json") String json);

    /**
     * The Json part is written first, then one part per partsMap entry, named by its key; a null
     * key or value in the map makes Retrofit throw.
     */
    @Multipart
    @POST("Expense")
    Call<ResultExpenseItemOnlineDao> createExpense(@Part("Json") RequestBody json,
                                                   @PartMap HashMap<String, RequestBody> partsMap);

    @Multipart
    @PUT("Expense")
    Call<ResultExpenseItemOnlineDao> updateExpense(@Part("Json") RequestBody json,
                                                   @PartMap HashMap<String, RequestBody> partsMap);

    @DELETE("Expense/{id}")
    Call<ResultExpenseItemOnlineDao> deleteExpense(@Path("id") long id);

    @GET("Expense/{id}")
    Call<ResultExpenseListOnlineDao> getExpense(@Path("id") long id);

    @GET("Expense/GetExpense4UserExpenseList/{date}/{getAll}")
    Call<ResultExpenseListOnlineDao> getExpense4UserExpenseList(@Path("date") String requestedDate, @Path("getAll") String getAll);

    /**
     * Two overloads share this name, and Java picks one by argument count: four arguments reach
     * the V3 route with filters as query parameters, two reach the path-based route.
     */
    @GET("Expense/GetExpense4ApproveListV3")
    Call<ResultExpenseListOnlineDao> getExpense4ApproveExpenseList(@Query("date") String requestedDate, @Query("getAll") String getAll,
                                                                   @Query("responsibleFilter") int responsibleFilter,
                                                                   @Query("taskStatus") int taskStatus);
    @GET("Expense/GetExpense4ApproveList/{date}/{getAll}")
    Call<ResultExpenseListOnlineDao> getExpense4ApproveExpenseList(@Path("date") String requestedDate, @Path("getAll") String getAll);

    @GET("Expense/GetInitialData")
    Call<ResultExpenseInitialData> getExpenseInitialData(@Query("id") long id);

    @FormUrlEncoded
    @POST("Main/UpdateUserLanguage")
    Call<ResultDataDao> updateUserLanguage(@Field("LanguageID") int languageID);

    /**
     * These three routes form a chain: the from list is fetched first, the chosen origin's id and
     * text select the destinations, and both picks then request the distance.
     */
    @GET("Location/GetFromLocationDistanceData")
    Call<ResultLocationDistanceListDao> getFromLocationDistanceData();

    @GET("Location/GetToLocationDistanceData")
    Call<ResultLocationDistanceListDao> getToLocationDistanceData(@Query("fromLocationID") long fromLocationID, @Query("fromLocationText") String fromLocationText);

    @GET("Location/GetAutoDistanceData")
    Call<ResultAutoLocationDistanceDao> getAutoDistanceData(@Query("fromLocationID") long fromLocationID, @Query("fromLocationText") String fromLocationText,
                                                            @Query("toLocationID") long toLocationID, @Query("toLocationText") String toLocationText);

    /**
     * Query names are capitalized (ApprovalType, RefID), so they must match the server exactly.
     */
    @GET("Main/GetApprovalTask")
    Call<ResultApprovalTask> getApprovalTaskByType(@Query("ApprovalType") int approvalType, @Query("RefID") long refID);

    @GET("PaySlip/GetPaySlipList")
    Call<ResultPaySlipList> getPaySlipList(@Query("onYear") int onYear);

    /**
     * Returns the raw ResponseBody with no model conversion; the caller must read and close it, or
     * the connection is not released.
     */
    @GET("PaySlip/DownloadPaySlip")
    Call<ResponseBody> downloadPaySlip(@Query("installmentID") int installmentID);

    @GET("TimeAttendance/{id}")
    Call<ResultTimeAttendanceDao> getTimeAttendance(@Path("id") long id);

    /**
     * Sends three JSON strings at once, so contacts, their details and deleted detail ids travel
     * in one request.
     */
    @FormUrlEncoded
    @POST("Contact/UpdateAll")
    Call<ResultContactAllDao> updateContactAll(@Field("JsonContact") String jsonContact, @Field("JsonContactDetails") String jsonContactDetails,
                                               @Field("JsonDeletedContactDetailIds") String jsonDeletedContactDetailIds);

    @GET("RequestAttendance/{id}")
    Call<ResultRequestAttendanceOnlineDao> getRequestAttendance(@Path("id") long id);

    /**
     * Although it is a POST, this call and getClockTime at the RequestOvertime routes return
     * computed values rather than creating a record.
     */
    @FormUrlEncoded
    @POST("RequestOvertime/GetStoreCalOTHour")
    Call<ResultStoreCalOTHour> getStoreCalOTHour(@Field("Json") String json);

    @GET("RequestOvertime/{id}")
    Call<ResultRequestOvertimeDao> getRequestOvertime(@Path("id") long id);

    /**
     * OtUserID travels as its own form field beside the Json, in both create and update.
     */
    @FormUrlEncoded
    @POST("RequestOvertime")
    Call<ResultRequestOvertimeDao> createRequestOvertime(@Field("OtUserID") int otUserID, @Field("Json") String json);

    @FormUrlEncoded
    @PUT("RequestOvertime")
    Call<ResultRequestOvertimeDao> updateRequestOvertime(@Field("OtUserID") int otUserID, @Field("Json") String json);

    @FormUrlEncoded
    @POST("RequestOvertime/GetClockTime")
    Call<ResultClockTimeText> getClockTime(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("RequestOvertime/Approve")
    Call<ResultRequestOvertimeDao> approveRequestOvertime(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("RequestOvertime/Reject")
    Call<ResultRequestOvertimeDao> rejectRequestOvertime(@Field("Json") String json);

    @DELETE("RequestOvertime/{id}")
    Call<ResultRequestOvertimeDao> deleteRequestOvertime(@Path("id") long id);

    /**
     * Both list methods hit the same GetByParams route; only the fixed first segment differs, 2
     * for the user's own list and 1 for the approval list.
     */
    @GET("RequestOvertime/GetByParams/2/{param2}/{param3}")
    Call<ResultRequestOvertimeListOnlineDao> getMyRequestOvertimeList(@Path("param2") String param2, @Path("param3") int param3);

    @GET("RequestOvertime/GetByParams/1/{param2}/{param3}")
    Call<ResultRequestOvertimeListOnlineDao> getRequestOvertimeForApproval(@Path("param2") String param2, @Path("param3") int param3);

    @FormUrlEncoded
    @POST("RequestAttendance")
    Call<ResultRequestAttendanceDao> createRequestAttendance(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("RequestAttendance/Approve")
    Call<ResultRequestAttendanceOnlineDao> approveRequestAttendance(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("RequestAttendance/Reject")
    Call<ResultRequestAttendanceOnlineDao> rejectRequestAttendance(@Field("Json") String json);

    @GET("RequestAttendance/GetForApprove/{date}/{getAll}")
    Call<ResultRequestAttendanceListOnlineDao> getRequestAttendanceForApprove(@Path("date") String requestedDate, @Path("getAll") String getAll);

    /**
     * Annotation order is swapped compared with most methods, but it has no effect.
     */
    @POST("Main/TryVerify")
    @FormUrlEncoded
    Call<ResultDataDao> tryVerify(@Field("Password") String password);

    @PUT("Main/UpdateUsername")
    @FormUrlEncoded
    Call<ResultDataDao> submitChangeUsername(@Field("NewUsername") String username);

    @GET("VaccineRecord/GetAll")
    Call<ResultVaccineRecordListDao> getYearVaccine(@Query("year") int year);

    /**
     * Takes no parameters and returns VaccineTypesDao directly rather than a Result wrapper type.
     */
    @GET("VaccineRecord/GetAllVaccineType")
    Call<VaccineTypesDao> GetAllVaccineType();

    /**
     * Here the partsMap comes before Json, so the map's parts are written ahead of the JSON part
     * in the body, the reverse of the expense uploads.
     */
    @Multipart
    @POST("VaccineRecord")
    Call<ResultVaccineDao> vaccineRecord(@PartMap HashMap<String, RequestBody> partsMap, @Part("Json") RequestBody json);

    @Multipart
    @PUT("VaccineRecord")
    Call<ResultVaccineDao> updateVaccineRecord(@PartMap HashMap<String, RequestBody> partsMap, @Part("Json") RequestBody json);

    /**
     * deleteVaccineRecord and getVaccineRecord share the VaccineRecord/{id} route and differ only
     * in HTTP verb.
     */
    @DELETE("VaccineRecord/{id}")
    Call<ResultVaccineDao> deleteVaccineRecord(@Path("id") long id);

    @GET("VaccineRecord/{id}")
    Call<ResultVaccineDao> getVaccineRecord(@Path("id") long id);
}
