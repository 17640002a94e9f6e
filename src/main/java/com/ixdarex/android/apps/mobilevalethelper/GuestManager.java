/*
 * Acts as a static front end that guest-facing screens and broadcast receivers call for guest
 * identity, content, messaging and device pairing. initialize must run first: it stores the
 * application context (the mAppContext field) and registers the key, environment and app flags,
 * which live in ContentManager. Request methods put an ACTION extra and identity extras on an
 * Intent and start one of the intent services. Results come back through the static on* methods,
 * which cast the application context to a listener interface and forward the event. Sign-in,
 * checkout and pairing events also start or stop repeating AlarmManager polls, and each poll's
 * scheduled state is kept in static fields.
 */
package com.ixdarex.android.apps.mobilevalethelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateUtils;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetailsForecastContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.database.DataCacheHelper;
import com.ixdarex.android.apps.mobilevalethelper.library.ContentManagerListener.ContentManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.library.GuestAlarmListener;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.receiver.ContentSyncAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.GuestAlarmAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.GuestClockAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.GuestConversationsAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.GuestWelcomeMessageReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.RoomCheckInAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.WeatherAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.service.AssetApiIntentService;
import com.ixdarex.android.apps.mobilevalethelper.service.ContentIntentService;
import com.ixdarex.android.apps.mobilevalethelper.service.GeneralApiIntentService;
import com.ixdarex.android.apps.mobilevalethelper.service.GuestApiIntentService;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import java.util.Calendar;
import java.util.Date;

/**
 * All members are static, so every screen, service and receiver in the process shares one guest,
 * one set of alarms and one listener lookup.
 */
public class GuestManager extends BaseManager {

    /**
     * Passed through to ContentManager.initialize; within this class only FnB_APP is tested, to
     * set the FnB flag.
     */
    public enum APP_TYPE {
        GUEST_MOBILE_APP,
        GUEST_ROOM_APP,
        KIOSK_APP,
        BRAND_APP,
        PROPERTY_APP,
        FnB_APP,
        Associate_APP,
        Custom1,
        Custom2,
        Custom3,
        Custom4,
        Custom5,
        Other
    }

    /**
     * Cached signed-in guest. Null means no guest is loaded yet, and getUser then tries to reload
     * one from ContentManager's store.
     */
    private static User mUser;

    private static final String TAG = "GuestManager";
    /**
     * Reassigned on every callback by casting the application context. The Application class must
     * implement ContentManagerListener, or each callback throws ClassCastException.
     */
    private static ContentManagerListener contentManagerListener;
    private static GuestAlarmListener guestAlarmListener;
    /**
     * Written by setHttpLevelLogging; initialize resets it to false.
     */
    private static boolean mHttpLevelLoggingEnabled;
    /**
     * For each poll, a non-null AlarmManager field means that poll is scheduled. The schedule
     * methods skip work while it is set, and the remove methods clear it so the poll can be
     * scheduled again.
     */
    private static AlarmManager mRoomCheckInAlarm;
    private static AlarmManager contentSyncAlarmManager;
    private static AlarmManager weatherAlarmManager;
    private static AlarmManager guestConversationsAlarmManager;
    private static PendingIntent roomCheckInPendingIntent;
    private static AlarmManager alarmGuestWelcomeMessageAlarmMgr;
    private static PendingIntent alarmGuestWelcomeMessageAlarmIntent;
    private static PendingIntent guestConversationsPendingIntent;

    /**
     * Request codes for PendingIntent.getBroadcast. A distinct code per receiver lets
     * FLAG_UPDATE_CURRENT look up and replace only that alarm's intent.
     */
    private static final int contentSyncAlertId = 704;
    private static final int weatherAlertId = 703;
    private static final int guestConversationsAlertId = 702;

    private static final int guestClockAlertId = 705;
    private static final int guestAlarmAlertId = 706;

    private static AlarmManager mGuestClockManager;
    private static AlarmManager mGuestAlarmManager;
    /**
     * Mirrors the last setGuestAlarm call in memory only, so both values reset when the process
     * restarts.
     */
    private static boolean alarmSet;
    private static Date alarmTime;


    /**
     * Schedules the periodic content sync once per process, because the null check skips later
     * calls even if they pass a different delay. Example: timeDelay 15 gives 60*1000*15 = 900000
     * ms, so the first broadcast is about 15 minutes from now and then roughly every 15 minutes.
     * The product is computed in int, so it stays exact only up to 35791 minutes.
     */
    private static void initiateSync(int timeDelay) {
        if (mAppContext == null)
            return;

        if (contentSyncAlarmManager == null) {
            Intent alarmIntent = new Intent(mAppContext, ContentSyncAlarmReceiver.class);
            PendingIntent contentSyncPendingIntent = PendingIntent.getBroadcast(mAppContext, contentSyncAlertId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            contentSyncAlarmManager = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);
            long timeDelayInMilliseconds = 60 * 1000 * timeDelay;
            long startTimeInMilliseconds = System.currentTimeMillis() + timeDelayInMilliseconds;
            // RTC (not RTC_WAKEUP) plus inexact repeating lets the system batch the sync and hold
            // it until the device wakes.
            contentSyncAlarmManager.setInexactRepeating(AlarmManager.RTC, startTimeInMilliseconds, timeDelayInMilliseconds, contentSyncPendingIntent);

        }
    }

    private static String mAPIManagementKey;
    private static String mEnvName;

    /**
     * The context is stored before validation, so mAppContext is set even when the key or property
     * code check throws. environmentName and contentAppToken are not checked here.
     */
    public static void initialize(Context context, String environmentName, String apiManagementKey, String propertyCode, String contentAppToken, APP_TYPE appType, boolean GV) throws Exception {
        mAppContext = context.getApplicationContext();

        if (TextUtils.isEmpty(apiManagementKey)) throw new Exception("Invalid apiManagementKey");

        if (TextUtils.isEmpty(propertyCode)) throw new Exception("Invalid property code");

        // The key and environment are also written to preferences, so their getters can recover
        // them if the statics are lost before initialize runs again.
        setAPIManagementKey(apiManagementKey);
        setEnv(environmentName);

        // ContentManager must be initialized before setFnb and setGV, because both flags are
        // stored inside ContentManager.
        ContentManager.initialize(mAppContext, propertyCode, contentAppToken, appType, GV);
        setFnb(appType == APP_TYPE.FnB_APP);
        setGV(GV);
        setHttpLevelLogging(false);

        // Only GV installs start the background content sync, at ContentManager's configured
        // polling frequency in minutes.
        if (GV)
            initiateSync(ContentManager.getContentPollingFrequencyInMinutes());

    }

    public static void onLowMemory() {
        ContentManager.onLowMemory();
    }

    /**
     * Starts a content session, then asks for the forecast. getWeather sends nothing until
     * ContentManager holds a session token, so on a first run the forecast may have to be
     * requested again later through getForecast.
     */
    public static void initializeContent() {
        Intent mServiceIntent = new Intent(mAppContext, ContentIntentService.class);
        mServiceIntent.putExtra("ACTION", "SessionInitialise");
        mAppContext.startService(mServiceIntent);
        getWeather();
    }

    public static void setHttpLevelLogging(boolean isHttpLevelLoggingEnabled) {
        mHttpLevelLoggingEnabled = isHttpLevelLoggingEnabled;
    }

    public static String getBaseURL() {
        return "https://api.service.example/";
    }

    public static boolean getHttpLevelLogging() {
        return false;
    }

    /**
     * Lazy load. If ContentManager has no stored guest, mUser stays null and the lookup is
     * repeated on the next call.
     */
    public static User getUser() {
        if (mUser == null)
            mUser = ContentManager.getUser();

        return mUser;
    }

    private static void setAPIManagementKey(String apiManagementKey) {
        mAPIManagementKey = apiManagementKey;
        SaveStringPreferences("APIManagementKey", mAPIManagementKey);
    }

    /**
     * Prefers the in-memory value and falls back to the preference saved by setAPIManagementKey.
     */
    public static String getAPIManagementKey() {
        return (mAPIManagementKey == null) ? getStringPreferences("APIManagementKey") : mAPIManagementKey;
    }

    private static void setEnv(String envName) {
        mEnvName = envName;
        SaveStringPreferences("ENVIRONMENT_NAME", mEnvName);
    }

    private static String getEnv() {
        return (mEnvName == null) ? getStringPreferences("ENVIRONMENT_NAME") : mEnvName;
    }

    /**
     * Lower-cases the environment name and strips the word production. Example: "Production"
     * becomes "production", then ""; "UAT" becomes "uat".
     */
    public static String getEnvPath() {
        return getEnv().toLowerCase().replace("production", "");
    }

    /**
     * GV and FnB state is owned by ContentManager; the accessors and setters below only forward.
     */
    public static boolean isGV() {
        return ContentManager.isGV();
    }

    private static void setGV(boolean value) {
        ContentManager.setGV(value);
    }

    static boolean isFnb() {
        return ContentManager.isFnB();
    }

    private static void setFnb(boolean value) {
        ContentManager.setFnB(value);
    }

    public static void setUser(User user) {
        mUser = user;
    }

    /**
     * Checks the persistent cache through DataCacheHelper, not the in-memory mUser, so it can be
     * true before getUser has loaded anything.
     */
    public static boolean isUserExists() {
        return new DataCacheHelper(mAppContext).isUserExists();
    }

    public static String getPropertyCode() {
        return ContentManager.getPropertyCode();
    }

    /**
     * GV with FnB gives "guest_table" and GV alone gives "guest_room". Otherwise ContentManager's
     * app type is returned, and any exception gives "unknown".
     */
    public static String getProductName() {
        try {
            if (isGV()) {
                if (isFnb())
                    return "guest_table";
                return "guest_room";
            }
            return ContentManager.getAppType();
        } catch (Exception ex) {
            return "unknown";
        }
    }


    /**
     * The broad catch also covers a null mAppContext before initialize.
     */
    public static String getPackageName() {
        try {
            return mAppContext.getPackageName();
        } catch (Exception ex) {
            return "unknown";
        }
    }


    /**
     * Only NameNotFoundException is caught here, so a null context still throws.
     */
    public static String getAppVersion() {
        try {
            return mAppContext.getPackageManager()
                    .getPackageInfo(mAppContext.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return "unknown";
        }
    }

    /**
     * versionCode is the integer build number, rendered as text. For example 42 becomes "42".
     */
    public static String getBuildNumber() {
        try {
            return Integer.toString(mAppContext.getPackageManager()
                    .getPackageInfo(mAppContext.getPackageName(), 0)
                    .versionCode);
        } catch (PackageManager.NameNotFoundException ex) {
            return "unknown";
        }
    }

    public static String getDeviceManufacturer() {
        try {
            return Build.MANUFACTURER;
        } catch (Exception ex) {
            return "unknown";
        }
    }

    public static String getDeviceModel() {
        try {
            return Build.MODEL;
        } catch (Exception ex) {
            return "unknown";
        }
    }

    public static String getOSVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception ex) {
            return "unknown";
        }
    }

    /**
     * Both steps are needed: if only mUser were cleared, getUser would reload the guest from
     * ContentManager's stored copy.
     */
    public static void clearGuestData() {
        // Clear all local memory
        mUser = null;
        // Clear cached data
        ContentManager.deleteUser();
    }

    /***** Helpers *************************************************************************************/
    // Each helper goes through getUser(), which loads a guest stored by ContentManager first.
    public static String getGuestTitle() {
        // getUser() assigns mUser as a side effect, so once it returns non-null, reading mUser
        // directly is the same object. A missing guest or field yields "".
        return ((getUser() != null && mUser.title != null) ? mUser.title : "");
    }

    public static String getGuestFirstName() {
        return ((getUser() != null && mUser.firstName != null) ? mUser.firstName : "");
    }

    public static String getGuestLastName() {
        return ((getUser() != null && mUser.lastName != null) ? mUser.lastName : "");
    }

    public static String getGuestFullName() {
        // trim removes the padding left by an empty part. Example: "Ann" and "" give "Ann " and
        // then "Ann".
        return (getGuestFirstName() + " " + getGuestLastName()).trim();
    }

    public static String getGuestFullNameWithTitle() {
        // trim only strips the ends. Title "Dr", empty first name and "Lee" give "Dr  Lee" with
        // two inner spaces.
        return (getGuestTitle() + " " + getGuestFirstName() + " " + getGuestLastName()).trim();
    }

    public static String getRoomNumber() {
        return ((getUser() != null && mUser.roomNumber != null) ? mUser.roomNumber : "");
    }

    /**
     * clearGuestData also deletes the stored guest, so isSignedIn stays false instead of reloading
     * it.
     */
    public static void signOut() {
        GuestManager.setUser(null);
        GuestManager.clearGuestData();
    }

    /**
     * May load the guest from ContentManager's store as a side effect of getUser.
     */
    public static boolean isSignedIn() {
        return getUser() != null;
    }

    /**
     * Walks mobile configuration, then config, then FnBSettings, then PIN. A missing level or a
     * blank PIN falls through to the fixed value. A missing PIN key makes get return null, and the
     * resulting NullPointerException is caught, as is a ClassCastException when a level is not an
     * object.
     */
    public static String getPropertyPIN() {
        try {
            JsonObject mobileConfig = ContentManager.getMobileConfigurationSettings();
            if (mobileConfig != null) {
                JsonObject config = (JsonObject) mobileConfig.get("config");
                if (config != null) {
                    JsonObject fnbSettings = (JsonObject) config.get("FnBSettings");
                    if (fnbSettings != null) {
                        String pin = fnbSettings.get("PIN").getAsString();
                        if (!TextUtils.isEmpty(pin)) {
                            return pin;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "4747";
    }

    /**
     * Every on* forwarder follows this pattern: it returns silently before initialize has set the
     * context, and otherwise casts the context and calls the matching listener method on the
     * caller's thread.
     */
    public static void onConnectionFailed() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onConnectionFailed();
    }

    public static void onAppTokenMissing() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onAppTokenMissing();
    }

    public static void onSessionInitializationError(String error) {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onSessionInitializationError(error);
    }

    public static void onDownloadProgressUpdate(String progress) {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onDownloadProgressUpdate(progress);
    }

    public static void onContentReady() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onContentReady();
    }

    public static void onOutletContentReady() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onOutletContentReady();
    }

    public static void onContentFailed(String error) {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onContentFailed(error);
    }

    public static void onContentVersionValid() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onContentVersionValid();
    }

    public static void onHomePageContentReady() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onHomePageContentReady();
    }

    /**
     * Forwards to the listener method named onWeatherForecastUpdates.
     */
    public static void onWeatherUpdated() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onWeatherForecastUpdates();
    }

    /**
     * Weather failures reach no listener; callers only see that getForecast keeps returning null.
     */
    public static void onWeatherDataFailed() {

    }

    /**
     * Routes sign-in through the check-in path so both get the same GV alarm changes.
     */
    public static void onGuestSignedInSuccess() {
        GuestManager.onGuestCheckedInSuccess();
    }

    /**
     * In GV mode a guest is now present, so the room check-in poll stops and conversation polling
     * starts. If conversation polling is already scheduled, that call does nothing.
     */
    public static void onGuestCheckedInSuccess() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestSignedInSuccess();

        if (GuestManager.isGV()) {
            removeRoomCheckInAlarm();
            scheduleGuestConversationsAlarm(ContentManager.getConversationsPollingFrequencyInMinutes());
        }
    }

    public static void onCheckedInSuccess() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onCheckInSuccess();
    }

    /**
     * Only "InvalidReservation" discards the stored guest; every other error keeps it.
     */
    public static void onCheckedInFailed(String error) {
        if (mAppContext == null)
            return;

        if (error != null && error.equals("InvalidReservation")) {
            GuestManager.clearGuestData();
        }

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onCheckInFailed(error);
    }

    /**
     * Uses the caller's context; the outcome arrives through onCheckoutSuccess or
     * onCheckoutFailed.
     */
    public static void guestCheckout(Context context) {
        Intent intent = new Intent(context, GuestApiIntentService.class);
        intent.putExtra("ACTION", "runCheckoutRequest");
        context.startService(intent);
    }

    /**
     * The listener runs before the guest is cleared, so it can still read the guest's name during
     * the callback.
     */
    public static void onCheckoutSuccess() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onCheckoutSuccess();
        GuestManager.clearGuestData();
    }

    /**
     * An expired identity token ("IdentityTokenExpired") makes the stored guest unusable, so it is
     * cleared; other errors keep it.
     */
    public static void onCheckoutFailed(String error) {
        if (mAppContext == null)
            return;
        if (error != null && error.equals("IdentityTokenExpired")) {
            GuestManager.clearGuestData();
        }
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onCheckoutFailed(error);
    }

    /**
     * Here the guest is cleared before the listener runs, so isSignedIn is already false inside
     * the callback. GV devices go back to polling for a room check-in and stop polling
     * conversations.
     */
    public static void onGuestCheckedOut() {
        if (mAppContext == null)
            return;
        GuestManager.clearGuestData();
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestCheckedOut();

        if (GuestManager.isGV()) {
            scheduleRoomCheckInAlarm(ContentManager.getRoomCheckInPollingFrequencyInMinutes());
            removeGuestConversationsAlarm();
        }
    }

    /**
     * Only "InvalidLoginCredentials" clears the stored guest. In GV mode any sign-in failure stops
     * conversation polling.
     */
    public static void onGuestSignedInFailed(String error) {
        if (mAppContext == null)
            return;
        if (error != null && error.equals("InvalidLoginCredentials")) {
            GuestManager.clearGuestData();
        }

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestSignedInFailed(error);

        if (GuestManager.isGV()) {
            removeGuestConversationsAlarm();
        }
    }

    /**
     * The check-in poll is scheduled before the listener runs; it is a no-op if the poll is
     * already scheduled.
     */
    public static void onDevicePairingSuccess(String message) {
        if (mAppContext == null)
            return;

        if (isGV())
            scheduleRoomCheckInAlarm(ContentManager.getRoomCheckInPollingFrequencyInMinutes());

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onDevicePairingSuccess(message);
    }

    public static void onDevicePairingFailed(String error) {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onDevicePairingFailed(error);
    }

    /**
     * Clearing the asset registration makes later GV requests such as getConversations report
     * "Guest not logged in" until the device is paired again.
     */
    public static void onDevicePairingRevoked(String error) {
        if (mAppContext == null)
            return;
        GuestManager.clearGuestData();
        ContentManager.deleteAssetRegistration();
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onDevicePairingRevoked(error);
    }

    /**
     * notifyNewMessages is called only for a positive count, and only after the success callback.
     */
    public static void onGuestConversationsSuccess(int unreadMessageCount) {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestConversationsSuccess();
        if (unreadMessageCount > 0)
            contentManagerListener.notifyNewMessages(unreadMessageCount);
    }

    public static void onNewMessageNotification() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onNewMessageNotification();
    }

    public static void onGuestConversationsFailed(String error) {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestConversationsFailed(error);
    }

    public static void onWelcomeMessageAlarmTriggered() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onWelcomeMessageAlarmTriggered();
    }

    public static void onGuestOrderHistorySuccess() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestOrderHistorySuccess();
    }

    public static void onGuestOrderHistoryFailed(String error) {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestOrderHistoryFailed(error);
    }

    public static void onCreateConversationSuccess() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onCreateConversationSuccess();
    }

    public static void onCreateConversationFailed(String error) {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onCreateConversationFailed(error);
    }

    public static void onSendMessageSuccess() {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onSendMessageSuccess();
    }

    public static void onSendMessageFailed(String error) {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onSendMessageFailed(error);
    }

    public static void onSectionEncryptedURLReceived(String url) {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onSectionEncryptedURLReceived(url);
    }

    public static void onSectionEncryptedURLFailed(String error) {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onSectionEncryptedURLFailed(error);
    }

    // AssetAPI region
    public static void runRoomCheckIn(RegisterAssetResponseDetailsAssetContent assetData) {
        Intent intent = new Intent(mAppContext, AssetApiIntentService.class);
        intent.putExtra("ACTION", "initializeSessionByAssetKey");
        intent.putExtra("DEVICE_ID", assetData.assetId);
        intent.putExtra("ASSET_KEY", assetData.assetKey);
        intent.putExtra("ROOM", assetData.roomNumber);
        mAppContext.startService(intent);
    }

    /**
     * Returns the cached forecast, which may be null. On null it also fires a request, so a later
     * call after onWeatherUpdated can return data.
     */
    public static ForecastResponseDetailsForecastContent getForecast() {
        ForecastResponseDetailsForecastContent result = ContentManager.getForecast();
        if (result == null)
            getWeather();
        return result;
    }

    /**
     * Skipped while there is no content session token, since the forecast call needs an open
     * session.
     */
    private static void getWeather() {
        if (ContentManager.getContentSessionToken() != null) {
            Intent mServiceIntent = new Intent(mAppContext, GeneralApiIntentService.class);
            mServiceIntent.putExtra("ACTION", "getForecast");
            mAppContext.startService(mServiceIntent);
        }
    }

    // Check if exists then return else get the content
    public static OutletSettings getOutletSettings(String outletCode) {
        // A non-null result is returned at once. On a miss the method starts a fetch and returns
        // null, so the caller has to ask again after content arrives. A null outletCode re-runs
        // session initialisation for property-level content.
        OutletSettings outlet = ContentManager.getOutletSettings(outletCode);
        if (outlet != null)
            return outlet;

        Intent mServiceIntent = new Intent(mAppContext, ContentIntentService.class);
        if (outletCode == null) { // Property Info
            mServiceIntent.putExtra("ACTION", "SessionInitialise");
        } else {
            mServiceIntent.putExtra("OUTLET_CODE", outletCode);
            mServiceIntent.putExtra("ACTION", "getOutletContent");
        }
        mAppContext.startService(mServiceIntent);
        return null;
    }

    // GuestAPI region
    public static void guestSignIn(String guestLastName, String guestRoom) {
        // Host service
        Intent loginIntent = new Intent(mAppContext, GuestApiIntentService.class);
        // LAST_NAME and ROOM together identify the guest to GuestApiIntentService.
        loginIntent.putExtra("ACTION", "guestLoginRequest");
        loginIntent.putExtra("LAST_NAME", guestLastName);
        loginIntent.putExtra("ROOM", guestRoom);
        mAppContext.startService(loginIntent);
    }

    public static void guestCheckIn(Context context, String guestLastName, String confirmationNumber) {
        // Host service
        Intent loginIntent = new Intent(context, GuestApiIntentService.class);
        // Checks in by last name plus reservation number rather than room, through the caller's
        // context.
        loginIntent.putExtra("ACTION", "runCheckInRequest");
        loginIntent.putExtra("LAST_NAME", guestLastName);
        loginIntent.putExtra("RESERVATION_NUMBER", confirmationNumber);
        context.startService(loginIntent);
    }

    public static void pairDeviceToRoom(String deviceID, String roomNumber, String pin) {
        // Host service
        Intent intent = new Intent(mAppContext, AssetApiIntentService.class);
        // The PIN goes with the device id and room, so pairing can be checked by
        // AssetApiIntentService; the outcome returns through onDevicePairingSuccess or Failed.
        intent.putExtra("ACTION", "pairDeviceToRoom");
        intent.putExtra("DEVICE_ID", deviceID);
        intent.putExtra("ROOM", roomNumber);
        intent.putExtra("PIN", pin);
        mAppContext.startService(intent);
    }

    public static void checkAssetData(RegisterAssetResponseDetailsAssetContent assetData) {
        // Host service
        Intent intent = new Intent(mAppContext, AssetApiIntentService.class);
        intent.putExtra("ACTION", "initializeSessionByAssetKey");
        intent.putExtra("DEVICE_ID", assetData.assetId);
        intent.putExtra("ASSET_KEY", assetData.assetKey);
        intent.putExtra("ROOM", assetData.roomNumber);
        mAppContext.startService(intent);
    }

    /**
     * Device-side profile lookup, identified by the registered asset's credentials.
     */
    public static void checkGuestCheckInStatus(RegisterAssetResponseDetailsAssetContent assetData) {
        Intent intent = new Intent(mAppContext, AssetApiIntentService.class);
        intent.putExtra("ACTION", "runGetGuestProfile");
        intent.putExtra("DEVICE_ID", assetData.assetId);
        intent.putExtra("ASSET_KEY", assetData.assetKey);
        intent.putExtra("ROOM", assetData.roomNumber);
        mAppContext.startService(intent);
    }

    /**
     * Guest-side profile lookup. getUser() must be non-null, so call it only while signed in;
     * otherwise it throws NullPointerException.
     */
    public static void checkGuestCheckInStatus() {
        Intent intent = new Intent(mAppContext, GuestApiIntentService.class);
        intent.putExtra("ACTION", "runGetGuestProfile");
        intent.putExtra("LAST_NAME", GuestManager.getUser().lastName);
        intent.putExtra("ROOM", GuestManager.getUser().roomNumber);
        mAppContext.startService(intent);
    }

    /**
     * Asset-authenticated variant; GUEST_ID picks which guest's content is fetched.
     */
    static void getGuestContent(RegisterAssetResponseDetailsAssetContent assetData, int guestProfileID) {
        Intent intent = new Intent(mAppContext, AssetApiIntentService.class);
        intent.putExtra("ACTION", "getGuestContent");
        intent.putExtra("DEVICE_ID", assetData.assetId);
        intent.putExtra("ASSET_KEY", assetData.assetKey);
        intent.putExtra("ROOM", assetData.roomNumber);
        intent.putExtra("GUEST_ID", guestProfileID);
        mAppContext.startService(intent);
    }

    /**
     * Guest-authenticated variant; it needs a signed-in guest for the same reason as
     * checkGuestCheckInStatus().
     */
    static void getGuestContent(int guestProfileID) {
        Intent intent = new Intent(mAppContext, GuestApiIntentService.class);
        intent.putExtra("ACTION", "getGuestContent");
        intent.putExtra("LAST_NAME", GuestManager.getUser().lastName);
        intent.putExtra("ROOM", GuestManager.getUser().roomNumber);
        intent.putExtra("GUEST_ID", guestProfileID);
        mAppContext.startService(intent);
    }

    /**
     * Needs a signed-in guest, because getUser() is dereferenced. The intent is built with the
     * caller's context but started through mAppContext.
     */
    public static void checkGuestConversations(Context context) {
        // Host service
        Intent intent = new Intent(context, GuestApiIntentService.class);
        intent.putExtra("ACTION", "getConversations");
        intent.putExtra("LAST_NAME", GuestManager.getUser().lastName);
        intent.putExtra("ROOM", GuestManager.getUser().roomNumber);
        mAppContext.startService(intent);
    }

    /**
     * Picks the identity by mode: non-GV requests use the signed-in guest's last name and room
     * through GuestApiIntentService, and GV requests use the device's asset registration through
     * AssetApiIntentService. A missing identity is reported through onSendMessageFailed instead of
     * starting a service.
     */
    public static void getConversations() {
        Intent mServiceIntent = null;
        if (!ContentManager.isGV()) {
            if (!GuestManager.isSignedIn()) {
                if (mAppContext == null)
                    return;
                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSendMessageFailed("Guest not logged in");
                return;
            }
            // Host service
            mServiceIntent = new Intent(mAppContext, GuestApiIntentService.class);
            mServiceIntent.putExtra("LAST_NAME", GuestManager.getUser().lastName);
            mServiceIntent.putExtra("ROOM", GuestManager.getUser().roomNumber);
        } else {
            RegisterAssetResponseDetailsAssetContent assetData = ContentManager.getAssetRegistration();
            if (assetData == null) {
                if (mAppContext == null)
                    return;
                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSendMessageFailed("Guest not logged in");
                return;
            }
            // Host service
            mServiceIntent = new Intent(mAppContext, AssetApiIntentService.class);
            mServiceIntent.putExtra("DEVICE_ID", assetData.assetId);
            mServiceIntent.putExtra("ASSET_KEY", assetData.assetKey);
            mServiceIntent.putExtra("ROOM", assetData.roomNumber);
        }
        // ACTION is added after the branch because both services take the same action name.
        mServiceIntent.putExtra("ACTION", "getConversations");
        mAppContext.startService(mServiceIntent);
    }

    /**
     * Same identity choice as getConversations, with MESSAGE_CODE naming the message to mark read.
     */
    public static void markMessageAsRead(String messageCode) {
        Intent mServiceIntent = null;
        if (!ContentManager.isGV()) {
            if (!GuestManager.isSignedIn()) {
                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSendMessageFailed("Guest not logged in");
                return;
            }
            // Host service
            mServiceIntent = new Intent(mAppContext, GuestApiIntentService.class);
            mServiceIntent.putExtra("LAST_NAME", GuestManager.getUser().lastName);
            mServiceIntent.putExtra("ROOM", GuestManager.getUser().roomNumber);
        } else {
            RegisterAssetResponseDetailsAssetContent assetData = ContentManager.getAssetRegistration();
            if (assetData == null) {
                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSendMessageFailed("Guest not logged in");
                return;
            }
            // Host service
            mServiceIntent = new Intent(mAppContext, AssetApiIntentService.class);
            mServiceIntent.putExtra("DEVICE_ID", assetData.assetId);
            mServiceIntent.putExtra("ASSET_KEY", assetData.assetKey);
            mServiceIntent.putExtra("ROOM", assetData.roomNumber);
        }
        mServiceIntent.putExtra("ACTION", "markMessageAsRead");
        mServiceIntent.putExtra("MESSAGE_CODE", messageCode);
        mAppContext.startService(mServiceIntent);
    }

    /**
     * Same identity choice as getConversations.
     */
    public static void sendMessage(String outletCode, String conversationCode, String messageContent) {
        Intent mServiceIntent = null;
        if (!ContentManager.isGV()) {
            if (!GuestManager.isSignedIn()) {
                if (mAppContext == null)
                    return;
                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSendMessageFailed("Guest not logged in");
                return;
            }
            // Host service
            mServiceIntent = new Intent(mAppContext, GuestApiIntentService.class);
            mServiceIntent.putExtra("LAST_NAME", GuestManager.getUser().lastName);
            mServiceIntent.putExtra("ROOM", GuestManager.getUser().roomNumber);
        } else {
            RegisterAssetResponseDetailsAssetContent assetData = ContentManager.getAssetRegistration();
            if (assetData == null) {
                if (mAppContext == null)
                    return;
                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSendMessageFailed("Guest not logged in");
                return;
            }
            // Host service
            mServiceIntent = new Intent(mAppContext, AssetApiIntentService.class);
            mServiceIntent.putExtra("DEVICE_ID", assetData.assetId);
            mServiceIntent.putExtra("ASSET_KEY", assetData.assetKey);
            mServiceIntent.putExtra("ROOM", assetData.roomNumber);
        }
        // A null conversationCode starts a new conversation with the outlet; otherwise the message
        // joins the existing one.
        if (conversationCode == null)
            mServiceIntent.putExtra("ACTION", "createConversation");
        else
            mServiceIntent.putExtra("ACTION", "sendMessage");

        // All three extras are always sent, so a create request carries a null CONVERSATION_CODE.
        mServiceIntent.putExtra("CONVERSATION_CODE",conversationCode);
        mServiceIntent.putExtra("OUTLET_CODE",outletCode);
        mServiceIntent.putExtra("MESSAGE_CONTENT",messageContent);
        mAppContext.startService(mServiceIntent);
    }

    public static void onMessageFailed(String errorCode) {
        if (mAppContext == null)
            return;
        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onSendMessageFailed(errorCode);
    }

    /**
     * Returns 0 whenever no guest is signed in, including on GV devices, before the count is read
     * from ContentManager.
     */
    public static int getNumberOfUnreadMessages() {
        if (!GuestManager.isSignedIn())
            return 0;
        return ContentManager.getNumberOfUnreadMessages();
    }

    /**
     * Same identity choice, but missing identity is reported through onGuestOrderHistoryFailed.
     */
    public static void getOrderHistory() {
        Intent mServiceIntent = null;
        if (!ContentManager.isGV()) {
            if (!GuestManager.isSignedIn()) {
                if (mAppContext == null)
                    return;
                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onGuestOrderHistoryFailed("Guest not logged in");
                return;
            }
            // Host service
            mServiceIntent = new Intent(mAppContext, GuestApiIntentService.class);
            mServiceIntent.putExtra("LAST_NAME", GuestManager.getUser().lastName);
            mServiceIntent.putExtra("ROOM", GuestManager.getUser().roomNumber);
        } else {
            RegisterAssetResponseDetailsAssetContent assetData = ContentManager.getAssetRegistration();
            if (assetData == null) {
                if (mAppContext == null)
                    return;
                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onGuestOrderHistoryFailed("Guest not logged in");
                return;
            }
            // Host service
            mServiceIntent = new Intent(mAppContext, AssetApiIntentService.class);
            mServiceIntent.putExtra("DEVICE_ID", assetData.assetId);
            mServiceIntent.putExtra("ASSET_KEY", assetData.assetKey);
            mServiceIntent.putExtra("ROOM", assetData.roomNumber);
        }
        mServiceIntent.putExtra("ACTION", "getOrderHistory");
        mAppContext.startService(mServiceIntent);
    }

    /**
     * Same identity choice; missing identity goes to onSectionEncryptedURLFailed, and the URL
     * returns through onSectionEncryptedURLReceived.
     */
    public static void getSectionEncryptedURL(String sectionCode) {
        Intent mServiceIntent = null;
        if (!ContentManager.isGV()) {
            if (!GuestManager.isSignedIn()) {
                if (mAppContext == null)
                    return;
                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSectionEncryptedURLFailed("Guest not logged in");
                return;
            }
            // Host service
            mServiceIntent = new Intent(mAppContext, GuestApiIntentService.class);
            mServiceIntent.putExtra("LAST_NAME", GuestManager.getUser().lastName);
            mServiceIntent.putExtra("ROOM", GuestManager.getUser().roomNumber);
        } else {
            RegisterAssetResponseDetailsAssetContent assetData = ContentManager.getAssetRegistration();
            if (assetData == null) {
                if (mAppContext == null)
                    return;
                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSectionEncryptedURLFailed("Guest not logged in");
                return;
            }
            // Host service
            mServiceIntent = new Intent(mAppContext, AssetApiIntentService.class);
            mServiceIntent.putExtra("DEVICE_ID", assetData.assetId);
            mServiceIntent.putExtra("ASSET_KEY", assetData.assetKey);
            mServiceIntent.putExtra("ROOM", assetData.roomNumber);
        }
        mServiceIntent.putExtra("SECTION_CODE", sectionCode);
        mServiceIntent.putExtra("ACTION", "getSectionEncryptedURL");
        mAppContext.startService(mServiceIntent);
    }
    // REGION Alarms / Reminders

    // Before 6:00 the first alarm is at 5:59:59, before 12:00 at 11:59:59,
    // before 18:00 at 17:59:59, otherwise at 23:59:59
    public static void scheduleGuestWelcomeMessageAlarm(int repeatIntervalHours) {
        // Any earlier welcome alarm is cancelled first, so repeated calls never stack alarms.
        if (alarmGuestWelcomeMessageAlarmMgr != null) {
            alarmGuestWelcomeMessageAlarmMgr.cancel(alarmGuestWelcomeMessageAlarmIntent);
        }
        alarmGuestWelcomeMessageAlarmMgr = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mAppContext, GuestWelcomeMessageReceiver.class);
        // Request code 0 with no flags reuses a matching pending intent if one exists, and it also
        // matches the intent cancelled above.
        alarmGuestWelcomeMessageAlarmIntent = PendingIntent.getBroadcast(mAppContext, 0, intent, 0);

        Calendar calendar = Calendar.getInstance();

        // Example: at 14:20 the hour is 14, so alarmStartHour is 17 and the first alarm is
        // 17:59:59 today. At 23:10 it is 23:59:59 today. The start never falls before the current
        // hour.
        int now = calendar.get(Calendar.HOUR_OF_DAY);
        int alarmStartHour = 23;
        if (now < 6)
            alarmStartHour = 5;
        else if (now < 12) {
            alarmStartHour = 11;
        } else if (now < 18) {
            alarmStartHour = 17;
        }

        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, alarmStartHour);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);

        if (alarmGuestWelcomeMessageAlarmMgr != null) {
            // The interval is repeatIntervalHours hours in ms, computed in int. Example: 6 gives
            // 21600000 ms.
            alarmGuestWelcomeMessageAlarmMgr.setRepeating(
                    AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 60 * 60 * 1000 * repeatIntervalHours,
                    alarmGuestWelcomeMessageAlarmIntent);
        }
    }

    /**
     * GV only. Cancelling with an equal pending intent (same receiver and request code) before
     * rescheduling means each call restarts polling at the latest frequency. The first broadcast
     * is due immediately.
     */
    public static void registerWeatherAlarm() {
        if (mAppContext == null)
            return;
        if (isGV()) {
            Intent mServiceIntent = new Intent(mAppContext, WeatherAlarmReceiver.class);
            PendingIntent weatherPendingIntent = PendingIntent.getBroadcast(mAppContext, weatherAlertId, mServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (weatherAlarmManager != null)
                weatherAlarmManager.cancel(weatherPendingIntent);
            weatherAlarmManager = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);
            int weatherPollingFrequencyInMinutes = ContentManager.getWeatherPollingFrequencyInMinutes();
            // Example: a polling frequency of 30 gives 60*1000*30 = 1800000 ms between weather
            // broadcasts.
            long timeDelayInMilliseconds = 60 * 1000 * weatherPollingFrequencyInMinutes;
            weatherAlarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), timeDelayInMilliseconds, weatherPendingIntent);
        }
    }

    /**
     * Runs once until removeGuestConversationsAlarm clears the field. It polls at once and then
     * every pollingFrequency minutes.
     */
    private static void scheduleGuestConversationsAlarm(int pollingFrequency) {
        if (mAppContext == null) return;

        if (guestConversationsAlarmManager == null) {
            Intent alarmIntent = new Intent(mAppContext, GuestConversationsAlarmReceiver.class);
            guestConversationsPendingIntent = PendingIntent.getBroadcast(mAppContext, guestConversationsAlertId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            guestConversationsAlarmManager = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);
            long timeDelayInMilliseconds = 60 * 1000 * pollingFrequency;
            guestConversationsAlarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), timeDelayInMilliseconds, guestConversationsPendingIntent);
        }

    }

    /**
     * Clears the fields so the next sign-in can schedule polling again.
     */
    private static void removeGuestConversationsAlarm() {
        if (guestConversationsAlarmManager != null) {
            guestConversationsAlarmManager.cancel(guestConversationsPendingIntent);
            guestConversationsAlarmManager = null;
            guestConversationsPendingIntent = null;
        }
    }

    /**
     * A null service leaves mRoomCheckInAlarm null, so a later call tries again. The poll fires
     * immediately and then every pollingFrequencyInMinutes minutes.
     */
    private static void scheduleRoomCheckInAlarm(int pollingFrequencyInMinutes) {
        if (mAppContext == null) return;

        if (mRoomCheckInAlarm == null) {
            mRoomCheckInAlarm = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);
            if (mRoomCheckInAlarm != null) {
                Intent alarmIntent = new Intent(mAppContext, RoomCheckInAlarmReceiver.class);
                roomCheckInPendingIntent = PendingIntent.getBroadcast(mAppContext, 0, alarmIntent, 0);

                // Set the alarm
                mRoomCheckInAlarm.setRepeating(
                        AlarmManager.RTC,
                        System.currentTimeMillis(),
                        pollingFrequencyInMinutes * 60 * 1000,
                        roomCheckInPendingIntent);
            }
        }
    }

    /**
     * Cancels with the stored pending intent and clears both fields so scheduleRoomCheckInAlarm
     * can run again.
     */
    private static void removeRoomCheckInAlarm() {
        if (mRoomCheckInAlarm != null) {
            mRoomCheckInAlarm.cancel(roomCheckInPendingIntent);
            mRoomCheckInAlarm = null;
            roomCheckInPendingIntent = null;
        }
    }

    /**
     * Started once per process for a minute-by-minute clock tick, with no removal method.
     */
    public static void createClock() {
        if (mGuestClockManager == null) {
            mGuestClockManager = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(mAppContext, GuestClockAlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mAppContext, guestClockAlertId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Date d = new Date();
            // Start at the beginning of the current minute
            long startTimeInMilliseconds = d.getTime() - (d.getTime() % DateUtils.MINUTE_IN_MILLIS);
            // Set the alarm for every minute
            long intervalInMilliseconds = 60 * 1000;
            // The start is rounded down to the minute and so lies in the past; AlarmManager
            // delivers the first tick right away. Example: 10:15:42.300 becomes 10:15:00.000, and
            // the next tick is 10:16:00.
            mGuestClockManager.setRepeating(AlarmManager.RTC, startTimeInMilliseconds, intervalInMilliseconds, pendingIntent);
        }
    }

    public static boolean isAlarmSet() {
        return alarmSet;
    }

    public static Date getAlarmTime() {
        return alarmTime;
    }

    /**
     * A single one-shot alarm: the fixed request code with FLAG_UPDATE_CURRENT makes a new time
     * replace the previous one. When isSet is true, time must be non-null. Below Lollipop the
     * method returns before alarmSet and alarmTime change.
     */
    public static void setGuestAlarm(boolean isSet, Date time) {
        if (mGuestAlarmManager == null)
            mGuestAlarmManager = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        Intent alarmIntent = new Intent(mAppContext, GuestAlarmAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mAppContext, guestAlarmAlertId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (isSet) {
            alarmTime = time;
            if (mGuestAlarmManager != null)
                mGuestAlarmManager.set(AlarmManager.RTC, time.getTime(), pendingIntent);
        } else {
            alarmTime = null;
            if (mGuestAlarmManager != null)
                mGuestAlarmManager.cancel(pendingIntent);
        }
        // Recorded after scheduling, so isAlarmSet reflects the last call that got past the
        // version check.
        alarmSet = isSet;
    }

    /**
     * Called on each clock tick; the Application class must implement GuestAlarmListener or the
     * cast throws.
     */
    public static void updateGuestClock() {
        if (mAppContext == null)
            return;
        guestAlarmListener = (GuestAlarmListener) mAppContext;
        guestAlarmListener.onGuestClockUpdate();
    }

    /**
     * Logs the trigger time, then forwards to the same GuestAlarmListener cast as
     * updateGuestClock.
     */
    public static void runGuestAlarm() {
        DebugLog.d(TAG, "runGuestAlarm " + new Date().toString());
        if (mAppContext == null)
            return;
        guestAlarmListener = (GuestAlarmListener) mAppContext;
        guestAlarmListener.onGuestAlarmTriggered();
    }

    /*********************************************************************************/

    public static boolean isDraftMode() {
        // Draft mode is stored in ContentManager; this accessor and setDraftMode only forward.
        return ContentManager.isDraftMode();
    }

    public static void setDraftMode(boolean value) {
        ContentManager.setDraftMode(value);
    }

}
