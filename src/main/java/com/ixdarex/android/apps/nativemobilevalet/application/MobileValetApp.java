/*
 * Application object that starts App Center, preferences and property settings when the process
 * starts, then configures the guest backend through GuestManager. It is the listener for content,
 * cart, translation, service, alarm and VOIP callbacks, and most of them are forwarded as
 * in-process local broadcasts. Each broadcast uses the TO_MAINACTIVITY action, an integer "ACTION"
 * code and an optional "VALUE" string. VOIP events that arrive as local broadcasts on
 * "BROADCASTING_VOIP_TO_APP" become Handler messages for MyHandler, which opens call screens and
 * records missed calls in a database through RxJava. Static fields hold the VOIP manager, the
 * cached device id and the PBX health status. The VOIP wrapper methods do nothing until
 * initializeVOIP has created the manager.
 */
package com.ixdarex.android.apps.nativemobilevalet.application;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.ixdarex.android.apps.mobile_key.MobileKeyManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestOrderContent;
import com.ixdarex.android.apps.mobilevalethelper.library.CartManagerListener.CartManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.library.ContentManagerListener.ContentManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.library.GuestAlarmListener;
import com.ixdarex.android.apps.mobilevalethelper.library.ServiceManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.library.TranslationManagerListener.TranslationManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.MyLifecycleHandler;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.IncomingCallActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PBXHealthStatus;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneMissedCall;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneMissedCallDBClient;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneStatus;
import com.ixdarex.android.apps.nativemobilevalet.receiver.BackgroundImagesManagerReceiver;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.ixdarex.android.apps.voip.VOIPInterface;
import com.ixdarex.android.apps.voip.VOIPManager;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.squareup.picasso.Picasso;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.UUID;

public class MobileValetApp extends BaseApplication implements ContentManagerListener, CartManagerListener,
        TranslationManagerListener, ServiceManagerListener, GuestAlarmListener, VOIPInterface {

    private final static String TAG = MobileValetApp.class.getName();
    /**
     * Action string for every broadcast sent by this class and by MyHandler; a receiver filters on
     * it and then tells events apart by the "ACTION" int extra.
     */
    private static final String TO_MAINACTIVITY = "com.ixdarex.android.apps.nativemobilevalet.broadcastreceiver.to.activity";
    public static MobileKeyManager mMobileKeyManager = null;

    //  VOIP
    private static VOIPManager mVOIPManager = null;

    /**
     * Cache for getDeviceId_2; it stays null until the first call and then holds the persisted id
     * for the life of the process.
     */
    private static String mDeviceId = null;
    /**
     * Set in onCreate to getApplicationContext(), which is overridden below to return this, so it
     * is the application itself. MyHandler starts activities through it, so it must be set before
     * any VOIP message is handled.
     */
    public Context mAppContext = null;
    public static PhoneStatus mPhoneStatus = PhoneStatus.offline;

    /**
     * Starts as failed and is changed only by the VOIP callbacks below; it is static so
     * getVOIPHealth can read it without an instance.
     */
    private static PBXHealthStatus mPBXHealthStatus = PBXHealthStatus.failed;
    public Picasso picasso = null;

    /**
     * MyHandler calls the no-argument Handler constructor, which binds to the looper of the
     * constructing thread; the Application object is built on the main thread, so messages are
     * handled there.
     */
    private final MyHandler messagesDisplayHandler = new MyHandler(this);

    /**
     * Kept with the pending intent below so that a later setAlarmForBackgroundImages call can
     * cancel the alarm set earlier.
     */
    private AlarmManager mBackgroundImagesAlarmMarager = null;

    private PendingIntent mBackgroundImagesPendingIntent = null;

    /**
     * Runs the setup in a fixed order: lifecycle tracking, optional App Center, context and
     * Picasso, preferences, property settings, then the guest backend.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Registered first so that the handler sees every activity created after this point.
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());

        String appCenterId = BuildConfig.APP_CENTER_SECRET;
        // An empty or null secret skips App Center, so analytics and crash reporting are off for
        // that build.
        if (!TextUtils.isEmpty(appCenterId)) {
            AppCenter.start(this, appCenterId,
                    Analytics.class, Crashes.class);
        }

        mAppContext = getApplicationContext();
        picasso = Picasso.get();

        // Preferences must be ready before getDeviceId_2 is called, because that method reads and
        // writes through Prefs.
        Prefs.initPrefs(this);

        // Tablet mode is on for room builds, or when the isTablet resource is true for the current
        // screen.
        PropertyUtils.initialize(this, BuildConfig.PROPERTY_CODE,
                BuildConfig.IS_Room || getResources().getBoolean(R.bool.isTablet));
        PropertyUtils.setLowResTablet(getResources().getBoolean(R.bool.isLowResTablet));

        initializeProperty(BuildConfig.PROPERTY_CODE);
    }

    /**
     * Resolves the API key and app token for a property, chooses the app type from build flags and
     * initializes GuestManager. It can then schedule the welcome alarm and register the VOIP
     * receiver.
     */
    public void initializeProperty(String property) {
        String apiKey = null;
        String token = null;

        // Only brand apps look up per-property credentials; other builds go straight to the
        // fallbacks below.
        if (BuildConfig.IS_BRAND_APP) {
            apiKey = PropertyUtils.getAPIManagementKey(this, property);
            token = PropertyUtils.getAppToken(this, property);
        }

        // A null token, including any token that was not looked up, is replaced by this fixed
        // literal.
        if (token == null) {
            token = "YOUR_APP_TOKEN";
        }

        // A missing per-property key falls back to the key compiled into the build.
        if (apiKey == null) {
            apiKey = BuildConfig.API_MANAGEMENT_KEY;
        }

        GuestManager.APP_TYPE appType = GuestManager.APP_TYPE.PROPERTY_APP;

        // IS_Table is checked first, so a build with both flags set gets FnB_APP.
        if (BuildConfig.IS_Table) {
            appType = GuestManager.APP_TYPE.FnB_APP;
        } else if (BuildConfig.IS_Associate_APP) {
            appType = GuestManager.APP_TYPE.Associate_APP;
        }

        // Any exception from initialization is printed and swallowed, so the welcome alarm and
        // VOIP steps below still run.
        try {
            GuestManager.initialize(this, BuildConfig.ENVIRONMENT_NAME, apiKey, property, token, appType, BuildConfig.IS_Room);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (BuildConfig.IS_WELCOME_ON_HOMEPAGE) {
            GuestManager.scheduleGuestWelcomeMessageAlarm(6);
        }

        // Each run of this method registers a new receiver on the VOIP action; each receiver posts
        // every broadcast it gets to messagesDisplayHandler.
        if (BuildConfig.IS_VOIP) {
            BroadcastReceiver receiver = new VOIPMessageReceiverListener();
            LocalBroadcastManager
                    .getInstance(this)
                    .registerReceiver(receiver,
                            new IntentFilter("BROADCASTING_VOIP_TO_APP"));
        }
    }

    @Override
    public void onTerminate() {
        // The VOIP manager is told to shut down only when it was created by initializeVOIP.
        if (BuildConfig.IS_VOIP) {
            if (mVOIPManager != null) {
                mVOIPManager.onTerminate();
            }
        }

        super.onTerminate();

    }

    /**
     * The first call reads DEVICE_ID, with a fresh random UUID as the default, and writes the
     * result back so the same id is returned after a restart. Later calls return the static cache
     * without touching preferences. Prefs must already be initialized.
     */
    public static String getDeviceId_2() {

        if (mDeviceId == null) {
            mDeviceId = Prefs.getString("DEVICE_ID", UUID.randomUUID().toString());
            Prefs.putString("DEVICE_ID", mDeviceId);
        }
        return mDeviceId;
    }

    /**
     * Returns false when the device has no adapter, when the adapter is off, or when the query
     * throws.
     */
    public static boolean isBlueToothEnabled() {
        try {
            BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            return ((bt != null) && bt.isEnabled());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void registerWeatherAlarm(String appToken) {
        // Table builds never register the weather alarm.
        if (BuildConfig.IS_Table) {
            return;
        }

        GuestManager.registerWeatherAlarm();
    }

    @Override
    public void onLowMemory() {
        // The guest layer is told about low memory before the framework's own handling runs.
        DebugLog.e(TAG, "onLowMemory");

        GuestManager.onLowMemory();

        super.onLowMemory();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * The cast works because getApplicationContext returns this application object; it is used to
     * reach the instance from any context.
     */
    public static MobileValetApp get(final Context context) {
        return (MobileValetApp) context.getApplicationContext();
    }

    /**
     * Sends in-process only, through LocalBroadcastManager; VALUE may be null when an event
     * carries no detail.
     */
    protected void broadcastIntent(String broadcastReceiver, int code, String value) {
        Intent intent = new Intent(broadcastReceiver);
        intent.putExtra("ACTION", code);
        intent.putExtra("VALUE", value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Codes in the 500s report session and content failures; the codes from 1000 up report content
     * readiness and download progress.
     */
    @Override
    public void onAppTokenMissing() {
        DebugLog.e(TAG, "onAppTokenMissing");

        broadcastIntent(TO_MAINACTIVITY, 500, null);
    }

    @Override
    public void onSessionInitializationError(String errorMessage) {
        broadcastIntent(TO_MAINACTIVITY, 501, errorMessage);
    }

    @Override
    public void onConnectionFailed() {
        broadcastIntent(TO_MAINACTIVITY, 502, null);
    }

    @Override
    public void onContentVersionValid() {
        broadcastIntent(TO_MAINACTIVITY,
                1000, null);
    }

    @Override
    public void onNoDeliveryLocationsAvailable() {
        broadcastIntent(TO_MAINACTIVITY,
                1012, null);
    }

    @Override
    public void onDownloadProgressUpdate(String progress) {
        broadcastIntent(TO_MAINACTIVITY,
                1013, progress);
    }

    @Override
    public void onHomePageContentReady() {

    }

    @Override
    public void onContentReady() {
        broadcastIntent(TO_MAINACTIVITY,
                1001, null);
    }

    @Override
    public void onOutletContentReady() {
        broadcastIntent(TO_MAINACTIVITY,
            1011, null);
    }

    @Override
    public void onContentFailed(String failedCause) {
        broadcastIntent(TO_MAINACTIVITY,
                504,
                failedCause);
    }

    @Override
    public void onUpdateLanguageSettingsSucceeded(Language language) {
        broadcastIntent(TO_MAINACTIVITY,
                231,
                null);
    }

    @Override
    public void onUpdateLanguageSettingsFailed() {
        DebugLog.d(TAG, "onUpdateLanguageSettingsFailed");

        broadcastIntent(TO_MAINACTIVITY,
                232,
                null);
    }

    @Override
    public void onWeatherForecastUpdates() {
        broadcastIntent(TO_MAINACTIVITY,
                102,
                null);
    }

    @Override
    public void onGuestSignedInSuccess() {
        broadcastIntent(TO_MAINACTIVITY,
                220,
                null);
    }

    @Override
    public void onGuestSignedInFailed(String errorMessage) {
        broadcastIntent(TO_MAINACTIVITY,
                221,
                errorMessage);
    }

    @Override
    public void onCheckInSuccess() {
        broadcastIntent(TO_MAINACTIVITY,
                295,
                null);
    }

    @Override
    public void onCheckInFailed(String errorType) {
        broadcastIntent(TO_MAINACTIVITY,
                296,
                errorType);
    }

    @Override
    public void onCheckoutSuccess() {
        broadcastIntent(TO_MAINACTIVITY,
                297,
                null);
    }

    @Override
    public void onCheckoutFailed(String errorType) {
        broadcastIntent(TO_MAINACTIVITY,
                298,
                errorType);
    }

    @Override
    public void onWelcomeMessageAlarmTriggered() {
        broadcastIntent(TO_MAINACTIVITY,
                270,
                null);
    }

    @Override
    public void onGuestCheckedOut() {
        broadcastIntent(TO_MAINACTIVITY,
                221,
                null);
    }

    @Override
    public void onLanguageUpdated() {
        broadcastIntent(TO_MAINACTIVITY,
                230,
                null);
    }

    @Override
    public void onDevicePairingSuccess(String guestGroup) {
        broadcastIntent(TO_MAINACTIVITY,
                240,
                guestGroup);
    }

    @Override
    public void onDevicePairingFailed(String errorType) {
        broadcastIntent(TO_MAINACTIVITY,
                241,
                errorType);
    }

    @Override
    public void onDevicePairingRevoked(String errorType) {
        broadcastIntent(TO_MAINACTIVITY,
                242,
                errorType);
    }

    @Override
    public void onGuestConversationsSuccess() {
        broadcastIntent(TO_MAINACTIVITY,
                190,
                null);
    }

    @Override
    public void onGuestConversationsFailed(String errorType) {
        broadcastIntent(TO_MAINACTIVITY,
                191,
                errorType);
    }

    @Override
    public void onCreateConversationSuccess() {
        broadcastIntent(TO_MAINACTIVITY,
                192,
                null);
    }

    @Override
    public void onCreateConversationFailed(String errorType) {
        broadcastIntent(TO_MAINACTIVITY,
                193,
                errorType);
    }

    @Override
    public void onSendMessageSuccess() {
        broadcastIntent(TO_MAINACTIVITY,
                194,
                null);
    }

    @Override
    public void onSendMessageFailed(String errorType) {
        broadcastIntent(TO_MAINACTIVITY,
                195,
                errorType);
    }

    @Override
    public void notifyNewMessages(int newMessageCount) {
        broadcastIntent(TO_MAINACTIVITY,
                196,
                String.valueOf(newMessageCount));
    }

    @Override
    public void onAddToBasketSucceed() {
        broadcastIntent(TO_MAINACTIVITY,
                211,
                null);
    }

    @Override
    public void onAddToCartFailed(int errorCode, ArrayList<Integer> items, int relatedCartID, ShoppingCartItem shoppingcartItem) {

    }

    @Override
    public void onItemAddToCartSucceeded(CategoryItem item, int order) {

    }

    @Override
    public void onSubmitCartSucceed(GuestOrderContent content) {
        broadcastIntent(TO_MAINACTIVITY,
                212,
                null);
    }

    @Override
    public void onSubmitCartFailed(String errorType) {
        broadcastIntent(TO_MAINACTIVITY,
                210,
                errorType);

    }

    @Override
    public void onNonVerifiedOrderSucceed(GuestOrderContent content) {
        broadcastIntent(TO_MAINACTIVITY,
                213,
                null);
    }

    @Override
    public void onNonVerifiedOrderSucceed() {
        broadcastIntent(TO_MAINACTIVITY,
                213,
                null);
    }

    @Override
    public void onPostServiceRequestSuccess(boolean appendOrderStatus) {
        if (appendOrderStatus) {
            broadcastIntent(TO_MAINACTIVITY,
                    214,
                    null);
        } else {
            broadcastIntent(TO_MAINACTIVITY,
                    215,
                    null);
        }
    }

    @Override
    public void onPostServiceRequestFailed(String errorType) {
        broadcastIntent(TO_MAINACTIVITY,
                216,
                errorType);
    }

    @Override
    public void onGuestOrderHistorySuccess() {
        broadcastIntent(TO_MAINACTIVITY,
                217,
                null);
    }

    @Override
    public void onPostServiceRequestFailed(int errorCode, ArrayList<Integer> ids, CategoryItem categoryItem) {

    }

    @Override
    public void onNewMessageNotification() {
        if (ContentManager.isGV()) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.newmessage);
            // Each player frees itself once the sound has played.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }

    @Override
    public void onSectionEncryptedURLReceived(String url) {
        broadcastIntent(TO_MAINACTIVITY,
                250,
                url);
    }

    @Override
    public void onSectionEncryptedURLFailed(String errorType) {
        broadcastIntent(TO_MAINACTIVITY,
                251,
                errorType);
    }

    @Override
    public void onGuestOrderHistoryFailed(String errorType) {
        broadcastIntent(TO_MAINACTIVITY,
                218,
                errorType);
    }

    @Override
    public void onGuestClockUpdate() {
        broadcastIntent(TO_MAINACTIVITY,
                260,
                null);
    }

    @Override
    public void onGuestAlarmTriggered() {
        broadcastIntent(TO_MAINACTIVITY,
                261,
                null);
    }

    // VOIP Stuff

    public static class MyHandler extends Handler {

        /**
         * Strong reference to the application; MyHandler is a static nested class, so this field
         * is its only way to reach the app's context.
         */
        MobileValetApp app;
        /**
         * Collects the database subscriptions started by addMissedCall, saveMissedCall and
         * updateMissedCallCount.
         */
        private CompositeDisposable compositeDisposable = new CompositeDisposable();
        /**
         * Contact from the latest 487 message; addMissedCall copies it before starting its lookup.
         */
        private String mRemoteContact = null;
        /**
         * Shared by the switch branches and by the asynchronous completion callbacks, each of
         * which overwrites it before use.
         */
        private Intent intent;

        MyHandler(MobileValetApp app) {
            this.app = app;
        }

        @Override
        public void handleMessage(Message msg) {
            DebugLog.d(TAG, "handleMessage");
            Bundle bundle = msg.getData();
            String value = bundle.getString("VALUE");

            switch (msg.what) {
                // incoming call
                case 101:
                    DebugLog.d(TAG, "BroadcastVOIP_OnIncomingCall");
                    intent = new Intent(app, IncomingCallActivity.class);
                    intent.putExtra("REMOTE_CONTACT", value);
                    // A new-task flag is required when starting an activity from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.mAppContext.startActivity(intent);
                    break;

                // remote side ended the call
                case 487:
                    DebugLog.d(TAG, "BroadcastVOIP_OnAcceptEndCall");
                    // The contact is stored before addMissedCall reads it. The 302 broadcast from
                    // onRemoteEndCall goes out before the lookup result is delivered, because that
                    // result is posted to the main thread, which is still busy in this method.
                    mRemoteContact = value;
                    PropertyUtils.isNewPhoneMissedCallSelected = false;
                    addMissedCall();
                    this.onRemoteEndCall();
                    break;

                // call ended
                case 200:
                    DebugLog.d(TAG, "BroadcastVOIP_OnEndCall");
                    intent = new Intent(app, PhoneActivity.class);
                    // CLEAR_TOP brings an existing PhoneActivity to the front and removes the
                    // activities above it in its task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    app.mAppContext.startActivity(intent);
                    break;
            }
        }

        /**
         * Tells the main activity with code 302 that the remote side ended the call; no VALUE is
         * sent.
         */
        public void onRemoteEndCall() {
            DebugLog.e(TAG, "onRemoteEndCall()");
            broadcastIntent(TO_MAINACTIVITY,
                    302,
                    null);
        }

        /**
         * Same format as the outer broadcastIntent, but it goes through app because a static
         * nested class has no outer instance.
         */
        protected void broadcastIntent(String broadcastReceiver, int code, String value) {
            Intent intent = new Intent(broadcastReceiver);
            intent.putExtra("ACTION", code);
            intent.putExtra("VALUE", value);
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        }

        /**
         * Inserts a first missed-call row for remoteContact with count 1, then reopens
         * PhoneActivity. The contact is stored as both the display name and the number.
         */
        private void saveMissedCall(String remoteContact) {

            // On API levels below 26, java.time is not used and the stored time stays an empty
            // string. In an English locale the pattern gives, for example, "Mar 04 09:05 PM".
            String formattedDate = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MMM dd hh:mm a");
                ZonedDateTime now = ZonedDateTime.now();
                formattedDate = dtf.format(now);
            }

            PhoneMissedCall phoneMissedCall = new PhoneMissedCall();
            phoneMissedCall.call_missed_time = formattedDate;
            phoneMissedCall.display_name = remoteContact;
            // Rows inserted here are always marked as internal calls with a count of 1.
            phoneMissedCall.internal_call = true;
            phoneMissedCall.count = 1;
            phoneMissedCall.phone_number = remoteContact;

            // The insert runs on the io scheduler and completion is delivered on the main thread,
            // where PhoneActivity is opened.
            compositeDisposable.add(Completable
                    .fromAction(() -> PhoneMissedCallDBClient.getInstance(app)
                            .getPhoneCallMissedDB()
                            .phoneCallMissedDao()
                            .insert(phoneMissedCall))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            intent = new Intent(app, PhoneActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            app.mAppContext.startActivity(intent);
                        }

                        // An insert error is dropped, so no row is written and PhoneActivity is
                        // not opened.
                        @Override
                        public void onError(Throwable e) {
                        }
                    }));
        }

        /**
         * Raises the stored count by one and replaces the time with the current "HH:mm"; for
         * example, count 2 at 21:05 writes 3 and "21:05". On API levels below 26 the time becomes
         * an empty string, and the format is time-only, unlike the date-and-time format used on
         * insert.
         */
        private void updateMissedCallCount(int count, String remoteContact) {
            String formattedTime = "";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm");
                LocalTime time = LocalTime.now();
                formattedTime = time.format(timeFormatter);
            }

            // Both values are computed into locals before the lambda, because formattedTime is
            // reassigned above and a lambda can capture only effectively final locals.
            int newCount = count + 1;
            final String newTime = formattedTime;

            compositeDisposable.add(Completable
                    .fromAction(() -> PhoneMissedCallDBClient.getInstance(app)
                            .getPhoneCallMissedDB()
                            .phoneCallMissedDao()
                            .update(newCount, newTime, remoteContact))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            intent = new Intent(app, PhoneActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            app.mAppContext.startActivity(intent);
                        }

                        // An update error is dropped, so the count stays unchanged and
                        // PhoneActivity is not opened.
                        @Override
                        public void onError(Throwable e) {

                        }
                    }));
        }

        /**
         * Looks up an existing row for mRemoteContact. If one is found, handleResult increments
         * its count. If none exists, switchIfEmpty inserts a new row through saveMissedCall.
         * Maybe.fromAction completes empty, so handleResult is not called for a newly inserted
         * row. The contact is kept for this lookup, as the next call may replace mRemoteContact.
         */
        private void addMissedCall() {
            final String remoteContact = mRemoteContact;
            compositeDisposable.add(PhoneMissedCallDBClient
                    .getInstance(app)
                    .getPhoneCallMissedDB()
                    .phoneCallMissedDao()
                    .getMissedCall(remoteContact)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(o -> handleSubscriptionChange(true))
                    .doOnTerminate(() -> handleSubscriptionChange(false))
                    .switchIfEmpty(Maybe.fromAction(() -> saveMissedCall(remoteContact)))
                    .subscribe(missedCall -> handleResult(missedCall), throwable -> handleError(throwable))
            );
        }

        /**
         * Passes the stored count and number on; a row with count 1 becomes 2.
         */
        private void handleResult(PhoneMissedCall call) {
            updateMissedCallCount(call.count, call.phone_number);
        }

        /**
         * Lookup errors end here: no row is written or updated and no screen is opened.
         */
        private void handleError(Throwable error) {
            error.getMessage();
        }

        private void handleSubscriptionChange(boolean isSubscribed) {

        }

    }

    /**
     * Inner class so that it can reach messagesDisplayHandler. It copies the ACTION int into
     * msg.what, defaulting to 0 when missing, and VALUE into the bundle. Handling then moves to
     * the handler's looper thread, outside the receiver callback.
     */
    protected class VOIPMessageReceiverListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("ACTION", 0);
            String value = intent.getStringExtra("VALUE");
            DebugLog.d(TAG, "onReceive: " + action + ", value = " + value);

            Message msg = new Message();
            msg.what = action;
            Bundle bundle = new Bundle();
            bundle.putString("VALUE", value);
            msg.setData(bundle);
            messagesDisplayHandler.sendMessage(msg);
        }
    }

    /**
     * Each call replaces any existing static manager with a new one. If initialize throws, the
     * exception is printed and the new manager stays assigned, so the wrappers below still call
     * into it.
     */
    public void initializeVOIP() {
        if (BuildConfig.IS_VOIP) {
            mVOIPManager = new VOIPManager(this);
            try {
                mVOIPManager.initialize(ContentManager.getMobileConfigurationSettings());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registerVOIP(String guestName, String password) {
        if (BuildConfig.IS_VOIP) {
            try {
                // Registration is skipped silently when USE_SIP is not granted or when no manager
                // exists; no callback or broadcast tells the caller.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_SIP) == PackageManager.PERMISSION_GRANTED) {
                    if (mVOIPManager != null) {
                        mVOIPManager.register(guestName, password);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This wrapper and the ones after it share one pattern: they do nothing on builds without VOIP
     * or before initializeVOIP, and they print and swallow any exception from the manager.
     */
    public void unregisterVOIP() {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null) {
                    mVOIPManager.unregister();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVOIPMuteMode(boolean muteMode) {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null) {
                    mVOIPManager.setMuteMode(muteMode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVOIPSpeakerMode(boolean mode) {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null) {
                    mVOIPManager.setSpeakerMode(mode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dialVOIP(String digit) {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null) {
                    mVOIPManager.dialVOIP(digit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a single char, unlike dialVOIP, which passes a String.
     */
    public void sendVOIPTone(char digit) {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null) {
                    mVOIPManager.sendVOIPTone(digit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hangUpVOIP() {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null) {
                    mVOIPManager.hangUpVOIP();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setSpeakerLevelVOIP(int level) {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null) {
                    mVOIPManager.setSpeakerLevelVOIP(level);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void declineIncomingCall() {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null) {
                    mVOIPManager.declineIncomingCall();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void acceptIncomingCall() {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null) {
                    mVOIPManager.acceptIncomingCall();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroyVOIP() {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null) {
                    mVOIPManager.onDestroyVOIP();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The health status moves through these callbacks as follows: both initialization callbacks
     * set inProgress, only a completed registration sets ready, and every failure sets failed. For
     * example, initialization started, initialization completed, then registration completed gives
     * inProgress, inProgress, ready.
     */
    @Override
    public void onVOIPDeviceInitializationStarted() {
        Log.d(TAG, "onVOIPDeviceInitializationStarted");
        mPBXHealthStatus = PBXHealthStatus.inProgress;
        broadcastIntent(TO_MAINACTIVITY,
                280,
                null);
    }

    @Override
    public void onVOIPDeviceInitializationCompleted() {
        Log.d(TAG, "onVOIPDeviceInitializationCompleted");
        mPBXHealthStatus = PBXHealthStatus.inProgress;
        broadcastIntent(TO_MAINACTIVITY,
                281,
                null);
    }

    @Override
    public void onVOIPDeviceInitializationFailed(String statusCode) {
        Log.d(TAG, "onVOIPDeviceInitializationFailed: " + statusCode);
        mPBXHealthStatus = PBXHealthStatus.failed;
        broadcastIntent(TO_MAINACTIVITY,
                282,
                statusCode);
    }

    @Override
    public void onVOIPRegistrationStarted() {
        Log.d(TAG, "onVOIPRegistrationStarted");
        broadcastIntent(TO_MAINACTIVITY,
                283,
                null);
    }

    @Override
    public void onVOIPRegistrationCompleted() {
        Log.d(TAG, "onVOIPRegistrationCompleted");
        mPBXHealthStatus = PBXHealthStatus.ready;
        broadcastIntent(TO_MAINACTIVITY,
                284,
                null);
    }

    @Override
    public void onVOIPRegistrationFailed(String statusCode) {
        Log.d(TAG, "onVOIPRegistrationFailed: " + statusCode);
        mPBXHealthStatus = PBXHealthStatus.failed;
        broadcastIntent(TO_MAINACTIVITY,
                285,
                statusCode);
    }

    /**
     * Unregistration updates the status but sends no broadcast, so receivers learn of it only
     * through getVOIPHealth.
     */
    @Override
    public void onVOIPUnRegistrationCompleted() {
        Log.d(TAG, "onVOIPUnRegistrationCompleted");
        mPBXHealthStatus = PBXHealthStatus.inProgress;
    }

    @Override
    public void onVOIPUnRegistrationFailed(String statusCode) {
        Log.d(TAG, "onVOIPUnRegistrationFailed: " + statusCode);
        mPBXHealthStatus = PBXHealthStatus.failed;
    }

    @Override
    public void onVOIPCallConnected() {
        Log.d(TAG, "onVOIPCallConnected");
        broadcastIntent(TO_MAINACTIVITY,
                290,
                null);
    }

    @Override
    public void onVOIPCallDisconnected() {
        Log.d(TAG, "onVOIPCallDisconnected");
        broadcastIntent(TO_MAINACTIVITY,
                291,
                null);
    }

    @Override
    public void onVOIPCallError(String error) {
        Log.d(TAG, "onVOIPCallError: " + error);
        broadcastIntent(TO_MAINACTIVITY,
                292,
                error);
    }

    @Override
    public void onVOIPCallHeld(String action) {
        Log.d(TAG, "onVOIPCallHeld: " + action);
        broadcastIntent(TO_MAINACTIVITY,
                293,
                action);
    }

    @Override
    public void onVOIPStatusChanged(String status) {
        Log.d(TAG, "onVOIPStatusChanged: " + status);
        broadcastIntent(TO_MAINACTIVITY,
                294,
                status);

    }

    /**
     * Returns the last status set by a VOIP callback, or failed if no callback has run yet.
     */
    public static PBXHealthStatus getVOIPHealth() {
        return mPBXHealthStatus;
    }

    /**
     * alarmTimeinMS is wall-clock time in milliseconds since the epoch, because the alarm type is
     * RTC_WAKEUP. The first call fetches the AlarmManager; later calls cancel the earlier pending
     * intent first, so at most one background-image alarm is pending from this method.
     */
    public void setAlarmForBackgroundImages(long alarmTimeinMS) {
        if (mBackgroundImagesAlarmMarager != null) {
            if (mBackgroundImagesPendingIntent != null) {
                mBackgroundImagesAlarmMarager.cancel(mBackgroundImagesPendingIntent);
            }
        } else {
            mBackgroundImagesAlarmMarager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        }

        // getSystemService can return null, and in that case no alarm is set.
        if (mBackgroundImagesAlarmMarager != null) {
            int BACKGROUND_IMAGES_MANAGER_REQUEST_CODE = 805;
            Intent intent = new Intent(this, BackgroundImagesManagerReceiver.class);
            // The fixed request code and FLAG_UPDATE_CURRENT make each call reuse the same
            // PendingIntent identity for BackgroundImagesManagerReceiver rather than add a second
            // one.
            mBackgroundImagesPendingIntent = PendingIntent.getBroadcast
                    (this, BACKGROUND_IMAGES_MANAGER_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            long windowLength;
            // The system may deliver the alarm anywhere in a 10,000 ms window. For example,
            // alarmTimeinMS 1,000,000 fires between 1,000,000 and 1,010,000, which lets the system
            // batch wakeups.
            windowLength = 10 * 1000;

            mBackgroundImagesAlarmMarager.setWindow(AlarmManager.RTC_WAKEUP, alarmTimeinMS, windowLength, mBackgroundImagesPendingIntent);
        }
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }
}
