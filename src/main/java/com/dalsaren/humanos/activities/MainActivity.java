/*
 * Hosts the app's main screen: a navigation drawer with the user's profile header and feature
 * menu, a toolbar toggle for that drawer, and a tabbed ViewPager of clock, calendar and
 * (optionally) leave pages. A floating action button opens a small stacked menu, but only while
 * the calendar page is showing. Between onStart and onStop the activity is subscribed to EventBus;
 * those events refresh the drawer, trigger a server sync, or wipe local data and restart at the
 * splash screen. Logout goes through a confirm dialog that performs the same wipe and then opens
 * the login screen. The drawer's pending-approval badges are redrawn from stored counts and
 * refreshed from the server each time the drawer opens.
 */
package com.dalsaren.humanos.activities;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.DaoMaster;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.fragments.CalendarFragment;
import com.dalsaren.humanos.fragments.ClockCheckFragment;
import com.dalsaren.humanos.fragments.ConfirmDialog;
import com.dalsaren.humanos.fragments.LeaveListFragment;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultWaitForApproveCounter;
import com.dalsaren.humanos.views.adapters.PageTitleFragmentAdapter;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The drawer toggle, tabs and FAB menu all read shared fields, so initInstances must finish before
 * any listener fires.
 */
public class MainActivity extends AppCompatActivity {

	private DrawerLayout drawerLayout;
	/**
	 * Created in settingDrawer only when isSearch is false; onPostCreate and
	 * onConfigurationChanged then forward to it.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private NavigationView navView;

	/**
	 * Drawer header views. Each of them is also a click target that opens the profile screen
	 * through clickListener.
	 */
	private ImageView image;
	private TextView tvNickName;
	private TextView tvName;
	/**
	 * The click listener acts on this button only while the calendar page is current; on other
	 * pages taps do nothing.
	 */
	public FloatingActionButton fab;
	/**
	 * Intent extra key for a Notification parcelable; when it is present, onCreate opens the
	 * matching screen.
	 */
	public static final String EXTRA_NOTIFICATION_ITEM = "EXTRA_NOTIFICATION_ITEM";

	/**
	 * Backdrop shown while the FAB menu is open; it shares the FAB's listener, so tapping it
	 * closes the menu.
	 */
	public LinearLayout lytFabDisableBg;

	/**
	 * Menu rows that showFabMenuFragmentCalendar slides upward by increasing offsets so they stack
	 * above the FAB.
	 */
	public LinearLayout lytFabMenuAddJob;
	public LinearLayout lytFabMenuAddLeave;
	public LinearLayout lytFabMenuRequestOT;

	/**
	 * Matched in onRequestPermissionsResult so that only this activity's own request is handled
	 * there.
	 */
	private int REQUEST_CODE_PERMISSIONS = 1001;
	/**
	 * Camera and storage permissions; allPermissionsGranted needs every one of them to be granted.
	 */
	private final String[] REQUIRED_PERMISSIONS = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

	private Toolbar toolbar;
	/**
	 * No method of this class assigns it, so it stays false and the drawer toggle is created and
	 * used.
	 */
	private boolean isSearch = false;

	/**
	 * Read by the click listener to choose open or close, and by the close animation's end
	 * callback to skip hiding the rows if the menu was reopened meanwhile.
	 */
	boolean mIsFabOpen = false;

	/**
	 * Page indices follow the order in which setupViewPager adds fragments; PAGE_LEAVE exists only
	 * when Constant.UseLeave is true.
	 */
	public static final int PAGE_CLOCKCHECK = 0;
	public static final int PAGE_CALENDAR = 1;
	public static final int PAGE_LEAVE = 2;


	/**
	 * Applies the locale configuration at construction, before onCreate runs.
	 */
	public MainActivity() {

		LocaleUtils.updateConfig(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The dev theme is applied before super.onCreate and setContentView so that the inflated
		// views use its attributes; the production URL keeps the manifest theme.
		if (!Constant.BaseWebsiteUrl.equals(Constant.CheckProductionServer)) {
			getTheme().applyStyle(R.style.BaseThemeDev, true);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The notification is handled on a separate thread, concurrently with initInstances below.
		if (getIntent().hasExtra(EXTRA_NOTIFICATION_ITEM)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					handleOpenNotificationItem();
				}
			}).start();
		}

		initInstances();

		// Permissions are requested after the UI is built; the outcome is checked in
		// onRequestPermissionsResult.
		if (!allPermissionsGranted()) {
			ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
		}
	}

	/**
	 * Returns false at the first permission not granted, otherwise true; with an empty list it
	 * would return true.
	 */
	private boolean allPermissionsGranted() {
		for (String permission : REQUIRED_PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_PERMISSIONS) {
			// The live permission state is rechecked instead of reading grantResults, so a partial
			// grant (for example camera only) still shows the toast.
			if (!allPermissionsGranted()) {
				Toast.makeText(this, "Permissions not granted by the user.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Order matters: toolbar and drawerLayout must be assigned before prepareActionBar builds the
	 * drawer toggle from them, and the ViewPager needs its adapter before the tabs are bound to
	 * it.
	 */
	private void initInstances() throws NullPointerException{

		toolbar = findViewById(R.id.toolbar_viewpager);
		fab = findViewById(R.id.fab);
		lytFabDisableBg = findViewById(R.id.lytFabDisableBg);
		lytFabMenuAddJob = findViewById(R.id.lytFabMenuAddJob);
		lytFabMenuAddLeave = findViewById(R.id.lytFabMenuAddLeave);
		lytFabMenuRequestOT = findViewById(R.id.lytFabMenuRequestOT);

		fab.setOnClickListener(clickListener);
		lytFabDisableBg.setOnClickListener(clickListener);

		// Assigns drawerLayout and navView; settingDrawer, called from prepareActionBar, depends
		// on drawerLayout.
		setupDrawerLayout();
		prepareActionBar(toolbar);

		viewPager = findViewById(R.id.viewpager);
		setupViewPager(this.viewPager);

		//Init tabLayout
		tabLayout = findViewById(R.id.tabs);
		// Builds one tab per adapter page, titled by the page title strings passed to addFragment.
		tabLayout.setupWithViewPager(viewPager);
		setupTabClick();

        // Applies the shared system bar styling once the layout is in place.
        Utils.systemBarLolipop(this);
	}

	/**
	 * Reads the Notification parcelable from the launch intent and passes it to the shared opener.
	 */
	private void handleOpenNotificationItem() {
		openNotificationItem(MainActivity.this, (Notification) getIntent().getParcelableExtra(EXTRA_NOTIFICATION_ITEM));
	}

	/**
	 * Marks the notification read and opens its screen; the notification list opens its rows here too.
	 */
	static void openNotificationItem(Activity activity, Notification obj) {
		// The read time is updated first, whatever the notification type, including types that
		// open no screen.
		Utils.remoteUpdateReadTime(obj);

		// The stored int is used as an enum ordinal: value n selects the n-th declared constant,
		// and a value at or past the number of constants throws ArrayIndexOutOfBoundsException.
		enumNotificationType type = enumNotificationType.values()[obj.getNotificationType()];

		// Message types pass the whole notification object to their screen; clock-check types pass
		// only the content key; leave, expense and overtime types hand off to Utils helpers.
		switch (type) {
			case InnerMessage:
				Intent intentInner = new Intent(activity, InnerMessageActivity.class);
				intentInner.putExtra(InnerMessageActivity.EXTRA_OBJ, obj);
				activity.startActivity(intentInner);
				break;
			case NormalMessage:
			case UrgentMessage:
				Intent intentNormal = new Intent(activity, CompanyMessageActivity.class);
				intentNormal.putExtra(CompanyMessageActivity.EXTRA_OBJ, obj);
				activity.startActivity(intentNormal);
				break;
			case ApproveUnusualClockCheck:
			case RequestUnusualClockCheck:
				Intent approveIntent = new Intent(activity, ApprovedUnusualClockCheckActivity.class);
				// Only the primary key of the related record is sent, under the literal key
				// "EXTRA_OBJ_ID".
				approveIntent.putExtra("EXTRA_OBJ_ID", obj.getContentPrimaryKey());
				activity.startActivity(approveIntent);
				break;
			case LeaveRequest:
			case LeaveApprove:
			case LeaveApprovedAlert:
				Utils.openLeaveApprove(activity, obj);
				break;
			case ExpenseApprove:
			case ExpenseRequest:
				Utils.openExpense(activity, obj);
				break;
			case OTRequest:
			case OTApprove:
				Utils.openRequestOvertime(activity, obj);
				break;
			// Any other type opens nothing; the read-time update above has already been sent.
			default:
				break;
		}

		// Writes the notification's string form to standard output.
		System.out.println("Notification Data: " + obj);
	}

	/**
	 * Connects the toolbar's home icon to the drawer and hooks drawer open events.
	 */
	private void settingDrawer() {
		mDrawerToggle = new ActionBarDrawerToggle(
				this,                    /* host Activity */
				drawerLayout,         /* DrawerLayout object */
				toolbar,                    /* nav drawer icon to replace 'Up' caret */
				R.string.drawer_open,  /* "open drawer" description */
				R.string.drawer_close  /* "close drawer" description */
		) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);

				// Every time the drawer settles fully open, the badges are redrawn and the counts
				// are fetched again from the server.
				getWaitForApproveCounter();
			}
		};

		// setDrawerListener replaces any listener set before, leaving the toggle as the only one.
		drawerLayout.setDrawerListener(mDrawerToggle);

	}

	private void setupDrawerLayout() {
		drawerLayout = findViewById(R.id.drawer_layout);
		navView = findViewById(R.id.nav_view);

		// The header is the first (index 0) header view of the NavigationView layout.
		View headerLayout = navView.getHeaderView(0);
		image = headerLayout.findViewById(R.id.image);
		tvNickName = headerLayout.findViewById(R.id.tvTitle);
		tvName = headerLayout.findViewById(R.id.tvName);

		// Profile text and photo are filled before the menu visibility is set and before the
		// header views get their click handlers.
		loadProfileOnDrawer();

        enableMenu();

		image.setOnClickListener(clickListener);
		tvNickName.setOnClickListener(clickListener);
		tvName.setOnClickListener(clickListener);

		// Each handled item closes the drawer first and returns true; an unknown id returns false,
		// so the item is not shown as selected.
		navView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {
						drawerLayout.closeDrawers();

						Intent intent;

						switch (menuItem.getItemId()) {
							case R.id.nav_setting:
								intent = new Intent(MainActivity.this, SettingActivity.class);
								startActivity(intent);
								return true;
							case R.id.nav_profile:
								intent = new Intent(MainActivity.this, ViewProfileActivity.class);
								startActivity(intent);
								return true;
							case R.id.nav_expense:
								intent = new Intent(MainActivity.this, ExpenseListActivity.class);
								// The same activity serves two lists: EXTRA_IS_APPROVED false
								// shows the user's own items, true shows the approval list (see
								// nav_approve_expense).
								intent.putExtra("EXTRA_IS_APPROVED", false);
								startActivity(intent);
								return true;
							case R.id.nav_payslip:
								intent = new Intent(MainActivity.this, PaySlipActivity.class);
								startActivity(intent);
								return true;
							case R.id.nav_master_data:
								intent = new Intent(MainActivity.this, MasterDataActivity.class);
								startActivity(intent);
								return true;
							case R.id.nav_contact:
								intent = new Intent(MainActivity.this, ContactsActivity.class);
								startActivity(intent);
								return true;
                            case R.id.nav_notification:
                                intent = new Intent(MainActivity.this, NotificationListActivity.class);
                                startActivity(intent);
                                return true;
							case R.id.nav_my_over_time:
								intent = new Intent(MainActivity.this, OverTimeListActivity.class);
								intent.putExtra("EXTRA_IS_APPROVED", false);
								startActivity(intent);
								return true;
							// Logout only opens the confirm dialog; the wipe runs when the user
							// confirms.
							case R.id.nav_logout:
								confirmLogout();
								return true;
							case R.id.nav_leave_approve:
								intent = new Intent(MainActivity.this, LeaveListApproveActivity.class);
								startActivity(intent);
								return true;
							case R.id.nav_over_time_approve:
								intent = new Intent(MainActivity.this, OverTimeListActivity.class);
								intent.putExtra("EXTRA_IS_APPROVED", true);
								startActivity(intent);
								return true;
							case R.id.nav_approve_expense:
								intent = new Intent(MainActivity.this, ExpenseListActivity.class);
								intent.putExtra("EXTRA_IS_APPROVED", true);
								startActivity(intent);
								return true;
							case R.id.nav_approve_request_attendance:
								intent = new Intent(MainActivity.this, RequestAttendanceListActivity.class);
								startActivity(intent);
								return true;
                            case R.id.nav_today_report:
                                intent = new Intent(MainActivity.this, TodayReportActivity.class);
                                startActivity(intent);
                                return true;
                            case R.id.nav_today_map:
                                intent = new Intent(MainActivity.this, MapActivity.class);
                                startActivity(intent);
                                return true;
                            default:
								return false;
						}
					}
				});
	}

	/**
	 * Without a stored profile nothing changes, so earlier text and image stay; with an empty
	 * photo name the image view keeps its current drawable.
	 */
	private void loadProfileOnDrawer() {
		Contact myProfile = DBUtils.loadProfile();

		if (myProfile != null) {
			tvNickName.setText(Utils.getBlankIfStringNullOrEmpty(myProfile.getNickName()));
			tvName.setText(String.format("%s  (%s)", myProfile.getFullNameByLocale(), Utils.getBlankIfStringNullOrEmpty(myProfile.getContactCode())));

			if (!Utils.isStringNullOrEmpty(myProfile.getPhotoFile())) {
				// The photo file name is resolved inside the app cache directory; a local copy is
				// preferred over downloading.
				File cacheFile = new File(Contextor.getInstance().getContext().getCacheDir(), myProfile.getPhotoFile());
				if (cacheFile.exists()) {
					Glide.with(MainActivity.this)
							.load(cacheFile.getAbsoluteFile())
							.transform(new CircleTransform(MainActivity.this))
							.placeholder(R.drawable.unknown_avatar)
							.dontAnimate()
							.error(R.drawable.unknown_avatar)
							.into(image);
				} else {
					// The URL is the base contact-photo URL with the file name appended, e.g. base
					// + "a.jpg"; ALL caches both the original and the transformed image on disk.
					String urlPhotoFile = Constant.PhotoContactUrl + myProfile.getPhotoFile();
					Glide.with(MainActivity.this)
							.load(urlPhotoFile)
							.transform(new CircleTransform(MainActivity.this))
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.unknown_avatar)
							.dontAnimate()
							.error(R.drawable.unknown_avatar)
							.into(image);
				}
			}
		}
	}

	/**
	 * Sets menu item visibility from the feature flags; it runs again on DATA_UPDATED so that
	 * changed flags take effect without a restart.
	 */
	private void enableMenu() {
        navView.getMenu().findItem(R.id.nav_profile).setVisible(true);
        navView.getMenu().findItem(R.id.nav_contact).setVisible(true);

		navView.getMenu().findItem(R.id.nav_notification).setVisible(true);

		navView.getMenu().findItem(R.id.nav_my_over_time).setVisible(Constant.UseOverTime);
		navView.getMenu().findItem(R.id.nav_expense).setVisible(Constant.UseExpense);

		navView.getMenu().findItem(R.id.nav_payslip).setVisible(Constant.UseSalary);

        navView.getMenu().findItem(R.id.nav_master_data).setVisible(true);
		navView.getMenu().findItem(R.id.nav_approve_request_attendance).setVisible(true);
        navView.getMenu().findItem(R.id.nav_leave_approve).setVisible(Constant.UseLeave);
		navView.getMenu().findItem(R.id.nav_over_time_approve).setVisible(Constant.UseOverTime);
		navView.getMenu().findItem(R.id.nav_approve_expense).setVisible(Constant.UseExpense);

        navView.getMenu().findItem(R.id.nav_today_report).setVisible(true);
        navView.getMenu().findItem(R.id.nav_today_map).setVisible(Constant.UseMap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards every result to each attached fragment, skipping null entries, so the fragment
		// that made the request can handle it.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Adding order fixes the page indices; with UseLeave false only two pages exist, so index
	 * PAGE_LEAVE is never reachable.
	 */
	private void setupViewPager(ViewPager viewPager) {

		PageTitleFragmentAdapter adapter = new PageTitleFragmentAdapter(getSupportFragmentManager());

		adapter.addFragment(new ClockCheckFragment(), getString(R.string.clock));
		adapter.addFragment(new CalendarFragment(), getString(R.string.calendar));

		if (Constant.UseLeave) {
			adapter.addFragment(new LeaveListFragment(), getString(R.string.leave));
		}

		viewPager.setAdapter(adapter);
	}

	private int OVERLAY_PERMISSION_REQ_CODE = 3;

	private void prepareActionBar(Toolbar toolbar) {
		// Sets the Toolbar to act as the ActionBar for this Activity window.
		// Make sure the toolbar exists in the activity and is not null
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// The drawer toggle is only built in non-search mode.
		if (!isSearch) {
			settingDrawer();
		}
	}

	private void setupTabClick() {
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				// Closes the FAB menu on every tab change, since the FAB's listener ignores taps
				// off the calendar page and could not close it there.
				dismissFabMenuFragmentCalendar();

				int tabClicked = tab.getPosition();

				viewPager.setCurrentItem(tabClicked);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus eventBus = EventBus.getDefault();
		// The subscriber is sticky, so on registering it immediately receives sticky events that
		// were posted while the activity was stopped.
		eventBus.register(MainActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		// Unregistered before super.onStop, mirroring the registration in onStart, so no events
		// reach a stopped activity.
		EventBus.getDefault().unregister(this);

		super.onStop();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	private int PERMISSION_REQUEST_READ_PHONE_STATE = 2;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (isSearch) {

		} else {
			// Pass any configuration change to the drawer toggle
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	// Called when a MessageEvent is posted, on the UI thread
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onMessageEvent(EventBusMessage event) {

		// Handled sticky events are removed first so that they are not delivered again at the next
		// onStart registration.
		switch (event.getTopic()) {
			case PROFILE_UPDATED:
				EventBus.getDefault().removeStickyEvent(event);
				loadProfileOnDrawer(); //Update profile
				break;
			case PROFILE_IMAGE_UPDATED:
				EventBus.getDefault().removeStickyEvent(event);
				loadProfileOnDrawer(); //Update image profile
				break;
			// Redraws the profile, reapplies the feature flags to the menu, and refreshes the five
			// badges without making a network call.
			case DATA_UPDATED:
				EventBus.getDefault().removeStickyEvent(event);
				loadProfileOnDrawer();
				enableMenu();

				updateNotificationCounter(navView, R.id.nav_notification);
				updateLeaveWaitApproveCounter(navView, R.id.nav_leave_approve);
				updateExpenseWaitApproveCounter(navView, R.id.nav_approve_expense);
				updateRequestAttendanceWaitApproveCounter(navView, R.id.nav_approve_request_attendance);
				updateRequestOverTimeWaitApproveCounter(navView, R.id.nav_over_time_approve);
				break;
			case SERVER_REQUEST_MOBILE_TO_REFRESH:
				EventBus.getDefault().removeStickyEvent(event);
				// The server asked for a refresh, so changed data is pulled through the sync
				// manager.
				SyncManager.getInstance().getChangedDataFromServer();
				break;
			case HTTP_ERROR:
				EventBus.getDefault().removeStickyEvent(event);

				// Only the message "401" is acted on; other HTTP error messages are dropped after
				// the sticky event is removed.
				switch (event.getMessage()) {
					case "401":
						// On 401 every local table is dropped and recreated empty, preferences are
						// cleared, the crash-report user id is blanked, and the HTTP service is
						// rebuilt after the preferences are gone, before restarting at the splash
						// screen.
						DaoSession daoSession = ((MainApplication) getApplication()).getDaoSession();
						DaoMaster daoMaster = ((MainApplication) getApplication()).getDaoMaster();

						// Refresh database
						daoMaster.dropAllTables(daoSession.getDatabase(), true);
						daoMaster.createAllTables(daoSession.getDatabase(), true);

						// Clear preference
						PreferenceManager.getInstance().clearPreference();

						FirebaseCrashlytics.getInstance().setUserId("");
						HttpManager.getInstance().createService();

						Intent loginIntent = new Intent(MainActivity.this, SplashActivity.class);
						//Clear all activities and start new process
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// CLEAR_TASK together with NEW_TASK empties the existing task, so Back
						// cannot return to screens from the wiped session.
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(loginIntent);

						finish();
						break;
				}
				break;
			// Restarts at the splash screen like the 401 path but keeps the database and
			// preferences as they are.
			case RE_LUANCH_WITH_DATA_OUTDATED:
				Intent loginIntent = new Intent(MainActivity.this, SplashActivity.class);
				//Clear all activities and start new process
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(loginIntent);

				finish();
				break;
		}
	}

	// ---------- Action Listener -------------

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The current page decides whether a FAB tap does anything.
			int currentPage = viewPager.getCurrentItem();

			// The FAB and the backdrop share one toggle, driven by mIsFabOpen.
			if (v == fab || v == lytFabDisableBg) {
				if (currentPage == PAGE_CALENDAR) {
					if (!mIsFabOpen) {
						showFabMenuFragmentCalendar();
					} else {
						dismissFabMenuFragmentCalendar();
					}
				}
			} else if (v == image || v == tvName || v == tvNickName) {
				Intent intent = new Intent(MainActivity.this, ViewProfileActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * On confirmation this performs the same wipe as the 401 handler but goes to LoginActivity
	 * instead of SplashActivity.
	 */
	private void confirmLogout() {
		ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.confirm_logout_title),
				getString(R.string.confirm_logout_body),
				Contextor.getInstance().getContext().getString(R.string.cancel),
				Contextor.getInstance().getContext().getString(R.string.logout),
				getResources().getColor(R.color.red));

		confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
			@Override
			public void onPositiveResult() {
				DaoSession daoSession = ((MainApplication)getApplication()).getDaoSession();
				DaoMaster daoMaster = ((MainApplication)getApplication()).getDaoMaster();

				// Refresh database
				daoMaster.dropAllTables(daoSession.getDatabase(), true);
				daoMaster.createAllTables(daoSession.getDatabase(), true);

				// Clear preference
				PreferenceManager.getInstance().clearPreference();

				FirebaseCrashlytics.getInstance().setUserId("");
				HttpManager.getInstance().createService();

				Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
				//Clear all activities and start new process
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(loginIntent);

				finish();
			}
		});
		confirmDialog.show(getSupportFragmentManager(), "ConfirmDialog");
	}

	// ---------- Menu FAB -------------

	public void showFabMenuFragmentCalendar() {
		// The flag is set before the animations start so that a pending close animation's end
		// callback will not hide the rows.
		mIsFabOpen = true;
		lytFabDisableBg.setVisibility(View.VISIBLE);
		fab.setImageResource(R.drawable.ic_clear_white);
		// AddLeave is made visible here and then overridden by the UseLeave check below.
		lytFabMenuAddLeave.setVisibility(View.VISIBLE);
		lytFabMenuAddJob.setVisibility(View.VISIBLE);
		// Negative translationY moves a row up; the offsets standard_50, standard_102 and
		// standard_154 stack the rows one above another over the FAB.
		lytFabMenuAddJob.animate().translationY(-getResources().getDimension(R.dimen.standard_50));

		if (Constant.UseLeave) {
			lytFabMenuAddLeave.setVisibility(View.VISIBLE);
			lytFabMenuAddLeave.animate().translationY(-getResources().getDimension(R.dimen.standard_102));
		} else {
			lytFabMenuAddLeave.setVisibility(View.GONE);
		}

		if (Constant.UseOverTime) {
			lytFabMenuRequestOT.setVisibility(View.VISIBLE);
			lytFabMenuRequestOT.animate().translationY(-getResources().getDimension(R.dimen.standard_154));
		} else {
			lytFabMenuRequestOT.setVisibility(View.GONE);
		}
	}

	public void dismissFabMenuFragmentCalendar() {
		// The flag is cleared at once, but the rows and backdrop are only hidden when the AddLeave
		// slide-back finishes.
		mIsFabOpen = false;
		fab.setImageResource(R.drawable.ic_add);
		lytFabMenuAddJob.animate().translationY(0);
		lytFabMenuRequestOT.animate().translationY(0);
		// A ViewPropertyAnimator keeps its listener for later animations on the same view, so this
		// callback also fires after the opening slide; the mIsFabOpen check keeps it from hiding
		// the rows then, or after a reopen during the close.
		lytFabMenuAddLeave.animate().translationY(0).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!mIsFabOpen) {
					lytFabMenuAddJob.setVisibility(View.GONE);
					lytFabMenuAddLeave.setVisibility(View.GONE);
					lytFabMenuRequestOT.setVisibility(View.GONE);
					lytFabDisableBg.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	// ---------- END Menu FAB -------------

	private void updateNotificationCounter(NavigationView navView, int menuNotification) {
		// Finds the badge TextView inside the menu item's action view and updates it only when
		// present; the four helpers below follow the same pattern and differ only in the Utils
		// count they apply.
		View view = navView.getMenu().findItem(menuNotification).getActionView();
		TextView tvCounter = view.findViewById(R.id.tvCounter);
		if (tvCounter != null) {
			Utils.updateNotificationCount(tvCounter);
		}
	}

	private void updateLeaveWaitApproveCounter(NavigationView navView, int menuNotification) {
		View view = navView.getMenu().findItem(menuNotification).getActionView();
		TextView tvCounter = view.findViewById(R.id.tvCounter);
		if (tvCounter != null) {
			Utils.updateLeaveApproveCount(tvCounter);
		}
	}

	private void updateExpenseWaitApproveCounter(NavigationView navView, int menuNotification) {
		View view = navView.getMenu().findItem(menuNotification).getActionView();
		TextView tvCounter = view.findViewById(R.id.tvCounter);
		if (tvCounter != null) {
			Utils.updateExpenseApproveCount(tvCounter);
		}
	}

	private void updateRequestAttendanceWaitApproveCounter(NavigationView navView, int menuNotification) {
		View view = navView.getMenu().findItem(menuNotification).getActionView();
		TextView tvCounter = view.findViewById(R.id.tvCounter);
		if (tvCounter != null) {
			Utils.updateRequestAttendanceApproveCount(tvCounter);
		}
	}

	private void updateRequestOverTimeWaitApproveCounter(NavigationView navView, int menuNotification) {
		View view = navView.getMenu().findItem(menuNotification).getActionView();
		TextView tvCounter = view.findViewById(R.id.tvCounter);
		if (tvCounter != null) {
			Utils.updateRequestOverTimeApproveCount(tvCounter);
		}
	}

	private void getWaitForApproveCounter() {
		// Shows the stored counts at once, then asks the server for fresh ones asynchronously.
		displayWaitForApproveCounter();

		HttpManager.getInstance().getService().getWaitForApproveCounter().enqueue(new Callback<ResultWaitForApproveCounter>() {
			@Override
			public void onResponse(Call<ResultWaitForApproveCounter> call, Response<ResultWaitForApproveCounter> response) {
				try {
					if (response.isSuccessful()) {
						ResultWaitForApproveCounter result = response.body();

						// Stores the four approval counts only when the response body reports
						// SUCCESS; the notification count is not part of this response.
						if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
							PreferenceManager.getInstance().setLeaveWaitForApprove(result.getData().getLeaveWaitForApprove());
							PreferenceManager.getInstance().setExpenseWaitForApprove(result.getData().getExpenseWaitForApprove());
							PreferenceManager.getInstance().setRequestAttendanceWaitForApprove(result.getData().getRequestAttendanceWaitForApprove());
							PreferenceManager.getInstance().setRequestOverTimeWaitForApprove(result.getData().getRequestOverTimeWaitForApprove());
						}
					}

					// Redrawn even when the call or the result code failed, so the badges show
					// whatever counts are stored.
					displayWaitForApproveCounter();
				} catch (Exception e) {
				}
			}

			// On failure the badges keep the stored counts drawn before the request.
			@Override
			public void onFailure(Call<ResultWaitForApproveCounter> call, Throwable t) {

			}
		});
	}

	/**
	 * Refreshes all five drawer badges; it is called before and after the network request and
	 * matches the DATA_UPDATED refresh.
	 */
	private void displayWaitForApproveCounter() {
		updateNotificationCounter(navView, R.id.nav_notification);
		updateLeaveWaitApproveCounter(navView, R.id.nav_leave_approve);
		updateExpenseWaitApproveCounter(navView, R.id.nav_approve_expense);
		updateRequestAttendanceWaitApproveCounter(navView, R.id.nav_approve_request_attendance);
		updateRequestOverTimeWaitApproveCounter(navView, R.id.nav_over_time_approve);
	}
}
