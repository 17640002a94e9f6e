/*
 * Drives the shared navigation chrome (quick launch bar, navigation drawer, guest area, badges) of
 * whichever activity implements NavigationMenuInterface, and relays sign-in, checkout, pairing,
 * language, messaging and order-history events to it. onViewCreated decides whether the view gets
 * a drawer, and displaySectionsInNavDrawer fills it from GuestManager and ContentManager state.
 * The drawer's sections are kept in a static list that every presenter instance shares, so the
 * most recently built menu is the one hideGuestOrderHistoryInNavMenu edits. Many callbacks check
 * the concrete activity type with instanceof and forward only on a match. VOIP calls cast the view
 * to Context, and its application context to MobileValetApp.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.navigation_menu;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HomePageResponseDetailsHomepageContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelCMSSettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.activity.SplashActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.awaiting_checkin.AwaitingCheckInActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.messages.MessageCentreActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.OrderHistoryActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.outlets.OutletsActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing.RoomPairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing.TablePairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.terms.TermsActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.welcome.WelcomeActivity;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class NavigationMenuPresenter {

    private static final String TAG = "NavigationMenuPresenter";
    private NavigationMenuInterface mView;
    /**
     * Set only in onViewCreated; until then it stays false and every displaySectionsInNavDrawer
     * call returns at its guard.
     */
    private boolean isDrawer = false;

    public NavigationMenuPresenter(NavigationMenuInterface view) {
        mView = view;
    }

    /**
     * Quick launches appear only when the caller supports them. Every view except HomePageActivity
     * gets the toolbar area, and the language quick launch is always requested.
     */
    public void onViewCreated(boolean isQuickLaunchesSupported) {
        if (isQuickLaunchesSupported) {
            displayQuickLaunches();
        }

        mView.setToolbarArea(!(mView instanceof HomePageActivity));

        // With IS_MENU_ON_ALL_PAGES set, every page gets the drawer; otherwise only
        // HomePageActivity does.
        isDrawer = BuildConfig.IS_MENU_ON_ALL_PAGES ||
                mView instanceof HomePageActivity;
        if (isDrawer) {
            mView.setNavDrawerArea();
            displaySectionsInNavDrawer();
        }

        mView.displayLanguageQuickLaunch();
    }

    /**
     * Does nothing when the home page content is null or has no quick launches, so in that case
     * the message and cart badges are not refreshed here either.
     */
    private void displayQuickLaunches() {
        HomePageResponseDetailsHomepageContent content = ContentManager.getHomePageContent();
        if (content != null && content.quicklaunches != null &&
                content.quicklaunches.size() > 0) {

            mView.displayQuickLaunches(content.quicklaunches);

            int numberOfUnreadMessages =
                    GuestManager.getNumberOfUnreadMessages();
            mView.updateMessagesCount(numberOfUnreadMessages);

            int numberOfItemsInCart =
                    CartManager.getNumberOfItemsInCart();
            mView.updateShoppingCartCount(numberOfItemsInCart);

            // Missed calls are fetched only while the new-phone missed-call flag in PropertyUtils
            // is false.
            if (!PropertyUtils.isNewPhoneMissedCallSelected) {
                mView.getAllMissedCalls();
            }
        }
    }

    /**
     * Refreshes only the cart badge; the unread message count is left as it was.
     */
    public void onViewResumed() {
        Log.d(TAG, "onViewResumed");
        int numberOfItemsInCart =
                CartManager.getNumberOfItemsInCart();
        mView.updateShoppingCartCount(numberOfItemsInCart);
    }

    /**
     * Static, so it outlives each presenter and is shared by all of them. It is cleared and
     * rebuilt only when ContentManager returns a non-empty section list; an empty or null result
     * leaves the previous menu in place.
     */
    static private ArrayList<Section> mMenuSections = new ArrayList<>();

    private void displaySectionsInNavDrawer() {
        Log.d(TAG, "displaySectionsInNavDrawer");

        if (!isDrawer) {
            return;
        }

        // Same expression that set isDrawer, and mView does not change, so it holds whenever the
        // guard above passed.
        if (BuildConfig.IS_MENU_ON_ALL_PAGES ||
                mView instanceof HomePageActivity) {

            if (GuestManager.isSignedIn()) {
                // When ContentManager.isGV() is true, neither the sign-out button here nor the
                // sign-in button below is shown.
                if (!ContentManager.isGV())
                    mView.showSignOutButton();

                if (BuildConfig.IS_Associate_APP &&
                        mView instanceof HomePageActivity) {
                    ((HomePageActivity) mView).removeSignInWidget();
                }

                mView.displayGuestArea();
                mView.updateUserDetails(GuestManager.getUser());
            } else {
                HotelCMSSettingsContent hotelCMSSettings =
                        ContentManager.getCMSSettings();
                // The sign-in button needs CMS settings to be loaded and allowSignIn to be true;
                // null settings hide it.
                if (!ContentManager.isGV() && hotelCMSSettings != null &&
                        hotelCMSSettings.allowSignIn) {

                    mView.showSignInButton();
                }

                if (BuildConfig.IS_Associate_APP &&
                        mView instanceof HomePageActivity) {

                    ((HomePageActivity) mView).showSignInWidget();
                }
                mView.hideGuestArea();
            }

            mView.displayPropertyName(PropertyManager.getPropertyName());
            mView.setBackToPropertiesButton();
            mView.setCurrentLanguage();
        }

        ArrayList<Section> sections = ContentManager.getSections(null);

        if (sections != null && sections.size() > 0) {
            mMenuSections.clear();
            // For example, in a build with IS_Room false, a section with isEncryptedUrl true is
            // dropped, while with IS_Room true every section is kept.
            if (BuildConfig.IS_FILTER_OUT_ENCRYPTED_SECTIONS) {
                for (Section section : sections) {
                    // Encrypted sections are only displayed for Rooms
                    if (BuildConfig.IS_Room || !section.isEncryptedUrl) {
                        mMenuSections.add(section);
                    }
                }
            } else {
                mMenuSections.addAll(sections);
            }

            // The guest order history entry is only considered when at least one outlet exists.
            if (ContentManager.getOutlets() != null &&
                    ContentManager.getOutlets().size() > 0) {
                addGuestOrderHistoryToNavMenu();
            }

            mView.displayNavigationDrawer(mMenuSections);
        }
    }

    public void onBtnOrderHistorySelected(View view) {
        mView.startOrderHistoryActivity(view);
    }

    public void onBtnMessagesSelected(View view) {
        mView.startMessagesActivity(view);
    }

    public void onBtnLanguagesSelected() {
        mView.animateLanguagesArea();
    }

    public void onSignInButtonClicked() {
        mView.showSignInDialog(false, 0, null);
    }

    /**
     * The guest is signed out first so that the drawer rebuild below sees a signed-out state:
     * sign-in button, hidden guest area and the guest order history entry.
     */
    public void onSignOutButtonClicked() {
        GuestManager.signOut();

        if (!ContentManager.isGV())
            mView.showSignInButton();

        // Mobile key builds reset the key and redraw its widget as inactive, passing the current
        // Bluetooth state.
        if (BuildConfig.IS_MOBILE_KEY) {
            mView.resetMobileKey();
            mView.refreshMobileKeyWidget(false, MobileValetApp.isBlueToothEnabled(), false);
        }
        if (BuildConfig.IS_VOIP) {
            Context application = ((Context) mView).getApplicationContext();
            ((MobileValetApp) application).unregisterVOIP();
            mView.resetMissedCalls();
        }

        displaySectionsInNavDrawer();
        mView.refreshPageContent();
        mView.hideGuestArea();
        mView.refreshWelcomeMessage(GuestManager.getUser());
        mView.updateMessagesCount(0);

        // Clearing the cart and zeroing the badge keeps the cart count from leaking to the next
        // guest.
        CartManager.clearCart(null);
        mView.updateShoppingCartCount(0);

        // The shared mobile key manager is destroyed and nulled so no later code reuses the
        // signed-out guest's instance.
        if (MobileValetApp.mMobileKeyManager != null) {
            MobileValetApp.mMobileKeyManager.onDestroy();
            MobileValetApp.mMobileKeyManager = null;
        }
    }

    public void attemptSignIn(String lastName, String roomNumber) {
        GuestManager.guestSignIn(lastName, roomNumber);
    }

    /**
     * Rebuilding the drawer while signed in drops any guest order history entry, because the list
     * is cleared and addGuestOrderHistoryToNavMenu only inserts for signed-out guests.
     */
    public void onGuestSignedSuccess() {
        DebugLog.d(TAG, "onGuestSignedSuccess");
        displaySectionsInNavDrawer();
        mView.refreshPageContent();
        mView.onGuestSignedSuccess();

        int numberOfUnreadMessages = GuestManager.getNumberOfUnreadMessages();
        mView.updateMessagesCount(numberOfUnreadMessages);
    }

    /**
     * On checkout the view is notified and refreshed before the drawer is rebuilt; VOIP is torn
     * down only in VOIP builds, and the cart is emptied.
     */
    public void onCheckedOutReceived() {
        DebugLog.d(TAG, "onCheckedOutReceived");
        mView.onCheckedOutReceived();
        mView.refreshPageContent();
        displaySectionsInNavDrawer();
        if (BuildConfig.IS_VOIP) {
            Context application = ((Context) mView).getApplicationContext();
            ((MobileValetApp) application).unregisterVOIP();
            mView.resetMissedCalls();
        }
        CartManager.clearCart(null);
        mView.updateShoppingCartCount(0);

    }

    /**
     * Only the exact code "InvalidLoginCredentials" is swapped for the translated details error;
     * other messages, and null, are passed to the dialog unchanged.
     */
    public void onGuestSignedInFailed(String errorMessage) {
        DebugLog.d(TAG, "onGuestSignedInFailed " + errorMessage);
        if (errorMessage != null) {
            if (errorMessage.equals("InvalidLoginCredentials")) {
                errorMessage = TranslationUtils.getTranslatedString("valet_shared_your_details_error");
            }
        }
        DebugLog.d(TAG, "onGuestSignedInFailed " + errorMessage);
        mView.showSignInDialogError(errorMessage);
        mView.updateMessagesCount(0);

        if (!ContentManager.isGV()) {
            mView.showSignInButton();
            mView.hideGuestArea();
        } else {
            if (!(mView instanceof AwaitingCheckInActivity))
                mView.startNextActivity(AwaitingCheckInActivity.class);
        }
    }

    /**
     * Calls onViewResumed afterwards, which re-reads the cart badge count.
     */
    public void onLanguageUpdated() {
        DebugLog.d(TAG, "onLanguageUpdated");
        mView.onLanguageUpdated();
        onViewResumed();
    }

    public void onLanguageUpdateFailed() {
        DebugLog.d(TAG, "onLanguageUpdateFailed");
        mView.onLanguageUpdateFailed();
    }

    /**
     * VOIP is unregistered here regardless of IS_VOIP, unlike sign-out and checkout.
     */
    public void onPairingRevoked(String reason) {
        Context application = ((Context) mView).getApplicationContext();
        ((MobileValetApp) application).unregisterVOIP();

        DebugLog.d(TAG, "onPairingRevoked " + reason);
        // Both stored read flags for the terms and welcome screens are removed before returning to
        // room pairing.
        Prefs.remove("TERMS_AND_CONDITIONS_READ");
        Prefs.remove("WELCOME_SCREEN_READ");
        mView.startNextActivity(RoomPairingActivity.class);
    }

    /**
     * The passed count is only logged; the badge uses GuestManager's own unread count.
     */
    public void showNewMessagesNotification(String newMessageCount) {
        DebugLog.d(TAG, "showNewMessagesNotification " + newMessageCount);
        int numberOfUnreadMessages = GuestManager.getNumberOfUnreadMessages();
        mView.updateMessagesCount(numberOfUnreadMessages);
    }

    /**
     * Only logs; no view update happens on check-in.
     */
    public void onCheckedInReceived() {
        DebugLog.d(TAG, "onCheckedInReceived");
    }

    public void onConnectionFailed() {
        mView.onConnectionFailed();
    }

    public void displayProgress(String message) {
        mView.displayProgress(message);
    }

    /**
     * Quick launches are suppressed on the pairing, splash, terms and welcome screens.
     */
    public void onContentReady() {
        boolean isQuickLaunchesDisplayed = !(mView instanceof RoomPairingActivity) &&
                !(mView instanceof TablePairingActivity) &&
                !(mView instanceof SplashActivity) &&
                !(mView instanceof TermsActivity) &&
                !(mView instanceof WelcomeActivity);

        // On OutletsActivity they are suppressed only in Table builds: with IS_Table true the flag
        // becomes false, otherwise it stays true.
        if (isQuickLaunchesDisplayed && mView instanceof OutletsActivity) {
            isQuickLaunchesDisplayed = !BuildConfig.IS_Table;
        }

        if (isQuickLaunchesDisplayed) {
            displayQuickLaunches();
        }
        // Always called, but it returns at its guard unless onViewCreated enabled the drawer.
        displaySectionsInNavDrawer();
    }

    public void onForecastUpdated() {
        mView.onForecastUpdated();
    }

    public void refreshAlarmWidget() {
        mView.refreshAlarmWidget();
    }

    /**
     * This and the forwarders below drop the event when the current view is a different activity.
     */
    public void onOrderHistorySuccess() {
        if (mView instanceof OrderHistoryActivity)
            ((OrderHistoryActivity) mView).onOrderHistorySuccess();
    }

    public void onOrderHistoryFailed() {
        if (mView instanceof OrderHistoryActivity)
            ((OrderHistoryActivity) mView).onOrderHistoryFailed();
    }

    public void onGetConversationSuccess() {
        if (mView instanceof MessageCentreActivity) {
            ((MessageCentreActivity) mView).onGetConversationSuccess();
        }
    }

    public void onCreateConversationSuccess() {
        if (mView instanceof MessageCentreActivity) {
            ((MessageCentreActivity) mView).onCreateConversationSuccess();
        }
    }

    public void onCreateConversationFailed(String message) {
        if (mView instanceof MessageCentreActivity) {
            ((MessageCentreActivity) mView).onCreateConversationFailed(message);
        }
    }

    public void onSendConversationSuccess() {
        if (mView instanceof MessageCentreActivity) {
            ((MessageCentreActivity) mView).onSendConversationSuccess();
        }
    }

    public void onSendConversationFailed(String message) {
        if (mView instanceof MessageCentreActivity) {
            ((MessageCentreActivity) mView).onSendConversationFailed(message);
        }
    }

    /**
     * VOIP registration with the pairing uuid happens in VOIP builds even when the view is not
     * RoomPairingActivity; only the success callback depends on the view type.
     */
    public void onPairingSuccess(String uuid) {
        if (BuildConfig.IS_VOIP) {
            Context application = ((Context) mView).getApplicationContext();
            ((MobileValetApp) application).registerVOIP(uuid, null);
        }
        if (mView instanceof RoomPairingActivity) {
            ((RoomPairingActivity) mView).onPairingSuccess();
        }
    }

    public void onPairingFailed(String errorMessage) {
        if (mView instanceof RoomPairingActivity) {
            ((RoomPairingActivity) mView).onPairingFailed(errorMessage);
        }
    }

    /**
     * Does nothing in non-VOIP builds. Room builds open the phone screen without sign-in; other
     * builds require a signed-in guest and otherwise show the sign-in dialog.
     */
    public void onPhoneQuickLaunchClicked() {
        if (!BuildConfig.IS_VOIP)
            return;
        if (BuildConfig.IS_Room || GuestManager.isSignedIn()) {
            mView.startNextActivity(PhoneActivity.class);
        } else {
            mView.showSignInDialog(false, 704, null);
        }
    }

    /**
     * Inserts the entry at index 0 only for a signed-out guest and a non-empty menu. The check on
     * the first entry stops a second copy when the list already starts with order history.
     */
    private void addGuestOrderHistoryToNavMenu() {
        if (!GuestManager.isSignedIn() &&
                mMenuSections != null && mMenuSections.size() > 0 &&
                !mMenuSections.get(0).type.equals("orderhistory")) {

            Section section = new Section();
            section.type = "orderhistory";
            section.name = TranslationUtils.getTranslatedString(
                    "valet_shared_label.orderhistory");
            section.iconCode = "i-f-paper-1";
            mMenuSections.add(0, section);
        }
    }

    /**
     * Removes the first entry only when both its type and its icon code match the entry built
     * above, so a section from content whose type is orderhistory but with another icon stays. The
     * drawer is redrawn only when something was removed.
     */
    public void hideGuestOrderHistoryInNavMenu() {
        if (mMenuSections != null && mMenuSections.size() > 0 &&
                mMenuSections.get(0).type.equals("orderhistory") &&
                mMenuSections.get(0).iconCode.equals("i-f-paper-1")) {
            mMenuSections.remove(0);
            mView.displayNavigationDrawer(mMenuSections);
        }
    }
}
