/*
 * Keeps the property content and the guest's session data in static fields, backed by key/value
 * rows in DataCacheHelper, so values survive both a restart and onLowMemory. Setters update memory
 * and write the database together; getters fill a null field lazily from the database. The whole
 * content JSON is stored as one string, and applyContent splits it into typed parts with Gson. A
 * null field means "not read yet", while an empty collection or -1 means "known to be empty", so
 * no query is repeated. A context must be set by initialize before anything is read or written.
 * Until then, reads give null and writes are skipped.
 */
package com.ixdarex.android.apps.mobilevalethelper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetailsForecastContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HomePageResponseDetailsHomepageContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelCMSSettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.database.DataCacheHelper;
import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.mobilevalethelper.object.Message;
import com.ixdarex.android.apps.mobilevalethelper.object.Order;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This is the content cache. It keeps the property content received with the session and what the
 * API services store (user, tokens, asset registration, forecast, outlet contents, conversations,
 * order history) in memory and in DataCacheHelper, so all of it survives a restart. Getters read
 * memory first and fall back to the database.
 */
public class ContentManager extends BaseManager {

    private static final String TAG = "ContentManager";

    /**
     * Keys of the rows in DataCacheHelper. Each value is stored as a string, objects as Gson JSON.
     * The user row uses DataCacheHelper.KEY_USER instead of a key of its own.
     */
    private static final String KEY_CONTENT = "CONTENT";
    private static final String KEY_CONTENT_VERSION = "CONTENT_VERSION";
    private static final String KEY_SESSION_TOKEN = "SESSION_TOKEN";
    private static final String KEY_IDENTITY_TOKEN = "IDENTITY_TOKEN";
    private static final String KEY_GUEST_PROFILE_ID = "GUEST_PROFILE_ID";
    private static final String KEY_WELCOME_MESSAGE = "WELCOME_MESSAGE";
    private static final String KEY_ASSET_REGISTRATION = "ASSET_REGISTRATION";
    private static final String KEY_FORECAST = "FORECAST";
    private static final String KEY_OUTLET_CONTENTS = "OUTLET_CONTENTS";
    private static final String KEY_CONVERSATIONS = "CONVERSATIONS";
    private static final String KEY_ORDER_HISTORY = "ORDER_HISTORY";

    // Used when the content has no pollingFrequencies entry for a poll.
    private static final int DEFAULT_CONTENT_POLLING_MINUTES = 15;
    private static final int DEFAULT_WEATHER_POLLING_MINUTES = 60;
    private static final int DEFAULT_CONVERSATIONS_POLLING_MINUTES = 5;
    private static final int DEFAULT_ROOM_CHECK_IN_POLLING_MINUTES = 10;

    /**
     * A value of -1 marks "none". NO_CONTENT_VERSION is also written to the database as the string
     * "-1".
     */
    private static final int NO_CONTENT_VERSION = -1;
    private static final int NO_GUEST_PROFILE_ID = -1;

    /**
     * One Gson instance serves every parse and serialisation. Every call to it runs inside a
     * synchronized method.
     */
    private static final Gson gson = new Gson();
    private static DataCacheHelper mDataCache;

    /**
     * These settings live only in memory and are never written to the database. clearMemory leaves
     * them alone, so they survive onLowMemory but must be set again after a restart.
     */
    private static String mPropertyCode;
    private static String mAppToken;
    private static GuestManager.APP_TYPE mAppType;
    private static boolean mGV;
    private static boolean mFnB;
    private static boolean mDraftMode;

    // The property content and the parts parsed from it. mContentLoaded tells whether the
    // database was read, so a missing content does not query it again on every call.
    private static boolean mContentLoaded;
    private static JsonObject mContent;
    private static int mContentVersion = NO_CONTENT_VERSION;
    private static ArrayList<Section> mSections;
    private static ArrayList<Outlet> mOutlets;
    private static HomePageResponseDetailsHomepageContent mHomePageContent;
    private static HotelCMSSettingsContent mCMSSettings;
    private static JsonObject mPropertySettings;
    private static JsonObject mMobileConfiguration;
    private static HashMap<String, String> mTranslations;
    private static JsonObject mPollingFrequencies;
    private static ArrayList<Language> mLanguages;
    private static ArrayList<DeliveryLocationArea> mDeliveryLocationAreas;

    /**
     * A null here means "read the database on next access". deleteUser and resetPropertyData
     * instead assign an empty collection or -1, so the next getter does not query again.
     */
    private static String mSessionToken;
    private static String mIdentityToken;
    private static Integer mGuestProfileId;
    private static String mWelcomeMessage;
    private static User mUser;
    private static RegisterAssetResponseDetailsAssetContent mAssetRegistration;
    private static ForecastResponseDetailsForecastContent mForecast;
    private static HashMap<String, OutletSettings> mOutletContents;
    private static ArrayList<Conversation> mConversations;
    private static ArrayList<Order> mOrderHistory;

    /**
     * Called by GuestManager.initialize. The memory is dropped, so everything is read again from
     * the database, which holds what an earlier run stored.
     */
    public static synchronized void initialize(Context context, String propertyCode, String contentAppToken, GuestManager.APP_TYPE appType, boolean gv) {
        // The application context is kept rather than the caller's context, so the static field
        // does not hold on to an Activity.
        mAppContext = context.getApplicationContext();
        // The helper is built only once. A later initialize reuses it with the application context
        // it was first given.
        if (mDataCache == null)
            mDataCache = new DataCacheHelper(mAppContext);

        mPropertyCode = propertyCode;
        mAppToken = contentAppToken;
        mAppType = appType;
        mGV = gv;

        // This runs after the settings are stored. With mContentLoaded false and every field null,
        // the next getter reloads from the database.
        clearMemory();
    }

    /**
     * Only memory is released; every value is read again from the database when asked for.
     */
    public static synchronized void onLowMemory() {
        clearMemory();
    }

    /**
     * This does not touch the database. applyContent(null) nulls mContent and every parsed part at
     * once. The fields set to null are refilled by their lazy getters.
     */
    private static void clearMemory() {
        applyContent(null);
        mContentLoaded = false;
        mContentVersion = NO_CONTENT_VERSION;
        mSessionToken = null;
        mIdentityToken = null;
        mGuestProfileId = null;
        mWelcomeMessage = null;
        mUser = null;
        mAssetRegistration = null;
        mForecast = null;
        mOutletContents = null;
        mConversations = null;
        mOrderHistory = null;
    }

    /***** Settings ************************************************************************************/

    public static synchronized String getPropertyCode() {
        return mPropertyCode;
    }

    public static synchronized void setPropertyCode(String propertyCode) {
        mPropertyCode = propertyCode;
    }

    public static synchronized String getAppToken() {
        return mAppToken;
    }

    /**
     * The name of the app type passed to initialize, e.g. "PROPERTY_APP".
     */
    public static synchronized String getAppType() {
        return (mAppType == null) ? null : mAppType.name();
    }

    public static synchronized boolean isGV() {
        return mGV;
    }

    public static synchronized void setGV(boolean value) {
        mGV = value;
    }

    public static synchronized boolean isFnB() {
        return mFnB;
    }

    public static synchronized void setFnB(boolean value) {
        mFnB = value;
    }

    public static synchronized boolean isDraftMode() {
        return mDraftMode;
    }

    public static synchronized void setDraftMode(boolean value) {
        mDraftMode = value;
    }

    /***** Property content ****************************************************************************/

    /**
     * Stores the content received with the session (see "content" of session/initialise) and
     * parses its parts. Its contentVersion becomes the stored version number.
     */
    public static synchronized void setContent(JsonObject content) {
        // The loaded flag is set before anything else can read, so a later loadContent cannot
        // replace this content with the stored copy. For example, {"contentVersion": 42, ...}
        // stores "42", and content without contentVersion stores "-1".
        applyContent(content);
        mContentLoaded = true;
        mContentVersion = readContentVersion(content);
        writeValue(KEY_CONTENT, (content == null) ? null : content.toString());
        writeValue(KEY_CONTENT_VERSION, String.valueOf(mContentVersion));
    }

    /**
     * The contentVersion of the stored content. NO_CONTENT_VERSION (-1) when there is none or
     * after resetContentVersionNumber, so the next content received counts as new.
     */
    public static synchronized int getContentVersionNumber() {
        loadContent();
        return mContentVersion;
    }

    public static synchronized void resetContentVersionNumber() {
        // The content is loaded first, so only the version number changes. The content itself
        // stays in memory and in the database.
        loadContent();
        mContentVersion = NO_CONTENT_VERSION;
        writeValue(KEY_CONTENT_VERSION, String.valueOf(mContentVersion));
    }

    /**
     * Drops everything that belongs to the selected property: content, session, forecast and
     * outlet contents. The guest and the asset registration are cleared by their own calls.
     */
    public static synchronized void resetPropertyData() {
        applyContent(null);
        // The flag is set to true so that loadContent does not query the rows just deleted. The
        // content stays null until setContent is called.
        mContentLoaded = true;
        mContentVersion = NO_CONTENT_VERSION;
        mSessionToken = null;
        mForecast = null;
        // An empty map, unlike null, tells getOutletContents that there is nothing to read from
        // the database.
        mOutletContents = new HashMap<>();
        deleteValue(KEY_CONTENT);
        deleteValue(KEY_CONTENT_VERSION);
        deleteValue(KEY_SESSION_TOKEN);
        deleteValue(KEY_FORECAST);
        deleteValue(KEY_OUTLET_CONTENTS);
    }

    public static synchronized HomePageResponseDetailsHomepageContent getHomePageContent() {
        loadContent();
        return mHomePageContent;
    }

    public static synchronized HotelCMSSettingsContent getCMSSettings() {
        loadContent();
        return mCMSSettings;
    }

    /**
     * A null outlet code gives the property's sections; otherwise the sections of that outlet's
     * stored content, or null while it is not loaded.
     */
    public static synchronized ArrayList<Section> getSections(String outletCode) {
        if (outletCode == null) {
            loadContent();
            return mSections;
        }
        // getOutletContents reads the stored map from the database on first use.
        OutletSettings outlet = getOutletContents().get(outletCode);
        return (outlet == null) ? null : outlet.sections;
    }

    /**
     * The property's section with the given code, or null.
     */
    public static synchronized Section getSection(String code) {
        ArrayList<Section> sections = getSections(null);
        if (code != null && sections != null) {
            // The search is linear, and the first section with a matching code wins if codes
            // repeat. Null entries are skipped.
            for (Section section : sections) {
                if (section != null && code.equals(section.code))
                    return section;
            }
        }
        return null;
    }

    public static synchronized ArrayList<Outlet> getOutlets() {
        loadContent();
        return mOutlets;
    }

    public static synchronized JsonObject getMobileConfigurationSettings() {
        loadContent();
        return mMobileConfiguration;
    }

    public static synchronized HashMap<String, String> getTranslations() {
        loadContent();
        return mTranslations;
    }

    public static synchronized ArrayList<Language> getLanguages() {
        loadContent();
        return mLanguages;
    }

    public static synchronized ArrayList<DeliveryLocationArea> getDeliveryLocationAreas() {
        loadContent();
        return mDeliveryLocationAreas;
    }

    /**
     * The "property" object of the content (name, currencySymbol, decimalFormat, languageCode).
     */
    static synchronized JsonObject getPropertySettings() {
        loadContent();
        return mPropertySettings;
    }

    /**
     * These four calls are not synchronized themselves. The lock is taken in getPollingFrequency.
     */
    public static int getContentPollingFrequencyInMinutes() {
        return getPollingFrequency("content", DEFAULT_CONTENT_POLLING_MINUTES);
    }

    public static int getWeatherPollingFrequencyInMinutes() {
        return getPollingFrequency("weather", DEFAULT_WEATHER_POLLING_MINUTES);
    }

    public static int getConversationsPollingFrequencyInMinutes() {
        return getPollingFrequency("conversations", DEFAULT_CONVERSATIONS_POLLING_MINUTES);
    }

    public static int getRoomCheckInPollingFrequencyInMinutes() {
        return getPollingFrequency("roomCheckIn", DEFAULT_ROOM_CHECK_IN_POLLING_MINUTES);
    }

    /**
     * A missing, unreadable or non-positive value gives the default.
     */
    private static synchronized int getPollingFrequency(String name, int defaultMinutes) {
        loadContent();
        try {
            // For example, {"content": 30} gives 30, and {"content": 0} falls through to 15. A
            // non-numeric string or an object makes getAsInt throw; the error is caught below and
            // the default is returned.
            if (mPollingFrequencies != null && mPollingFrequencies.has(name)) {
                int minutes = mPollingFrequencies.get(name).getAsInt();
                if (minutes > 0)
                    return minutes;
            }
        } catch (RuntimeException e) {
            DebugLog.e(TAG, "getPollingFrequency " + name + ": " + e.getMessage());
        }
        return defaultMinutes;
    }

    /***** Outlets *************************************************************************************/

    /**
     * Stores an outlet's content (see "outlet" of outlet/content) under its code.
     */
    public static synchronized void setOutletContent(String outletCode, JsonObject outlet) {
        // A null or unparsable outlet becomes null, which removes that outlet's entry instead of
        // storing it.
        OutletSettings settings = parse(outlet, OutletSettings.class);
        HashMap<String, OutletSettings> outletContents = getOutletContents();
        if (settings == null) {
            outletContents.remove(outletCode);
        } else {
            // If the JSON has no code, the key it is stored under is used, so each stored outlet
            // carries its own code.
            if (settings.code == null)
                settings.code = outletCode;
            outletContents.put(outletCode, settings);
        }
        // Every call rewrites the whole map as one JSON row, not just the changed outlet.
        writeValue(KEY_OUTLET_CONTENTS, gson.toJson(outletContents));
    }

    /**
     * A null outlet code stands for the property itself, built from the content while it is
     * loaded. Otherwise the stored content of that outlet, or null when it was not loaded yet.
     */
    public static synchronized OutletSettings getOutletSettings(String outletCode) {
        if (outletCode != null)
            return getOutletContents().get(outletCode);

        loadContent();
        if (mContent == null)
            return null;
        // A new object is built on every call and never cached. Its sections field is the same
        // list as mSections, not a copy.
        OutletSettings property = new OutletSettings();
        property.code = mPropertyCode;
        property.name = getPropertyString("name");
        property.currencySymbol = getPropertyString("currencySymbol");
        property.sections = mSections;
        return property;
    }

    /**
     * This method is not synchronized. It is private and called only from synchronized methods of
     * this class. A missing or unreadable row yields an empty map, so the database is not read
     * again.
     */
    private static HashMap<String, OutletSettings> getOutletContents() {
        if (mOutletContents == null) {
            mOutletContents = fromJson(readValue(KEY_OUTLET_CONTENTS),
                    new TypeToken<HashMap<String, OutletSettings>>() {}.getType());
            if (mOutletContents == null)
                mOutletContents = new HashMap<>();
        }
        return mOutletContents;
    }

    /***** Session and guest ***************************************************************************/

    public static synchronized String getContentSessionToken() {
        // A token that is not stored stays null, so the database is queried again on each call
        // until a token is set.
        if (mSessionToken == null)
            mSessionToken = readValue(KEY_SESSION_TOKEN);
        return mSessionToken;
    }

    public static synchronized void setContentSessionToken(String sessionToken) {
        mSessionToken = sessionToken;
        writeValue(KEY_SESSION_TOKEN, sessionToken);
    }

    public static synchronized String getIdentityToken() {
        if (mIdentityToken == null)
            mIdentityToken = readValue(KEY_IDENTITY_TOKEN);
        return mIdentityToken;
    }

    public static synchronized void setIdentityToken(String identityToken) {
        mIdentityToken = identityToken;
        writeValue(KEY_IDENTITY_TOKEN, identityToken);
    }

    /**
     * Returns -1 when no guest profile id is stored.
     */
    public static synchronized int getGuestProfileId() {
        if (mGuestProfileId == null) {
            // The -1 is assigned before the read, so a missing or unparsable value (for example
            // "abc") is cached as -1 and the database is not queried again.
            mGuestProfileId = NO_GUEST_PROFILE_ID;
            String value = readValue(KEY_GUEST_PROFILE_ID);
            if (value != null) {
                try {
                    mGuestProfileId = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    DebugLog.e(TAG, "getGuestProfileId: " + e.getMessage());
                }
            }
        }
        return mGuestProfileId;
    }

    public static synchronized void setGuestProfileId(int guestProfileId) {
        mGuestProfileId = guestProfileId;
        // The id is written as a decimal string, which getGuestProfileId parses back.
        writeValue(KEY_GUEST_PROFILE_ID, String.valueOf(guestProfileId));
    }

    public static synchronized String getWelcomeMessage() {
        if (mWelcomeMessage == null)
            mWelcomeMessage = readValue(KEY_WELCOME_MESSAGE);
        return mWelcomeMessage;
    }

    public static synchronized void setWelcomeMessage(String welcomeMessage) {
        mWelcomeMessage = welcomeMessage;
        writeValue(KEY_WELCOME_MESSAGE, welcomeMessage);
    }

    /**
     * Returns the stored guest, or null when nobody is signed in.
     */
    public static synchronized User getUser() {
        if (mUser == null)
            mUser = fromJson(readValue(DataCacheHelper.KEY_USER), User.class);
        return mUser;
    }

    /**
     * Stores the guest profile. The guest content (with the welcome message) belongs to the
     * profile, so it is requested for every guest stored here.
     */
    public static void setUser(User user) {
        // The lock is held only while storing. requestGuestContent then runs outside it, so the
        // calls into GuestManager are made without this class's lock.
        synchronized (ContentManager.class) {
            mUser = user;
            writeValue(DataCacheHelper.KEY_USER, (user == null) ? null : gson.toJson(user));
        }
        if (user != null)
            requestGuestContent(user);
    }

    /**
     * GV devices ask by their asset registration, others by the guest's last name and room. The
     * profile id comes from the login, or from the profile itself.
     */
    private static void requestGuestContent(User user) {
        // Without a context, nothing is requested. The user has already been stored by this point.
        if (mAppContext == null)
            return;
        // For example, if no id is stored (-1) and user.id is 77, the request uses 77.
        int guestProfileId = getGuestProfileId();
        if (guestProfileId == NO_GUEST_PROFILE_ID)
            guestProfileId = user.id;

        // If a GV device has no asset registration, or a non-GV guest lacks a last name or room
        // number, no request is made.
        if (isGV()) {
            RegisterAssetResponseDetailsAssetContent assetData = getAssetRegistration();
            if (assetData != null)
                GuestManager.getGuestContent(assetData, guestProfileId);
        } else if (!TextUtils.isEmpty(user.lastName) && !TextUtils.isEmpty(user.roomNumber)) {
            GuestManager.getGuestContent(guestProfileId);
        }
    }

    /**
     * Removes the guest and what belongs to the guest: tokens, profile id, welcome message,
     * conversations (and so the unread count) and order history.
     */
    public static synchronized void deleteUser() {
        mUser = null;
        mIdentityToken = null;
        // The value is set to -1 instead of null, so getGuestProfileId returns -1 without reading
        // the deleted row.
        mGuestProfileId = NO_GUEST_PROFILE_ID;
        mWelcomeMessage = null;
        // Empty lists, rather than null, keep the getters from querying the rows deleted below.
        mConversations = new ArrayList<>();
        mOrderHistory = new ArrayList<>();
        deleteValue(DataCacheHelper.KEY_USER);
        deleteValue(KEY_IDENTITY_TOKEN);
        deleteValue(KEY_GUEST_PROFILE_ID);
        deleteValue(KEY_WELCOME_MESSAGE);
        deleteValue(KEY_CONVERSATIONS);
        deleteValue(KEY_ORDER_HISTORY);
    }

    /***** Asset registration (GV devices) *************************************************************/

    public static synchronized RegisterAssetResponseDetailsAssetContent getAssetRegistration() {
        // Like the other lazy getters, this caches a null when nothing is stored and queries again
        // on the next call.
        if (mAssetRegistration == null)
            mAssetRegistration = fromJson(readValue(KEY_ASSET_REGISTRATION), RegisterAssetResponseDetailsAssetContent.class);
        return mAssetRegistration;
    }

    public static synchronized void setAssetRegistration(RegisterAssetResponseDetailsAssetContent assetRegistration) {
        mAssetRegistration = assetRegistration;
        writeValue(KEY_ASSET_REGISTRATION, (assetRegistration == null) ? null : gson.toJson(assetRegistration));
    }

    public static synchronized void deleteAssetRegistration() {
        mAssetRegistration = null;
        deleteValue(KEY_ASSET_REGISTRATION);
    }

    /***** Forecast ************************************************************************************/

    public static synchronized ForecastResponseDetailsForecastContent getForecast() {
        if (mForecast == null)
            mForecast = fromJson(readValue(KEY_FORECAST), ForecastResponseDetailsForecastContent.class);
        return mForecast;
    }

    public static synchronized void setForecast(ForecastResponseDetailsForecastContent forecast) {
        mForecast = forecast;
        writeValue(KEY_FORECAST, (forecast == null) ? null : gson.toJson(forecast));
    }

    /***** Conversations and order history *************************************************************/

    public static synchronized ArrayList<Conversation> getConversations() {
        if (mConversations == null) {
            // A TypeToken keeps the generic element type, so Gson builds Conversation objects
            // rather than maps.
            mConversations = fromJson(readValue(KEY_CONVERSATIONS), new TypeToken<ArrayList<Conversation>>() {}.getType());
            if (mConversations == null)
                mConversations = new ArrayList<>();
        }
        return mConversations;
    }

    /**
     * Replaces the stored conversations; the unread count follows from them.
     */
    public static synchronized void setConversations(List<Conversation> conversations) {
        // The list is copied, so later changes to the caller's list do not alter the cache. Null
        // is stored as an empty list, written as "[]".
        mConversations = (conversations == null) ? new ArrayList<Conversation>() : new ArrayList<>(conversations);
        writeValue(KEY_CONVERSATIONS, gson.toJson(mConversations));
    }

    /**
     * The staff's messages that the guest has not read yet, over all conversations.
     */
    public static synchronized int getNumberOfUnreadMessages() {
        int unread = 0;
        // For example, one conversation holding an unread staff message, a read staff message and
        // an unread guest message gives 1. Null conversations, null message lists and null
        // messages are skipped.
        for (Conversation conversation : getConversations()) {
            if (conversation == null || conversation.messages == null)
                continue;
            for (Message message : conversation.messages) {
                if (message != null && !message.fromGuest && !message.read)
                    unread++;
            }
        }
        return unread;
    }

    public static synchronized ArrayList<Order> getOrderHistory() {
        if (mOrderHistory == null) {
            mOrderHistory = fromJson(readValue(KEY_ORDER_HISTORY), new TypeToken<ArrayList<Order>>() {}.getType());
            if (mOrderHistory == null)
                mOrderHistory = new ArrayList<>();
        }
        return mOrderHistory;
    }

    public static synchronized void setOrderHistory(List<Order> orders) {
        // This works the same way as setConversations: the list is copied, and null becomes an
        // empty list.
        mOrderHistory = (orders == null) ? new ArrayList<Order>() : new ArrayList<>(orders);
        writeValue(KEY_ORDER_HISTORY, gson.toJson(mOrderHistory));
    }

    /***** Helpers *************************************************************************************/

    private static void loadContent() {
        // Without a context the database cannot be read yet, so it is tried again later.
        if (mContentLoaded || mAppContext == null)
            return;
        // The flag is set before reading, so a missing or broken row is not read again on every
        // call. It is cleared only by clearMemory.
        mContentLoaded = true;
        String content = readValue(KEY_CONTENT);
        JsonObject contentObject = null;
        if (content != null) {
            try {
                // A string that is not valid JSON, or JSON that is not an object, throws. The
                // error is logged and the content is treated as absent.
                contentObject = JsonParser.parseString(content).getAsJsonObject();
            } catch (RuntimeException e) {
                DebugLog.e(TAG, "loadContent: " + e.getMessage());
            }
        }
        applyContent(contentObject);
        // The version is reset first, so a missing or unparsable stored version leaves -1 and not
        // a value from earlier content.
        mContentVersion = NO_CONTENT_VERSION;
        String version = readValue(KEY_CONTENT_VERSION);
        if (version != null) {
            try {
                mContentVersion = Integer.parseInt(version);
            } catch (NumberFormatException e) {
                DebugLog.e(TAG, "loadContent version: " + e.getMessage());
            }
        }
    }

    /**
     * Each part is parsed on its own, so one malformed part becomes null without losing the
     * others. A null content sets every part to null.
     */
    private static void applyContent(JsonObject content) {
        mContent = content;
        mSections = parse(getMember(content, "sections"), new TypeToken<ArrayList<Section>>() {}.getType());
        mOutlets = parse(getMember(content, "outlets"), new TypeToken<ArrayList<Outlet>>() {}.getType());
        mHomePageContent = parse(getMember(content, "homePage"), HomePageResponseDetailsHomepageContent.class);
        mCMSSettings = parse(getMember(content, "cmsSettings"), HotelCMSSettingsContent.class);
        mTranslations = parse(getMember(content, "translations"), new TypeToken<HashMap<String, String>>() {}.getType());
        mLanguages = parse(getMember(content, "languages"), new TypeToken<ArrayList<Language>>() {}.getType());
        mDeliveryLocationAreas = parse(getMember(content, "deliveryLocationAreas"), new TypeToken<ArrayList<DeliveryLocationArea>>() {}.getType());
        mPropertySettings = getObject(content, "property");
        mMobileConfiguration = getObject(content, "mobileConfiguration");
        mPollingFrequencies = getObject(content, "pollingFrequencies");
    }

    private static int readContentVersion(JsonObject content) {
        try {
            // A numeric string such as "42" also gives 42. A value getAsInt cannot convert gives
            // -1.
            JsonElement version = getMember(content, "contentVersion");
            if (version != null)
                return version.getAsInt();
        } catch (RuntimeException e) {
            DebugLog.e(TAG, "readContentVersion: " + e.getMessage());
        }
        return NO_CONTENT_VERSION;
    }

    private static String getPropertyString(String name) {
        JsonElement value = getMember(mPropertySettings, name);
        // This is used by getOutletSettings. A missing member, or one that is an object or array,
        // gives null.
        return (value == null || !value.isJsonPrimitive()) ? null : value.getAsString();
    }

    private static JsonElement getMember(JsonObject object, String name) {
        if (object == null)
            return null;
        JsonElement element = object.get(name);
        // A JSON null is treated like a missing member, so callers need only one null check.
        return (element == null || element.isJsonNull()) ? null : element;
    }

    private static JsonObject getObject(JsonObject object, String name) {
        JsonElement element = getMember(object, name);
        return (element != null && element.isJsonObject()) ? element.getAsJsonObject() : null;
    }

    /**
     * A part that does not match its type is logged and left out (null).
     */
    private static <T> T parse(JsonElement element, Type type) {
        if (element == null)
            return null;
        try {
            return gson.fromJson(element, type);
        } catch (RuntimeException e) {
            DebugLog.e(TAG, "parse " + type + ": " + e.getMessage());
            return null;
        }
    }

    private static <T> T fromJson(String json, Type type) {
        if (json == null)
            return null;
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            DebugLog.e(TAG, "fromJson " + type + ": " + e.getMessage());
            return null;
        }
    }

    private static DataCacheHelper getDataCache() {
        // The helper is also built here if initialize has not created it, once a context exists.
        // Before that it stays null, and the read and write helpers below do nothing.
        if (mDataCache == null && mAppContext != null)
            mDataCache = new DataCacheHelper(mAppContext);
        return mDataCache;
    }

    private static String readValue(String key) {
        DataCacheHelper dataCache = getDataCache();
        return (dataCache == null) ? null : dataCache.getValue(key);
    }

    /**
     * Without a context the write is skipped silently, while callers have already updated memory.
     * The value then lives only until the process ends.
     */
    private static void writeValue(String key, String value) {
        DataCacheHelper dataCache = getDataCache();
        if (dataCache != null)
            dataCache.putValue(key, value);
    }

    private static void deleteValue(String key) {
        // Like writeValue, this does nothing before a context is set.
        DataCacheHelper dataCache = getDataCache();
        if (dataCache != null)
            dataCache.deleteValue(key);
    }
}
