/*
 * Declares, as void calls, what the navigation logic can ask of a screen. It can set up the
 * toolbar and drawer and show the language quick launch, quick launches, sections and property
 * name. It can update the unread-message and cart counts, show the guest's details or the sign-in
 * and sign-out buttons, and report sign-in, language, check-out, connection and forecast outcomes.
 * Since nothing returns a value, each answer travels one way into the screen.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.navigation_menu;

import android.view.View;

import com.ixdarex.android.apps.mobilevalethelper.object.QuickLaunch;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.User;

import java.util.ArrayList;

/**
 * The screen side of NavigationMenuPresenter: toolbar, navigation drawer, quick launches, guest
 * area and sign-in state. BaseActivity implements every method, so each screen overrides only
 * what it shows differently.
 */
public interface NavigationMenuInterface {

    void setToolbarArea(boolean isBackEnabled);

    void setNavDrawerArea();

    void displayLanguageQuickLaunch();

    void displayQuickLaunches(ArrayList<QuickLaunch> quickLaunches);

    void updateMessagesCount(int numberOfUnreadMessages);

    void updateShoppingCartCount(int numberOfItemsInCart);

    void getAllMissedCalls();

    void showSignOutButton();

    void displayGuestArea();

    void updateUserDetails(User user);

    void showSignInButton();

    void hideGuestArea();

    void displayPropertyName(String propertyName);

    void setBackToPropertiesButton();

    void setCurrentLanguage();

    void displayNavigationDrawer(ArrayList<Section> sections);

    /**
     * Both take the clicked View, the signature an XML onClick handler needs.
     */
    void startOrderHistoryActivity(View view);

    void startMessagesActivity(View view);

    void animateLanguagesArea();

    /**
     * requestCode tells who asked: 0 the sign-in button, 704 the phone quick launch.
     */
    void showSignInDialog(boolean isNotCancelable, int requestCode, Class<?> nextActivity);

    void resetMobileKey();

    void refreshMobileKeyWidget(boolean isKeyAvailable, boolean isBluetoothEnabled, boolean isUnlocking);

    void resetMissedCalls();

    /**
     * HomePageActivity calls this at the end of onCreate and again in onContentReady. Its override
     * runs the base version before setting the sign-in widget's text.
     */
    void refreshPageContent();

    void refreshWelcomeMessage(User user);

    void onGuestSignedSuccess();

    void onCheckedOutReceived();

    void showSignInDialogError(String errorMessage);

    void startNextActivity(Class<?> nextActivity);

    void onLanguageUpdated();

    void onLanguageUpdateFailed();

    void onConnectionFailed();

    void displayProgress(String message);

    void onForecastUpdated();

    void refreshAlarmWidget();
}
