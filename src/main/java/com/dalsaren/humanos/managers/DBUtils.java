/*
 * Static read helpers over the app's local greenDAO database. Each method gets the DaoSession from
 * the MainApplication reached through Contextor, builds a query and returns entities, a single
 * entity, an id or null; the nearest-location search uses the raw database instead. Many queries
 * are limited to the signed-in user through PreferenceManager's user id, and loadProfile treats an
 * id of 0 as no user. Soft deletes are honoured through IsDeleted conditions, and master data
 * through IsActive "Y". The class keeps no state, so calls can come in any order once the
 * application context and DAO session exist. Two converters turn pushed notification payloads into
 * Notification entities.
 */
package com.dalsaren.humanos.managers;

import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumContactType;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.constants.enumNotificationStatus;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumSourceType;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.ContactDao;
import com.dalsaren.humanos.databases.ContactDetail;
import com.dalsaren.humanos.databases.ContactDetailDao;
import com.dalsaren.humanos.databases.Job;
import com.dalsaren.humanos.databases.JobDao;
import com.dalsaren.humanos.databases.JobPhoto;
import com.dalsaren.humanos.databases.JobPhotoDao;
import com.dalsaren.humanos.databases.JobSign;
import com.dalsaren.humanos.databases.JobSignDao;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.databases.LeaveDao;
import com.dalsaren.humanos.databases.MasBeacon;
import com.dalsaren.humanos.databases.MasBeaconDao;
import com.dalsaren.humanos.databases.MasExpenseType;
import com.dalsaren.humanos.databases.MasExpenseTypeDao;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.databases.MasLeaveTypeDao;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.MasLocationDao;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.databases.MasProjectDao;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.databases.NotificationDao;
import com.dalsaren.humanos.databases.RequestAttendance;
import com.dalsaren.humanos.databases.RequestAttendanceDao;
import com.dalsaren.humanos.databases.Task;
import com.dalsaren.humanos.databases.TaskDao;
import com.dalsaren.humanos.databases.TaskUserAssignment;
import com.dalsaren.humanos.databases.TaskUserAssignmentDao;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.databases.TimeAttendanceDao;
import com.dalsaren.humanos.databases.UserEnvironment;
import com.dalsaren.humanos.databases.UserEnvironmentDao;
import com.dalsaren.humanos.models.result.LeaveModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Conditions passed to one where call, and successive where calls, are ANDed by greenDAO. Each
 * whereOr adds one OR group, which is itself ANDed with the rest.
 */
public class DBUtils {
    /**
     * A user id of 0 returns null without touching the database. Any other id loads the Contact
     * keyed by that id, which is null when no such row is stored.
     */
    public static Contact loadProfile(){
        if(PreferenceManager.getInstance().getUserId()!=0) {
            long profileId = PreferenceManager.getInstance().getUserId();
            return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getContactDao().load(profileId);
        }else{
            return null;
        }
    }

    /**
     * Both branches keep only contacts whose IsActive is "Y" and sort them by NickName. When
     * Constant.ShowOthersOnContact is false, the list is narrowed to rows whose ContactId is the
     * signed-in user's id.
     */
    public static List<Contact> getActiveContacts(){
        if(Constant.ShowOthersOnContact) {
            return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getContactDao().queryBuilder()
                    .where(ContactDao.Properties.IsActive.eq("Y")).orderAsc(ContactDao.Properties.NickName).list();
        }else{
            return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getContactDao().queryBuilder()
                    .where(ContactDao.Properties.IsActive.eq("Y"), ContactDao.Properties.ContactId.eq(PreferenceManager.getInstance().getUserId()))
                    .orderAsc(ContactDao.Properties.NickName).list();
        }
    }

    /**
     * Uses getUserEnvironment's lookup. A stored value is parsed with Integer.valueOf, so
     * non-numeric text throws NumberFormatException instead of falling back. defaultValue is used
     * only when no row or a null value is found.
     */
    public static int getIntEnvironment(String env, int defaultValue)
    {
        UserEnvironment userEnvironment = getUserEnvironment(env);
        if(userEnvironment != null && userEnvironment.getEnvValue() != null)
        {
            return Integer.valueOf(userEnvironment.getEnvValue());
        }else{
            return defaultValue;
        }
    }

    /**
     * Same lookup as getIntEnvironment. The stored text is returned as is, even when empty.
     * defaultValue covers only a missing row or a null value.
     */
    public static String getStringEnvironment(String env, String defaultValue)
    {
        UserEnvironment userEnvironment = getUserEnvironment(env);
        if(userEnvironment != null && userEnvironment.getEnvValue() != null)
        {
            return userEnvironment.getEnvValue();
        }else{
            return defaultValue;
        }
    }

    /**
     * Only the exact value "Y" gives true; any other stored text, such as "y" or "N", gives false.
     * defaultValue applies only when no row or a null value is found. This is stricter than
     * IsActive(String), which treats most values as true.
     */
    public static boolean getBoolEnvironment(String env, boolean defaultValue)
    {
        UserEnvironment userEnvironment = getUserEnvironment(env);
        if(userEnvironment != null && userEnvironment.getEnvValue() != null)
        {
            return userEnvironment.getEnvValue().equals("Y");
        }else{
            return defaultValue;
        }
    }

    /**
     * Differs from getBoolEnvironment when no row exists at all: it then returns true whatever
     * defaultValue is. A row with a null value returns defaultValue, and a row with a value gives
     * true only for "Y". For example, defaultValue false with no row still gives true.
     */
    public static boolean getChangeProfileImageEnvironment(String env, boolean defaultValue)
    {
        UserEnvironment userEnvironment = getUserEnvironment(env);
        if(userEnvironment == null)
        {
            return true;
        }else if(userEnvironment != null && userEnvironment.getEnvValue() != null)
        {
            return userEnvironment.getEnvValue().equals("Y");
        }else{
            return defaultValue;
        }
    }

    /**
     * Looks up in two steps. It first wants a row with this name and the signed-in user's id. If
     * there is none, it takes any row with this name, so a value stored under another user id or
     * with no user id can be returned. Each query is unordered and the first row is taken, so with
     * duplicates the database decides which row wins. Returns null only when no row has this name.
     */
    public static UserEnvironment getUserEnvironment(String env)
    {
        List<UserEnvironment> list =((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getUserEnvironmentDao().queryBuilder()
                .where(UserEnvironmentDao.Properties.EnvName.eq(env),UserEnvironmentDao.Properties.UserId.eq(PreferenceManager.getInstance().getUserId())).list();
        if(list.size()>0){
            return list.get(0);
        }
        list =((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getUserEnvironmentDao().queryBuilder()
                .where(UserEnvironmentDao.Properties.EnvName.eq(env)).list();
        if(list.size()>0){
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns every user's records for the day, not only the signed-in user's. getClockTimeList is
     * the same query narrowed to the current user. Results are ordered by ValidClockInTime,
     * earliest first.
     */
    public static List<TimeAttendance> getTimeAttendanceList(Calendar calendar) {
        // OnDate is matched exactly, so the time of day is dropped first and the resulting
        // midnight, in milliseconds, is compared.
        Calendar dateOnly = Utils.removeTime(calendar);
        List<TimeAttendance> list =((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getTimeAttendanceDao().queryBuilder()
                .where(TimeAttendanceDao.Properties.OnDate.eq(dateOnly.getTimeInMillis()))
                .orderAsc(TimeAttendanceDao.Properties.ValidClockInTime).list();
        return list;
    }

    public static List<TimeAttendance> getClockTimeList(Calendar calendar){
        Calendar dateOnly = Utils.removeTime(calendar);
        long userId = PreferenceManager.getInstance().getUserId();
        List<TimeAttendance> list =((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getTimeAttendanceDao().queryBuilder()
                .where(TimeAttendanceDao.Properties.OnDate.eq(dateOnly.getTimeInMillis()),TimeAttendanceDao.Properties.UserId.eq(userId))
                .orderAsc(TimeAttendanceDao.Properties.ValidClockInTime).list();
        return list;
    }

    /**
     * Unlike getTimeAttendanceList, the calendar keeps its time. It matches only when its
     * millisecond value equals the stored OnDate, so a calendar at 09:30 finds nothing when OnDate
     * holds a midnight. Returns the record with the earliest ValidClockInTime, or null.
     */
    public static TimeAttendance getTimeAttendance(Calendar calendar) {
        List<TimeAttendance> list =((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getTimeAttendanceDao().queryBuilder()
                .where(TimeAttendanceDao.Properties.OnDate.eq(calendar.getTimeInMillis()))
                .orderAsc(TimeAttendanceDao.Properties.ValidClockInTime).list();
        if(list.size()>0){
            return list.get(0);
        }else{
            return null;
        }
    }

    /**
     * Lists only active beacons, in no set order.
     */
    public static List<MasBeacon> getActiveBeaconDevice(){
        QueryBuilder<MasBeacon> qry = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasBeaconDao().queryBuilder();
        qry.where(MasBeaconDao.Properties.IsActive.eq("Y"));

        return  qry.list();
    }

    /**
     * Finds an active beacon by its major and minor pair. If several rows match, the first
     * returned wins. Null means no active beacon has that pair.
     */
    public static MasBeacon getMasBeacon(int major, int minor){
        List<MasBeacon> list = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasBeaconDao().queryBuilder()
                .where(MasBeaconDao.Properties.IsActive.eq("Y")
                        ,MasBeaconDao.Properties.MajorValue.eq(major)
                        ,MasBeaconDao.Properties.MinorValue.eq(minor)).build().list();

        if(list.size()>0){
            return list.get(0);
        }else{
            return null;
        }
    }

    /**
     * The calendar's millisecond value must equal OnDate exactly, so callers pass a date with no
     * time. Deleted jobs and jobs whose SourceType is NA are left out. Results come latest
     * StartTime first, with ProjectId and then JobDetail ascending to break ties.
     */
    public static List<Job> getAllJobs(Calendar calendar){
        QueryBuilder<Job> qry =((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getJobDao().queryBuilder();
        qry.where(JobDao.Properties.IsDeleted.eq("N"),JobDao.Properties.OnDate.eq(calendar.getTimeInMillis()),
                JobDao.Properties.SourceType.notIn(enumSourceType.NA.getValue()));

        qry.orderDesc(JobDao.Properties.StartTime);
        qry.orderAsc(JobDao.Properties.ProjectId);
        qry.orderAsc(JobDao.Properties.JobDetail);

        return qry.list();
    }

    /**
     * Finds the signed-in user's waiting or approved leaves that overlap the calendar's day. A
     * leave qualifies when it starts before the next midnight and ends at or after calendar's own
     * time. Example: a calendar at 10:00 on day D gives an upper bound of D+1 00:00. A leave from
     * D-2 to D 18:00 matches, but one ending at D 09:00 does not, because the end bound keeps the
     * time of day. Newest start comes first.
     */
    public static List<Leave> getMyNonRejectedLeavesCoverDateStartOrDateEnd(Calendar calendar){
        long userId = PreferenceManager.getInstance().getUserId();
        // Working on a fresh Calendar keeps removeTime and the one-day add below away from the
        // caller's calendar.
        Calendar toCalendar = Calendar.getInstance(TimeZone.getDefault());
        toCalendar.setTimeInMillis(calendar.getTimeInMillis());
        toCalendar = Utils.removeTime(toCalendar);
        toCalendar.add(Calendar.DAY_OF_YEAR, +1);

        QueryBuilder<Leave> qry =((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getLeaveDao().queryBuilder();
        qry.where(LeaveDao.Properties.UserId.eq(userId),LeaveDao.Properties.IsDeleted.eq("N")
                ,LeaveDao.Properties.LeaveStatus.in(enumLeaveStatus.Waiting.getValue(),enumLeaveStatus.Approved.getValue())
                ,LeaveDao.Properties.StartDate.lt(toCalendar.getTimeInMillis())
                ,LeaveDao.Properties.EndDate.ge(calendar.getTimeInMillis()));

        qry.orderDesc(LeaveDao.Properties.StartDate);

        return qry.list();
    }


    /**
     * Selects leaves by start date only, across the whole days from dateStart to dateEnd. A leave
     * that began before dateStart is therefore missed even while it is still running. Each true
     * flag adds its status to an IN filter; with all three false, no status filter is added and
     * every status is returned. personalId 0 means all users, otherwise only that user. An
     * excludeUserId above 0 removes that user's leaves. Results are newest start first.
     */
    public static List<Leave> getLeaves(Calendar dateStart, Calendar dateEnd, long personalId, long excludeUserId, boolean withWaiting,boolean withApprove, boolean withReject){
        List<Integer> lstLeaveStatus = new ArrayList<>();
        if(withWaiting){
            lstLeaveStatus.add(enumLeaveStatus.Waiting.getValue());
        }
        if(withApprove){
            lstLeaveStatus.add(enumLeaveStatus.Approved.getValue());
        }
        if(withReject){
            lstLeaveStatus.add(enumLeaveStatus.Rejected.getValue());
        }

        Calendar dateStartOnly = Utils.removeTime(dateStart);
        Calendar dateEndOnly = Utils.removeTime(dateEnd);
        // Any time on day D for dateEnd gives an upper bound of midnight at the start of day D+1,
        // so starts anywhere on day D are covered. That midnight itself is left out: it is day D+1.
        dateEndOnly.add(Calendar.DAY_OF_YEAR,+1);

        QueryBuilder<Leave> qry =((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getLeaveDao().queryBuilder();
        // The two branches differ only in the UserId equality condition; status, exclusion and
        // ordering are applied the same way in both.
        if(personalId==0) {
            qry.where(LeaveDao.Properties.StartDate.ge(dateStartOnly.getTimeInMillis()),LeaveDao.Properties.StartDate.lt(dateEndOnly.getTimeInMillis()),
                    LeaveDao.Properties.IsDeleted.eq("N"));
            if(lstLeaveStatus.size()>0){
                qry.where(LeaveDao.Properties.LeaveStatus.in(lstLeaveStatus));
            }
            if(excludeUserId>0){qry.where(LeaveDao.Properties.UserId.notEq(excludeUserId));}

            qry.orderDesc(LeaveDao.Properties.StartDate);
        }else{
            qry.where(LeaveDao.Properties.StartDate.ge(dateStartOnly.getTimeInMillis()),LeaveDao.Properties.StartDate.lt(dateEndOnly.getTimeInMillis()),
                    LeaveDao.Properties.IsDeleted.eq("N"),LeaveDao.Properties.UserId.eq(personalId));
            if(lstLeaveStatus.size()>0){
                qry.where(LeaveDao.Properties.LeaveStatus.in(lstLeaveStatus));
            }
            // If personalId equals excludeUserId, the eq and notEq conditions contradict each
            // other and the result is empty.
            if(excludeUserId>0){qry.where(LeaveDao.Properties.UserId.notEq(excludeUserId));}

            qry.orderDesc(LeaveDao.Properties.StartDate);
        }
        return qry.list();
    }

    /**
     * An id of 0 returns null without a query. Any other id loads by key and gives null when no
     * row exists.
     */
    public static Leave getLeave(long leaveId){
        if(leaveId!=0) {
            return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getLeaveDao().load(leaveId);
        }else{
            return null;
        }
    }

    /**
     * Returns the job's photos newest first by ClientCreateTime. The notEq("Y") test becomes SQL
     * "<>", which is not true for NULL, so rows with no IsDeleted value are excluded as well.
     */
    public static List<JobPhoto> getJobPhotos(String jobGuid) {
        QueryBuilder<JobPhoto> qry = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getJobPhotoDao().queryBuilder();
        qry.where(JobPhotoDao.Properties.JobGuid.eq(Utils.getBlankIfStringNullOrEmpty(jobGuid)),JobPhotoDao.Properties.IsDeleted.notEq("Y"));
        qry.orderDesc(JobPhotoDao.Properties.ClientCreateTime);
        return qry.list();
    }

    /**
     * Same query shape as getJobPhotos, applied to signature rows. Rows whose IsDeleted is "Y" or
     * NULL are left out.
     */
    public static List<JobSign> getJobSignatures(String jobGuid) {
        QueryBuilder<JobSign> qry = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getJobSignDao().queryBuilder();
        qry.where(JobSignDao.Properties.JobGuid.eq(Utils.getBlankIfStringNullOrEmpty(jobGuid)),JobSignDao.Properties.IsDeleted.notEq("Y"));
        qry.orderDesc(JobSignDao.Properties.ClientCreateTime);
        return qry.list();
    }

    /**
     * A null leave or a type id of 0 gives null; otherwise the leave type is loaded by key.
     */
    public static MasLeaveType getLeaveType(Leave leave) {
        if (leave != null && leave.getLeaveTypeId()!=0) {
            return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLeaveTypeDao().load(leave.getLeaveTypeId());
        } else {
            return null;
        }
    }

    /**
     * A sex of 0 skips the filter and delegates to getLeaveTypes, which sorts by LeaveName; a
     * filtered call sorts by SeqNo instead. With a non-zero sex, active types are kept when
     * SexAllowance is NULL, 0 or equal to sex. For example, sex 2 keeps types set to 0 or 2 and
     * drops those set to 1.
     */
    public static List<MasLeaveType> getLeaveTypesFilterSex(int sex) {
            if(sex == 0) {
                return getLeaveTypes();
            }else {
                return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLeaveTypeDao().queryBuilder()
                        .where(MasLeaveTypeDao.Properties.IsActive.eq("Y"))
                        .whereOr(MasLeaveTypeDao.Properties.SexAllowance.isNull(),MasLeaveTypeDao.Properties.SexAllowance.eq(0), MasLeaveTypeDao.Properties.SexAllowance.eq(sex))
                        .orderAsc(MasLeaveTypeDao.Properties.SeqNo).list();
            }
    }

    /**
     * Same lookup as getLeaveType, but for a LeaveModel instead of a stored Leave.
     */
    public static MasLeaveType getLeaveTypeByLeaveModel(LeaveModel leave) {
        if (leave != null && leave.getLeaveTypeId()!=0) {
            return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLeaveTypeDao().load(leave.getLeaveTypeId());
        } else {
            return null;
        }
    }

    /**
     * A null job, or a job with no project id, gives null; otherwise the project is loaded by key.
     */
    public static MasProject getProject(Job job) {
        if (job != null && job.getProjectId()!=null) {
            return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasProjectDao().load(job.getProjectId());
        } else {
            return null;
        }
    }

    /**
     * Loads the job's location by key, or returns null when the job or its location id is null.
     */
    public static MasLocation getLocation(Job job) {
        if (job != null && job.getLocationId()!=null) {
            return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao().load(job.getLocationId());
        } else {
            return null;
        }
    }

    /**
     * Unread notifications not marked deleted, newest PushTime first. A row with NULL IsDeleted is
     * also excluded, since "<>" is not true for NULL.
     */
    public static List<Notification> getUnReadNotification(){
        return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getNotificationDao()
                .queryBuilder().where(
                        NotificationDao.Properties.NotificationStatus.eq(enumNotificationStatus.UnRead.getValue())
                        ,NotificationDao.Properties.IsDeleted.notEq("Y"))
                        .orderDesc(NotificationDao.Properties.PushTime).list();
    }

    /**
     * All notifications not marked deleted, of any status, newest first.
     */
    public static List<Notification> getActiveNotifications(){
        return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getNotificationDao()
                .queryBuilder().where(
                        NotificationDao.Properties.IsDeleted.notEq("Y")
                )
                .orderDesc(NotificationDao.Properties.PushTime).list();
    }

    /**
     * Same as the no-argument overload but limited to one status. status must not be null, since
     * its value is read.
     */
    public static List<Notification> getActiveNotifications(enumNotificationStatus status){
        return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getNotificationDao()
                .queryBuilder().where(
                        NotificationDao.Properties.IsDeleted.notEq("Y")
                        ,NotificationDao.Properties.NotificationStatus.eq(status.getValue())
                )
                .orderDesc(NotificationDao.Properties.PushTime).list();
    }

    /**
     * Unread, undeleted notifications whose type value lies from NormalMessage to UrgentMessage.
     * SQL BETWEEN includes both ends, so any type whose numeric value falls in that range counts
     * as a company message.
     */
    public static List<Notification> getUnReadCompanyMessage(){
        return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getNotificationDao()
                .queryBuilder().where(NotificationDao.Properties.IsDeleted.notEq("Y")
                        ,NotificationDao.Properties.NotificationStatus.eq(enumNotificationStatus.UnRead.getValue())
                        ,NotificationDao.Properties.NotificationType.between(enumNotificationType.NormalMessage.getValue(),enumNotificationType.UrgentMessage.getValue()))
                .orderDesc(NotificationDao.Properties.PushTime).list();
    }

    /**
     * Returns the id of the nearest active clock-check location the user may use, or 0 when none
     * qualifies. Candidates are office and client locations plus private ones owned by the user,
     * inside a box of 0.03 degrees each way. They are then ranked by Utils.calculateDistance. With
     * checkValidDistance true, a candidate farther than the valid distance is ignored. For a limit
     * of 100 with candidates at 250 and 80, the one at 80 is returned; with only the 250 one, 0 is
     * returned. checkValidDistance is unboxed, so it must not be null.
     */
    public static long getNearestLocationsRawQueryForClockCheck(Location location, Boolean checkValidDistance){
        double nearestDistance = Double.MAX_VALUE;
        long locationId=0;

        // The ValidDistance setting is looked up user first, like every environment value, and
        // overrides Constant.DEFAULT_VALID_DISTANCE. It is compared directly with the result of
        // Utils.calculateDistance.
        UserEnvironment userEnvironment = DBUtils.getUserEnvironment("ValidDistance");
        double validDistance;
        if(userEnvironment != null) {
            validDistance = Double.valueOf(userEnvironment.getEnvValue());
        }else {
            validDistance = Constant.DEFAULT_VALID_DISTANCE;
        }
        // pre-filter by a rough box of 0.03 degrees around the current position
        String sql = "SELECT LOCATION_ID,LATITUDE,LONGITUDE FROM MAS_LOCATION WHERE IS_ACTIVE = 'Y' AND IS_USED_FOR_CLOCK_CHECK = 'Y' AND CAST(LATITUDE AS DECIMAL) BETWEEN " +
                (location.getLatitude() - 0.03) + " AND " + (location.getLatitude() + 0.03) +
                " AND CAST(LONGITUDE AS DECIMAL) BETWEEN " + (location.getLongitude() - 0.03) + " AND " + (location.getLongitude() + 0.03) ;
        // Office and client locations are open to everyone. A private location counts only when
        // OWNER_ID is the signed-in user.
        sql += " AND (LOCATION_TYPE IN ("+ enumLocationType.OFFICE.getValue() + "," + enumLocationType.CLIENT.getValue() + ") OR (LOCATION_TYPE = " + enumLocationType.PRIVATE.getValue() + " AND OWNER_ID = " + PreferenceManager.getInstance().getUserId() + ")) ";

        // The query goes straight to the DaoMaster's database with no bound arguments, since every
        // value is already written into the SQL text.
        Cursor c = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoMaster().getDatabase().rawQuery(sql, null);
        try {
            // On an empty result the cursor reports isAfterLast at once, so the loop body never
            // runs and 0 is returned.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Latitude and longitude are stored as text. A value that does not parse throws;
                // the catch below prints it, and the id found from earlier rows is still returned.
                Double lalitude = Double.parseDouble(c.getString(1));
                Double longitude = Double.parseDouble(c.getString(2));
                double tempDistance = Utils.calculateDistance(lalitude, longitude, location);
                // The test is strictly less than, so on a tie the earlier row keeps its place.
                if (tempDistance < nearestDistance) {
                    if (!checkValidDistance) {
                        locationId = c.getLong(0);
                        nearestDistance = tempDistance;
                    } else {
                        // A candidate exactly at the valid distance is still accepted; only a
                        // greater distance is skipped.
                        if (tempDistance > validDistance) {
                            //do nothing
                        } else {
                            locationId = c.getLong(0);
                            nearestDistance = tempDistance;
                        }
                    }
                }
                c.moveToNext();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The cursor is closed on every path, including after a parse failure.
            c.close();
        }
        return locationId;
    }

    /**
     * Builds a location list from flags. isActiveOnly keeps IsActive "Y", isIncludeClockIn keeps
     * clock-check locations, and isIncludeJobClock keeps locations whose job-clock flag is NULL or
     * "Y". How locationType applies depends on whether either include flag is set. Results are
     * sorted by LocationText.
     */
    public static List<MasLocation> getLocations(enumLocationType locationType, boolean isActiveOnly, boolean isIncludeClockIn, boolean isIncludeJobClock){
        QueryBuilder<MasLocation> qry = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao().queryBuilder();

        if (isActiveOnly){ qry.where(MasLocationDao.Properties.IsActive.eq("Y"));}
        if (isIncludeClockIn){ qry.where(MasLocationDao.Properties.IsUsedForClockCheck.eq("Y"));}
        if (isIncludeJobClock){ qry.whereOr(MasLocationDao.Properties.IsUsedForJobClockCheck.isNull(),MasLocationDao.Properties.IsUsedForJobClockCheck.eq("Y"));}

        // With neither include flag set, NA adds no type filter, so every type is listed,
        // including other users' private locations. PRIVATE is narrowed to the signed-in user's
        // own.
        if (!isIncludeClockIn && !isIncludeJobClock) {
            if (locationType != enumLocationType.NA) {
                qry.where(MasLocationDao.Properties.LocationType.eq(locationType.getValue()));
                if (locationType == enumLocationType.PRIVATE) {
                    qry.where(MasLocationDao.Properties.OwnerId.eq(PreferenceManager.getInstance().getUserId()));
                }
            }
        }else {
            // With an include flag set, PRIVATE and other specific types filter the same way as
            // above. NA instead becomes the clock-check rule: office or client locations, or
            // private ones owned by the signed-in user. This matches the raw query in
            // getNearestLocationsRawQueryForClockCheck.
            if(locationType == enumLocationType.PRIVATE){
                qry.where(MasLocationDao.Properties.LocationType.eq(locationType.getValue()));
                qry.where(MasLocationDao.Properties.OwnerId.eq(PreferenceManager.getInstance().getUserId()));
            }else if (locationType != enumLocationType.NA) {
                qry.where(MasLocationDao.Properties.LocationType.eq(locationType.getValue()));
            }else {
                // qry.and joins the PRIVATE type and owner tests into one condition, so it can sit
                // beside the IN test inside a single OR group.
                qry.whereOr(MasLocationDao.Properties.LocationType.in(enumLocationType.OFFICE.getValue(), enumLocationType.CLIENT.getValue())
                        , qry.and(MasLocationDao.Properties.LocationType.eq(enumLocationType.PRIVATE.getValue()), MasLocationDao.Properties.OwnerId.eq(PreferenceManager.getInstance().getUserId())));
            }
        }

        qry.orderAsc(MasLocationDao.Properties.LocationText);
        return qry.list();
    }

    /**
     * True when a location with an id other than locationId has a LocationText matching
     * locationName under SQL LIKE. In SQLite, LIKE ignores ASCII case by default and treats % and
     * _ as wildcards. So "Main_Office" also matches "Main Office". Inactive locations count too.
     * Passing the id being edited keeps the record from matching itself.
     */
    public static boolean existLocationName(String locationName, long locationId)
    {
        return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao().queryBuilder()
                .where(MasLocationDao.Properties.LocationId.notEq(locationId)
                        , MasLocationDao.Properties.LocationText.like(locationName)).list().size() != 0;
    }

    /**
     * Same check as existLocationName, run against project names; inactive projects are included.
     */
    public static boolean existProjectName(String projectName, long projectId)
    {
        return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasProjectDao().queryBuilder()
                .where(MasProjectDao.Properties.ProjectId.notEq(projectId)
                        , MasProjectDao.Properties.ProjectName.like(projectName)).list().size() != 0;
    }

    /**
     * Builds the detail list shown for a contact. The first entry is a blank ContactDetail
     * carrying only the FNameAndLName type. Stored details follow, grouped in the fixed type order
     * below, and each group is sorted by ContactDesc. For the signed-in user's own contact, one
     * more blank VaccineHistory entry is appended after any stored VaccineHistory rows the loop
     * adds.
     */
    public static List<ContactDetail>  getOrderedUri(Contact contact){
        List<enumContactType> order = new ArrayList<>();
        order.add(enumContactType.Mobile);
        order.add(enumContactType.Telephone);
        order.add(enumContactType.EMail);
        order.add(enumContactType.GMail);
        order.add(enumContactType.Line);
        order.add(enumContactType.Skype);
        order.add(enumContactType.Facebook);
        order.add(enumContactType.SVN);
        order.add(enumContactType.AppleID);
        order.add(enumContactType.VaccineHistory);

        List<ContactDetail> list = new ArrayList<>();

        // This placeholder has no ContactId or description; only its type is set.
        ContactDetail nameDetail = new ContactDetail();
        nameDetail.setContactType(enumContactType.FNameAndLName.getValue());

        list.add(nameDetail);

        // Runs one query per type. Types with no stored details add nothing, and stored types
        // missing from this order never appear. contact must not be null, since its id is read for
        // each query.
        for (enumContactType item: order){
            List<ContactDetail> orderdList = getContactDetails(contact,item);
            if(orderdList.size()>0){
                list.addAll(orderdList);
            }
        }

        // For any contact other than the signed-in user, no extra entry is added.
        if(contact.getContactId() == PreferenceManager.getInstance().getUserId()){
            //Add Vaccine button
            ContactDetail detail = new ContactDetail();
            detail.setContactType(enumContactType.VaccineHistory.getValue());
            list.add(detail);
        }

        return list;
    }

    /**
     * Details of one type for a contact, sorted by ContactDesc.
     */
    public static List<ContactDetail> getContactDetails(Contact contact, enumContactType type){
        return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getContactDetailDao().queryBuilder()
                .where(ContactDetailDao.Properties.ContactId.eq(contact.getContactId()),
                        ContactDetailDao.Properties.ContactType.eq(type.getValue()))
                .orderAsc(ContactDetailDao.Properties.ContactDesc).list();
    }

    /**
     * Active projects, sorted by name. getAllProjects runs the same query without the IsActive
     * filter.
     */
    public static List<MasProject> getProjects(){
        return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasProjectDao().queryBuilder()
                .where(MasProjectDao.Properties.IsActive.eq("Y")).orderAsc(MasProjectDao.Properties.ProjectName).list();
    }

    /**
     * Active leave types sorted by LeaveName. getLeaveTypesFilterSex sorts by SeqNo when it
     * filters.
     */
    public static List<MasLeaveType> getLeaveTypes() {
        return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLeaveTypeDao().queryBuilder()
                .where(MasLeaveTypeDao.Properties.IsActive.eq("Y")).orderAsc(MasLeaveTypeDao.Properties.LeaveName).list();
    }

    /**
     * Includes inactive projects, sorted by name.
     */
    public static List<MasProject> getAllProjects(){
        return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasProjectDao().queryBuilder()
                 .orderAsc(MasProjectDao.Properties.ProjectName).list();
    }

    /**
     * Values flagged by Utils.isStringNullOrEmpty, and exactly "N", give false. Every other value
     * gives true, so "Y", "n" and "X" all count as active.
     */
    public static boolean IsActive(String isActiveData){
        if(Utils.isStringNullOrEmpty(isActiveData)){
            return false;
        }else if(isActiveData.equals("N")){
            return false;
        }else {
            return true;
        }
    }

    /**
     * The signed-in user's records with OnDate after from, up to and including to. A record dated
     * exactly at from is left out. No ordering is applied.
     */
    public static List<TimeAttendance> getCalendarItem(Calendar from,Calendar to){
        long userId = PreferenceManager.getInstance().getUserId();

        return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getTimeAttendanceDao().queryBuilder()
                        .where(TimeAttendanceDao.Properties.UserId.eq(userId))
                        .where(TimeAttendanceDao.Properties.OnDate.gt(from.getTimeInMillis()))
                        .where(TimeAttendanceDao.Properties.OnDate.le(to.getTimeInMillis())).list();
    }

    /**
     * Uses two queries. The signed-in user's undeleted assignments give the task ids. Active tasks
     * with those ids are then kept when calendar is at or after StartTime and before DisplayUntil.
     * Example: a task from 08:00 with DisplayUntil 17:00 appears for a calendar at 08:00 but not
     * at 17:00.
     */
    public static List<Task> getMyTasks(Calendar calendar) {
        long userId = PreferenceManager.getInstance().getUserId();

        List<TaskUserAssignment> lst = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getTaskUserAssignmentDao().queryBuilder()
                .where(TaskUserAssignmentDao.Properties.UserId.eq(userId),TaskUserAssignmentDao.Properties.IsDeleted.eq("N")).list();

        List<Object> taskIds = new ArrayList<>();
        for (TaskUserAssignment task : lst) {
            taskIds.add(task.getTaskId());
        }

        QueryBuilder<Task> qryb = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getTaskDao().queryBuilder();

        qryb.where(TaskDao.Properties.StartTime.le(calendar.getTimeInMillis()));
        qryb.where(TaskDao.Properties.DisplayUntil.gt(calendar.getTimeInMillis()));
        qryb.where(TaskDao.Properties.IsActive.eq("Y"));
        qryb.where(TaskDao.Properties.TaskId.in(taskIds));
        return qryb.list();
    }

    /**
     * First undeleted job the signed-in user has for this task on the calendar's day, or null. The
     * time of day is dropped before OnDate is matched. Jobs with NULL IsDeleted are not returned,
     * since "<>" is not true for NULL.
     */
    public static Job getJobCreatedByTask(long taskId, Calendar calendar) {
        Calendar dateOnly = Utils.removeTime(calendar);
        long userId = PreferenceManager.getInstance().getUserId();
        List<Job> jobList = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getJobDao().queryBuilder()
                .where(JobDao.Properties.UserId.eq(userId),JobDao.Properties.IsDeleted.notEq("Y"),JobDao.Properties.TaskId.eq(taskId),JobDao.Properties.OnDate.eq(dateOnly.getTimeInMillis())).list();
        if(jobList.size()>0) {
            return jobList.get(0);
        }else {
            return null;
        }
    }

    /**
     * The task's project, or null when the task or its project id is null.
     */
    public static MasProject getProjectFromMyTask(Task task){
        if(task != null && task.getProjectId() != null){
            return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasProjectDao().load(task.getProjectId());
        }else{
            return null;
        }
    }

    /**
     * The task's location, or null when the task or its location id is null.
     */
    public static MasLocation getLocationFromMyTask(Task task){
        if(task != null && task.getLocationId() != null){
            return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao().load(task.getLocationId());
        }else{
            return null;
        }
    }

    /**
     * The location recorded at job clock-in, or null when the job or that id is null.
     */
    public static MasLocation getLocationFromJobClockIn(Job job){
        if(job != null && job.getCheckInLocationId() != null){
            return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao().load(job.getCheckInLocationId());
        }else{
            return null;
        }
    }

    /**
     * The location recorded at job clock-out, or null when the job or that id is null.
     */
    public static MasLocation getLocationFromJobClockOut(Job job){
        if(job != null && job.getCheckOutLocationId() != null){
            return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao().load(job.getCheckOutLocationId());
        }else{
            return null;
        }
    }

    /**
     * Queries by ContactId rather than loading by key, and returns the first match or null.
     */
    public static Contact getContact(long contactId) {
        List<Contact> list = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getContactDao().queryBuilder()
                .where(ContactDao.Properties.ContactId.eq(contactId)).list();
        if(list.size()>0) {
            return list.get(0);
        }
        else {
            return null;
        }
    }

    /**
     * Returns null, not an empty list, when no expense type is active, so callers must check for
     * null before iterating.
     */
    public static List<MasExpenseType> getExpenseTypeList(){
        List<MasExpenseType> list = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasExpenseTypeDao().queryBuilder()
                .where(MasExpenseTypeDao.Properties.IsActive.eq("Y")).list();
        if(list.size()>0){
            return list;
        }
        return null;
    }

    /**
     * First expense type with this id, active or not, or null.
     */
    public static MasExpenseType getExpenseTypeById(long expenseTypeId){
        List<MasExpenseType> list = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasExpenseTypeDao().queryBuilder()
                .where(MasExpenseTypeDao.Properties.ExpenseTypeId.eq(expenseTypeId)).list();
        if(list.size()>0){
            return list.get(0);
        }
        return null;
    }

    /**
     * An id of 0 returns null with no query. Otherwise it returns the first project with this id,
     * active or not.
     */
    public static MasProject getProjectById(long projectId){
        if(projectId == 0 ){ return null;}
        List<MasProject> list = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasProjectDao().queryBuilder().where(MasProjectDao.Properties.ProjectId.eq(projectId)).list();
        if(list.size()>0){
            return list.get(0);
        }
        return null;
    }

    /**
     * There is no zero check: any id is loaded by key, and a missing row gives null.
     */
    public static MasLocation getLocationById(long locationId){
        return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao().load(locationId);
    }

    /**
     * Builds a Notification from a push data map keyed by server field names; it is not inserted
     * here. The id, user ids, type and status go through Long.valueOf or Integer.valueOf, so a
     * non-numeric value throws NumberFormatException. Title, message, content key and IsDeleted
     * are copied raw and may be null. The two times are parsed with Constant.JsonDateTimeFormat.
     */
    public static Notification convertDataMessageToNotifyItem(Map<String, String> dic) {
        Notification item = new Notification();
        item.setNotificationId(Long.valueOf(Utils.getBlankIfStringNullOrEmpty(dic.get("NotificationID"))));
        item.setFromUserId(Long.valueOf(Utils.getBlankIfStringNullOrEmpty(dic.get("FromUserID"))));
        item.setToUserId(Long.valueOf(Utils.getBlankIfStringNullOrEmpty(dic.get("ToUserID"))));
        item.setTitle(dic.get("Title"));
        item.setMessage(dic.get("Message"));
        item.setNotificationType(Integer.valueOf(Utils.getBlankIfStringNullOrEmpty(dic.get("NotificationType"))));
        item.setNotificationStatus(Integer.valueOf(Utils.getBlankIfStringNullOrEmpty(dic.get("NotificationStatus"))));
        item.setContentPrimaryKey(dic.get("ContentPrimaryKey"));
        item.setPushTime(Utils.convertStringToDate(dic.get("PushTime"), Constant.JsonDateTimeFormat));
        item.setReadTime(Utils.convertStringToDate(dic.get("ReadTime"), Constant.JsonDateTimeFormat));
        item.setIsDeleted(dic.get("IsDeleted"));

        return item;
    }

    /**
     * Same mapping as convertDataMessageToNotifyItem, read from a Bundle. Missing keys fall back
     * to defaults: "0" for numbers, "" for text and times, and "N" for IsDeleted. A value that is
     * present but non-numeric still makes Long.valueOf or Integer.valueOf throw.
     */
    public static Notification convertBundleToNotifyItem(Bundle dic) {
        Notification item = new Notification();
        item.setNotificationId(Long.valueOf(dic.getString("NotificationID","0")));
        item.setFromUserId(Long.valueOf(dic.getString("FromUserID","0")));
        item.setToUserId(Long.valueOf(dic.getString("ToUserID","0")));
        item.setTitle(dic.getString("Title",""));
        item.setMessage(dic.getString("Message",""));
        item.setNotificationType(Integer.valueOf(dic.getString("NotificationType","0")));
        item.setNotificationStatus(Integer.valueOf(dic.getString("NotificationStatus","0")));
        item.setContentPrimaryKey(dic.getString("ContentPrimaryKey",""));
        item.setPushTime(Utils.convertStringToDate(dic.getString("PushTime",""), Constant.JsonDateTimeFormat));
        item.setReadTime(Utils.convertStringToDate(dic.getString("ReadTime",""), Constant.JsonDateTimeFormat));
        item.setIsDeleted(dic.getString("IsDeleted","N"));

        return item;
    }

    /**
     * Requests with the given status whose OnDate lies from dateFrom to dateTo, both ends
     * included, earliest first. Dates are compared as raw milliseconds, so the times carried by
     * the two Date values matter.
     */
    public static List<RequestAttendance> getRequestAttendanceList(enumRequestStatus enumRequestStatus,Date dateFrom,Date dateTo){
        return  ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getRequestAttendanceDao().queryBuilder()
                .where(RequestAttendanceDao.Properties.OnDate.ge(dateFrom.getTime())
                        ,RequestAttendanceDao.Properties.OnDate.le(dateTo.getTime())
                        ,RequestAttendanceDao.Properties.RequestStatus.eq(enumRequestStatus.getValue()))
                .orderAsc(RequestAttendanceDao.Properties.OnDate).list();
    }

    /**
     * Matches ContactDesc exactly against the number, across all detail types and with no
     * normalising. A number stored with different spacing or prefix is therefore not found. The
     * first matching detail's contact is returned through getContact, or null.
     */
    public static Contact getContactByPhoneNumber(String incomingNumber) {
        List<ContactDetail> list = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getContactDetailDao().queryBuilder()
                .where(ContactDetailDao.Properties.ContactDesc.eq(incomingNumber)).list();
        if(list.size()>0){
            return getContact(list.get(0).getContactId());
        }else{
            return  null;
        }
    }

    /**
     * Inverse of IsActive(String): true maps to "Y" and false to "N".
     */
    public static String IsActive(boolean b) {
        if(b){return "Y";}else{return "N";}
    }
}
