/*
 * Builds one session's set of DAOs from the master's shared configs: for each entity it clones the
 * DaoConfig, gives the clone its own identity scope, constructs the DAO on it, and registers the
 * DAO under its entity class. Because scopes live on the clones, two sessions from the same
 * DaoMaster cache loaded entities separately while sharing the database. The constructor is the
 * only place state is set; afterwards every field is final and the getters hand out the same DAO
 * instances.
 */
package com.dalsaren.humanos.databases;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity. The getters stay public under these names: the sync
 * (SyncManager, WriteChangeDataAsync) finds them by reflection as "get" + the Dao's simple name.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, one for each DAO class registered in DaoMaster;
     * each carries this session's identity scope.
     */
    private final DaoConfig contactDaoConfig;
    private final DaoConfig contactDetailDaoConfig;
    private final DaoConfig holidayDaoConfig;
    private final DaoConfig jobDaoConfig;
    private final DaoConfig jobPhotoDaoConfig;
    private final DaoConfig jobSignDaoConfig;
    private final DaoConfig leaveDaoConfig;
    private final DaoConfig masBeaconDaoConfig;
    private final DaoConfig masExpenseTypeDaoConfig;
    private final DaoConfig masLeaveTypeDaoConfig;
    private final DaoConfig masLocationDaoConfig;
    private final DaoConfig masProjectDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig requestAttendanceDaoConfig;
    private final DaoConfig taskDaoConfig;
    private final DaoConfig taskUserAssignmentDaoConfig;
    private final DaoConfig timeAttendanceDaoConfig;
    private final DaoConfig userEnvironmentDaoConfig;

    /**
     * One DAO per entity, each created with this session as its owner; all are built once here and
     * reused for the life of the session.
     */
    private final ContactDao contactDao;
    private final ContactDetailDao contactDetailDao;
    private final HolidayDao holidayDao;
    private final JobDao jobDao;
    private final JobPhotoDao jobPhotoDao;
    private final JobSignDao jobSignDao;
    private final LeaveDao leaveDao;
    private final MasBeaconDao masBeaconDao;
    private final MasExpenseTypeDao masExpenseTypeDao;
    private final MasLeaveTypeDao masLeaveTypeDao;
    private final MasLocationDao masLocationDao;
    private final MasProjectDao masProjectDao;
    private final NotificationDao notificationDao;
    private final RequestAttendanceDao requestAttendanceDao;
    private final TaskDao taskDao;
    private final TaskUserAssignmentDao taskUserAssignmentDao;
    private final TimeAttendanceDao timeAttendanceDao;
    private final UserEnvironmentDao userEnvironmentDao;

    /**
     * The type applies to every DAO in the session; daoConfigMap must hold an entry for each of
     * the eighteen DAO classes used below.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database and the entity-to-DAO map that registerDao fills at
        // the end of this constructor.
        super(db);

        // Cloning keeps initIdentityScope from touching the master's config, which later sessions
        // clone again; get returns null, and clone then throws, if DaoMaster did not register this
        // DAO class.
        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        contactDetailDaoConfig = daoConfigMap.get(ContactDetailDao.class).clone();
        contactDetailDaoConfig.initIdentityScope(type);

        holidayDaoConfig = daoConfigMap.get(HolidayDao.class).clone();
        holidayDaoConfig.initIdentityScope(type);

        jobDaoConfig = daoConfigMap.get(JobDao.class).clone();
        jobDaoConfig.initIdentityScope(type);

        jobPhotoDaoConfig = daoConfigMap.get(JobPhotoDao.class).clone();
        jobPhotoDaoConfig.initIdentityScope(type);

        jobSignDaoConfig = daoConfigMap.get(JobSignDao.class).clone();
        jobSignDaoConfig.initIdentityScope(type);

        leaveDaoConfig = daoConfigMap.get(LeaveDao.class).clone();
        leaveDaoConfig.initIdentityScope(type);

        masBeaconDaoConfig = daoConfigMap.get(MasBeaconDao.class).clone();
        masBeaconDaoConfig.initIdentityScope(type);

        masExpenseTypeDaoConfig = daoConfigMap.get(MasExpenseTypeDao.class).clone();
        masExpenseTypeDaoConfig.initIdentityScope(type);

        masLeaveTypeDaoConfig = daoConfigMap.get(MasLeaveTypeDao.class).clone();
        masLeaveTypeDaoConfig.initIdentityScope(type);

        masLocationDaoConfig = daoConfigMap.get(MasLocationDao.class).clone();
        masLocationDaoConfig.initIdentityScope(type);

        masProjectDaoConfig = daoConfigMap.get(MasProjectDao.class).clone();
        masProjectDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        requestAttendanceDaoConfig = daoConfigMap.get(RequestAttendanceDao.class).clone();
        requestAttendanceDaoConfig.initIdentityScope(type);

        taskDaoConfig = daoConfigMap.get(TaskDao.class).clone();
        taskDaoConfig.initIdentityScope(type);

        taskUserAssignmentDaoConfig = daoConfigMap.get(TaskUserAssignmentDao.class).clone();
        taskUserAssignmentDaoConfig.initIdentityScope(type);

        timeAttendanceDaoConfig = daoConfigMap.get(TimeAttendanceDao.class).clone();
        timeAttendanceDaoConfig.initIdentityScope(type);

        userEnvironmentDaoConfig = daoConfigMap.get(UserEnvironmentDao.class).clone();
        userEnvironmentDaoConfig.initIdentityScope(type);

        // DAOs are constructed only after every config has its scope, since each DAO takes its
        // identity scope from the config passed to it when it is built.
        contactDao = new ContactDao(contactDaoConfig, this);
        contactDetailDao = new ContactDetailDao(contactDetailDaoConfig, this);
        holidayDao = new HolidayDao(holidayDaoConfig, this);
        jobDao = new JobDao(jobDaoConfig, this);
        jobPhotoDao = new JobPhotoDao(jobPhotoDaoConfig, this);
        jobSignDao = new JobSignDao(jobSignDaoConfig, this);
        leaveDao = new LeaveDao(leaveDaoConfig, this);
        masBeaconDao = new MasBeaconDao(masBeaconDaoConfig, this);
        masExpenseTypeDao = new MasExpenseTypeDao(masExpenseTypeDaoConfig, this);
        masLeaveTypeDao = new MasLeaveTypeDao(masLeaveTypeDaoConfig, this);
        masLocationDao = new MasLocationDao(masLocationDaoConfig, this);
        masProjectDao = new MasProjectDao(masProjectDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        requestAttendanceDao = new RequestAttendanceDao(requestAttendanceDaoConfig, this);
        taskDao = new TaskDao(taskDaoConfig, this);
        taskUserAssignmentDao = new TaskUserAssignmentDao(taskUserAssignmentDaoConfig, this);
        timeAttendanceDao = new TimeAttendanceDao(timeAttendanceDaoConfig, this);
        userEnvironmentDao = new UserEnvironmentDao(userEnvironmentDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic calls, such as
        // insert(entity) or load(Class, key), reach the right DAO; registering an entity class
        // twice would overwrite the earlier mapping.
        registerDao(Contact.class, contactDao);
        registerDao(ContactDetail.class, contactDetailDao);
        registerDao(Holiday.class, holidayDao);
        registerDao(Job.class, jobDao);
        registerDao(JobPhoto.class, jobPhotoDao);
        registerDao(JobSign.class, jobSignDao);
        registerDao(Leave.class, leaveDao);
        registerDao(MasBeacon.class, masBeaconDao);
        registerDao(MasExpenseType.class, masExpenseTypeDao);
        registerDao(MasLeaveType.class, masLeaveTypeDao);
        registerDao(MasLocation.class, masLocationDao);
        registerDao(MasProject.class, masProjectDao);
        registerDao(Notification.class, notificationDao);
        registerDao(RequestAttendance.class, requestAttendanceDao);
        registerDao(Task.class, taskDao);
        registerDao(TaskUserAssignment.class, taskUserAssignmentDao);
        registerDao(TimeAttendance.class, timeAttendanceDao);
        registerDao(UserEnvironment.class, userEnvironmentDao);
    }

    /**
     * Each getter returns the DAO built in the constructor, so repeated calls share one identity
     * cache, while the same getter on another session returns a different DAO.
     */
    public ContactDao getContactDao() {
        return contactDao;
    }

    public ContactDetailDao getContactDetailDao() {
        return contactDetailDao;
    }

    public HolidayDao getHolidayDao() {
        return holidayDao;
    }

    public JobDao getJobDao() {
        return jobDao;
    }

    public JobPhotoDao getJobPhotoDao() {
        return jobPhotoDao;
    }

    public JobSignDao getJobSignDao() {
        return jobSignDao;
    }

    public LeaveDao getLeaveDao() {
        return leaveDao;
    }

    public MasBeaconDao getMasBeaconDao() {
        return masBeaconDao;
    }

    public MasExpenseTypeDao getMasExpenseTypeDao() {
        return masExpenseTypeDao;
    }

    public MasLeaveTypeDao getMasLeaveTypeDao() {
        return masLeaveTypeDao;
    }

    public MasLocationDao getMasLocationDao() {
        return masLocationDao;
    }

    public MasProjectDao getMasProjectDao() {
        return masProjectDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public RequestAttendanceDao getRequestAttendanceDao() {
        return requestAttendanceDao;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public TaskUserAssignmentDao getTaskUserAssignmentDao() {
        return taskUserAssignmentDao;
    }

    public TimeAttendanceDao getTimeAttendanceDao() {
        return timeAttendanceDao;
    }

    /**
     * Adding an entity takes matching steps here (config field, clone and scope, DAO field and
     * construction, registerDao, getter) and in DaoMaster (createTable, dropTable,
     * registerDaoClass).
     */
    public UserEnvironmentDao getUserEnvironmentDao() {
        return userEnvironmentDao;
    }

}
