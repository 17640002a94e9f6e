/*
 * Shared screen logic behind every subclass. onCreate makes the presenter, and setContentView
 * installs the layout's toolbar. Between onResume and onPause, the receiver maps each broadcast
 * ACTION code to a presenter call or a screen callback. The NavigationMenuInterface methods below
 * are what the presenter, built with this screen, can call; they look views up by id each time and
 * skip any the layout lacks. Kept across calls: the last broadcast VALUE, the unread-message and
 * missed-call counts with their badge views, and the sign-in dialog with the screen to open after
 * it.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.mobilevalethelper.object.QuickLaunch;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.brand.BrandActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.messages.MessageCentreActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.navigation_menu.NavigationMenuInterface;
import com.ixdarex.android.apps.nativemobilevalet.activity.navigation_menu.NavigationMenuPresenter;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.OrderHistoryActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.outlets.OutletsActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.IncomingCallActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.OutgoingCallActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneMissedCallDBClient;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.PixelUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of every screen. It owns the navigation menu presenter, receives the app's broadcasts
 * (int ACTION, String VALUE) while the screen is in front and hands each code to the presenter or
 * the screen, and implements the whole NavigationMenuInterface on the views that the layout has
 * (toolbar, drawer, quick launches, guest area, sign-in dialog); a layout without such a view
 * leaves the call without effect.
 */
public class BaseActivity extends AppCompatActivity implements NavigationMenuInterface {

    /**
     * The action of the local broadcasts this screen listens for. A sender must use the same
     * string, and broadcasts with other actions are filtered out.
     */
    private static final String TO_ACTIVITY = "com.ixdarex.android.apps.nativemobilevalet.broadcastreceiver.to.activity";

    /**
     * getClass gives the running subclass, so logs carry the screen's own name, such as
     * "AwaitingCheckInActivity".
     */
    protected final String TAG = getClass().getSimpleName();

    protected NavigationMenuPresenter mNavPresenter;
    /**
     * The cast in onCreate requires the application object to be a MobileValetApp, or it throws
     * ClassCastException.
     */
    protected MobileValetApp mAppContext;

    /**
     * The request code of the screens started with startNextActivity.
     */
    protected int mInAppRequestCode = 1;

    /**
     * The String "VALUE" of the broadcast being handled, e.g. the error of a failed call whose
     * screen method takes no argument.
     */
    protected String mActionValue;

    /**
     * Nullable, because only layouts with R.id.progressBar bind it. showProgressBar and
     * hideProgressBar check for null.
     */
    @Nullable
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    /**
     * A single instance, so onPause unregisters the same receiver that onResume registered.
     */
    private final BroadcastReceiver mActivityReceiver = new ActivityMessageReceiver();
    /**
     * Holds the missed-calls query. onDestroy clears it so that a late result does not reach a
     * destroyed screen's views.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * The open sign-in dialog. It is used to refuse a second dialog and to show errors inside it,
     * and it is dismissed on success or destroy.
     */
    private AlertDialog mSignInDialog;
    /**
     * Set by showSignInDialog, possibly to null, and used up once by onGuestSignedSuccess.
     */
    private Class<?> mSignInNextActivity;

    /**
     * The counts are kept so that the badges of quick launches drawn later show them too.
     */
    private int mNumberOfUnreadMessages = 0;
    /**
     * Set from the missed-calls query and reset to 0 by resetMissedCalls.
     */
    private int mNumberOfMissedCalls = 0;
    /**
     * Found in displayQuickLaunches. Each is null when no quick launch of that type is drawn, and
     * count updates then only store the number.
     */
    private TextView mMessagesBadge;
    private TextView mPhoneBadge;

    // * * * * *    L I F E     C Y C L E     * * * * *

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAppContext = (MobileValetApp) getApplication();
        // Created here, before onResume uses it. A subclass that reaches mNavPresenter before
        // calling super.onCreate gets a NullPointerException.
        mNavPresenter = new NavigationMenuPresenter(this);
    }

    /**
     * The layout's R.id.toolbar, when it has one, becomes the action bar, with the Up arrow on
     * until setToolbarArea turns it off.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Looked up after super.setContentView, so the new layout is searched. A missing id, or a
        // view that is not an androidx Toolbar, leaves the default action bar.
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            setSupportActionBar((Toolbar) toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * The Up arrow that setContentView turns on goes back, like the back button. Screens that
     * handle it otherwise override this.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id that the Up arrow reports.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Broadcasts are received only while the screen is in front, so a screen further back in the
     * stack does not act on them.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause pair up, so a receiver is registered only
        // while the screen is resumed.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mActivityReceiver, new IntentFilter(TO_ACTIVITY));

        mNavPresenter.onViewResumed();
        // Messages read on another screen change the unread count without a broadcast here.
        updateMessagesCount(GuestManager.getNumberOfUnreadMessages());
    }

    @Override
    protected void onPause() {
        // While the screen is paused, LocalBroadcastManager delivers nothing to it and does not
        // queue the broadcasts for later.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mActivityReceiver);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // clear disposes the subscriptions but keeps the container usable.
        mCompositeDisposable.clear();
        // A dialog still showing when its activity is destroyed would leak its window.
        if (mSignInDialog != null) {
            mSignInDialog.dismiss();
            mSignInDialog = null;
        }

        super.onDestroy();
    }

    // * * * * *    B R O A D C A S T S     * * * * *

    private class ActivityMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing ACTION reads as 0, which no case matches, so such a broadcast is only
            // logged.
            int action = intent.getIntExtra("ACTION", 0);
            String value = intent.getStringExtra("VALUE");
            DebugLog.d(TAG, "onReceive: " + action + ", value = " + value);

            // Stored before dispatch, so screen methods without a parameter can read the value. It
            // holds the last value until the next broadcast.
            mActionValue = value;
            onActionReceived(action, value);
        }
    }

    /**
     * Codes without a handler here (outlet content, cart and service requests, section URLs,
     * clock, ...) are only logged.
     */
    private void onActionReceived(int action, String value) {
        // Each case forwards to the presenter or to a screen method. Unknown codes fall to
        // default.
        switch (action) {
            // Content
            case 500:
                onAppTokenMissing();
                break;
            case 501:
                onSessionInitializationError(value);
                break;
            case 502:
                mNavPresenter.onConnectionFailed();
                break;
            case 1001:
                // The screen is updated first (progress hidden, drawer texts read again with the
                // new translations), and then the presenter rebuilds its parts.
                onContentReady(false);
                mNavPresenter.onContentReady();
                break;
            case 1013:
                mNavPresenter.displayProgress(value);
                break;
            case 102:
                mNavPresenter.onForecastUpdated();
                break;
            case 805:
                refreshPageContent();
                break;
            case 270:
                // The current guest comes from GuestManager, and the broadcast's value is not
                // used.
                refreshWelcomeMessage(GuestManager.getUser());
                break;

            // Conversations
            case 190:
                mNavPresenter.onGetConversationSuccess();
                break;
            case 191:
                mNavPresenter.onSendConversationFailed(value);
                break;
            case 192:
                mNavPresenter.onCreateConversationSuccess();
                break;
            case 193:
                mNavPresenter.onCreateConversationFailed(value);
                break;
            case 194:
                mNavPresenter.onSendConversationSuccess();
                break;
            case 195:
                mNavPresenter.onSendConversationFailed(value);
                break;
            case 196:
                mNavPresenter.showNewMessagesNotification(value);
                break;

            // Order history
            case 217:
                mNavPresenter.onOrderHistorySuccess();
                break;
            case 218:
                mNavPresenter.onOrderHistoryFailed();
                break;

            // Guest
            case 220:
                mNavPresenter.onGuestSignedSuccess();
                break;
            case 221:
                // The app sends 221 for a failed sign-in (with its error) and for a guest who was
                // checked out (without a value).
                if (value != null) {
                    mNavPresenter.onGuestSignedInFailed(value);
                } else {
                    mNavPresenter.onCheckedOutReceived();
                }
                break;
            case 295:
                mNavPresenter.onCheckedInReceived();
                break;
            case 297:
                mNavPresenter.onCheckedOutReceived();
                break;

            // Languages
            case 230:
                mNavPresenter.onLanguageUpdated();
                break;
            case 232:
                mNavPresenter.onLanguageUpdateFailed();
                break;

            // Pairing
            case 240:
                mNavPresenter.onPairingSuccess(value);
                break;
            case 241:
                mNavPresenter.onPairingFailed(value);
                break;
            case 242:
                mNavPresenter.onPairingRevoked(value);
                break;

            // Guest alarm
            case 261:
                mNavPresenter.refreshAlarmWidget();
                break;

            // VOIP: only the phone screens act on these.
            case 280:
                // The instanceof check keeps other screens from acting, and it makes the cast
                // always valid.
                if (this instanceof PhoneActivity)
                    ((PhoneActivity) this).onInitializationStarted();
                break;
            case 281:
                if (this instanceof PhoneActivity)
                    ((PhoneActivity) this).onInitializationCompleted();
                break;
            case 282:
                if (this instanceof PhoneActivity)
                    ((PhoneActivity) this).onInitializationFailed(value);
                break;
            case 283:
                if (this instanceof PhoneActivity)
                    ((PhoneActivity) this).onRegistrationStarted();
                break;
            case 284:
                if (this instanceof PhoneActivity)
                    ((PhoneActivity) this).onRegistrationCompleted();
                break;
            case 285:
                if (this instanceof PhoneActivity)
                    ((PhoneActivity) this).onRegistrationFailed(value);
                break;
            case 290:
                // Call-progress codes reach only OutgoingCallActivity.
                if (this instanceof OutgoingCallActivity)
                    ((OutgoingCallActivity) this).onCallConnected();
                break;
            case 291:
                if (this instanceof OutgoingCallActivity)
                    ((OutgoingCallActivity) this).onCallDisconnected();
                break;
            case 292:
                if (this instanceof PhoneActivity)
                    ((PhoneActivity) this).onCallError(value);
                break;
            case 293:
                if (this instanceof OutgoingCallActivity)
                    ((OutgoingCallActivity) this).onCallHeld(value);
                break;
            case 294:
                if (this instanceof OutgoingCallActivity)
                    ((OutgoingCallActivity) this).onStatusChanged(value);
                break;
            case 302:
                // Closes the incoming-call UI, only on that screen.
                if (this instanceof IncomingCallActivity)
                    ((IncomingCallActivity) this).cancelIncomingCallUI();
                break;

            default:
                break;
        }
    }

    // * * * * *    S C R E E N     M E T H O D S     * * * * *

    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The content is loaded (broadcast 1001). The presenter redraws the quick launches and the
     * drawer right after.
     */
    public void onContentReady(boolean firstRun) {
        hideProgressBar();
        // The translations arrive with the content.
        displayNavigationTexts();
    }

    public void onAppTokenMissing() {
        // Reached by broadcast 500. Any progress is hidden, and the user gets a translated toast.
        DebugLog.e(TAG, "onAppTokenMissing");
        hideProgressBar();
        showMessage(TranslationUtils.getTranslatedString("valet_shared_app_token_missing"));
    }

    public void onSessionInitializationError(String errorMessage) {
        // The server's error text is only logged; the user sees the general translated message.
        DebugLog.e(TAG, "onSessionInitializationError " + errorMessage);
        hideProgressBar();
        showMessage(TranslationUtils.getTranslatedString("valet_shared_session_error"));
    }

    /**
     * A category of the category strip (ScrollViewCategoriesAdapter) was chosen.
     */
    public void onCategorySelected(View view, Section section, Category category, int position, AvailabilityUtils.Availability availability) {
    }

    private void showMessage(String message) {
        // The text is already translated by the caller.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    // * * * * *    N A V I G A T I O N     M E N U     * * * * *

    @Override
    public void setToolbarArea(boolean isBackEnabled) {
        // Overrides the Up arrow that setContentView turned on. Without an action bar nothing
        // happens.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isBackEnabled);
        }
    }

    /**
     * Wires the drawer: the menu button opens it, the sign-in and sign-out buttons go to the
     * presenter.
     */
    @Override
    public void setNavDrawerArea() {
        final DrawerLayout drawerLayout = getDrawerLayout();
        // Without R.id.drawer_layout none of the drawer parts are wired, not even its texts.
        if (drawerLayout == null) {
            return;
        }

        View navDrawer = findViewById(R.id.nav_drawer);
        if (navDrawer != null) {
            SkinUtils.setBackgroundColor(navDrawer, SkinColorType.Tertiary10);
        }

        TextView menuButton = findViewById(R.id.nav_menu_button);
        if (menuButton != null) {
            menuButton.setText(FontIconsUtils.resolveCharIcon(this, "i-f-menu"));
            // The lambda captures drawerLayout, which is looked up once here.
            menuButton.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        }

        TextView signInButton = findViewById(R.id.sign_in_button);
        if (signInButton != null) {
            SkinUtils.setBackgroundColor(signInButton, SkinColorType.Secondary);
            SkinUtils.setTextColor(signInButton, SkinColorType.Tertiary10);
            // Each button closes the drawer before handing the click to the presenter.
            signInButton.setOnClickListener(v -> {
                closeDrawer();
                mNavPresenter.onSignInButtonClicked();
            });
        }

        TextView signOutButton = findViewById(R.id.sign_out_button);
        if (signOutButton != null) {
            SkinUtils.setBackgroundColor(signOutButton, SkinColorType.Tertiary7);
            SkinUtils.setTextColor(signOutButton, SkinColorType.Tertiary1);
            signOutButton.setOnClickListener(v -> {
                closeDrawer();
                mNavPresenter.onSignOutButtonClicked();
            });
        }

        // These go through the helper, which skips ids the layout lacks.
        setTextColor(R.id.nav_property_name, SkinColorType.Primary);
        setTextColor(R.id.guest_name, SkinColorType.Tertiary1);
        setTextColor(R.id.guest_room, SkinColorType.Tertiary3);

        displayNavigationTexts();
    }

    /**
     * The drawer's button texts, taken again when the language or the content changes.
     */
    private void displayNavigationTexts() {
        // A missing translation shows the key itself, and views absent from the layout are
        // skipped.
        setText(R.id.sign_in_button, TranslationUtils.getTranslatedString("valet_shared_sign_in"));
        setText(R.id.sign_out_button, TranslationUtils.getTranslatedString("valet_shared_sign_out"));
        setText(R.id.back_to_properties, TranslationUtils.getTranslatedString("valet_shared_back_to_properties"));
    }

    /**
     * The language quick launch shows the current language code and opens the languages area. It
     * shows only when the content offers languages.
     */
    @Override
    public void displayLanguageQuickLaunch() {
        TextView languageQuickLaunch = findViewById(R.id.language_quick_launch);
        if (languageQuickLaunch == null) {
            return;
        }

        ArrayList<Language> languages = ContentManager.getLanguages();
        // An absent or empty list hides the quick launch and sets no listener.
        if (languages == null || languages.isEmpty()) {
            languageQuickLaunch.setVisibility(View.GONE);
            return;
        }

        languageQuickLaunch.setVisibility(View.VISIBLE);
        // The same presenter call as the "languages" quick launch.
        languageQuickLaunch.setOnClickListener(v -> mNavPresenter.onBtnLanguagesSelected());
        setCurrentLanguage();
    }

    /**
     * One item per quick launch; choosing one calls the presenter method that its type names.
     */
    @Override
    public void displayQuickLaunches(ArrayList<QuickLaunch> quickLaunches) {
        View container = findViewById(R.id.quick_launches_container);
        // instanceof also fails for null, so a layout without the container returns here.
        if (!(container instanceof ViewGroup)) {
            return;
        }

        ViewGroup quickLaunchesContainer = (ViewGroup) container;
        // Rebuilt from scratch on each call. The badge references are reset along with the old
        // views, so later updates never write into removed items.
        quickLaunchesContainer.removeAllViews();
        mMessagesBadge = null;
        mPhoneBadge = null;

        LayoutInflater inflater = LayoutInflater.from(this);
        for (final QuickLaunch quickLaunch : quickLaunches) {
            View item = inflater.inflate(R.layout.quick_launch_item, quickLaunchesContainer, false);
            TextView title = item.findViewById(R.id.quick_launch_title);
            TextView badge = item.findViewById(R.id.quick_launch_badge);

            title.setText(quickLaunch.title);
            SkinUtils.setBackgroundColor(item, SkinColorType.Primary);
            SkinUtils.setTextColor(title, SkinColorType.Tertiary10);

            // When the list holds two items of the same type, the last one's badge is kept.
            if ("messages".equals(quickLaunch.type)) {
                mMessagesBadge = badge;
            } else if ("phone".equals(quickLaunch.type)) {
                mPhoneBadge = badge;
            }

            item.setOnClickListener(v -> onQuickLaunchSelected(v, quickLaunch));
            quickLaunchesContainer.addView(item);
        }

        // Counts that arrived before the items existed are shown now. For example, 3 unread
        // messages stored by updateMessagesCount appear on the new badge.
        showBadge(mMessagesBadge, mNumberOfUnreadMessages);
        showBadge(mPhoneBadge, mNumberOfMissedCalls);
    }

    private void onQuickLaunchSelected(View view, QuickLaunch quickLaunch) {
        // A switch on a null String would throw NullPointerException, so such an item does
        // nothing.
        if (quickLaunch.type == null) {
            return;
        }

        // Types not listed here do nothing when chosen.
        switch (quickLaunch.type) {
            case "messages":
                mNavPresenter.onBtnMessagesSelected(view);
                break;
            case "orderHistory":
                mNavPresenter.onBtnOrderHistorySelected(view);
                break;
            case "phone":
                mNavPresenter.onPhoneQuickLaunchClicked();
                break;
            case "languages":
                mNavPresenter.onBtnLanguagesSelected();
                break;
            case "section":
                // Opens the named section as its drawer entry does.
                Section section = ContentManager.getSection(quickLaunch.sectionCode);
                // A code the content does not know gives null, and nothing opens.
                if (section != null) {
                    onNavigationSectionSelected(view, section);
                }
                break;
        }
    }

    private void showBadge(TextView badge, int count) {
        if (badge == null) {
            return;
        }

        // For example, a count of 5 shows "5", while 0 or a negative count hides the badge.
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateMessagesCount(int numberOfUnreadMessages) {
        // Stored even without a badge, for items drawn later.
        mNumberOfUnreadMessages = numberOfUnreadMessages;
        showBadge(mMessagesBadge, numberOfUnreadMessages);
    }

    @Override
    public void updateShoppingCartCount(int numberOfItemsInCart) {
        // No count is stored for the cart. The view is looked up each time and skipped when
        // absent.
        showBadge(findViewById(R.id.cart_count), numberOfItemsInCart);
    }

    /**
     * Reads the missed calls from the database; their number goes on the phone quick launch.
     */
    @Override
    public void getAllMissedCalls() {
        // The database query runs on the io scheduler, and its result is handled on the main
        // thread. The subscription joins mCompositeDisposable. On an error, the error is logged
        // and the count stays as it was.
        mCompositeDisposable.add(PhoneMissedCallDBClient
                .getInstance(this)
                .getPhoneCallMissedDB()
                .phoneCallMissedDao()
                .getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(missedCalls -> {
                    mNumberOfMissedCalls = missedCalls.size();
                    showBadge(mPhoneBadge, mNumberOfMissedCalls);
                }, throwable -> DebugLog.e(TAG, "getAllMissedCalls " + throwable.getMessage())));
    }

    @Override
    public void resetMissedCalls() {
        // Only the count and the badge are reset; this method does not touch the database.
        mNumberOfMissedCalls = 0;
        showBadge(mPhoneBadge, 0);
    }

    @Override
    public void showSignOutButton() {
        // Either button may be missing, and each call is skipped on its own.
        setVisibility(R.id.sign_in_button, View.GONE);
        setVisibility(R.id.sign_out_button, View.VISIBLE);
    }

    @Override
    public void showSignInButton() {
        setVisibility(R.id.sign_out_button, View.GONE);
        setVisibility(R.id.sign_in_button, View.VISIBLE);
    }

    @Override
    public void displayGuestArea() {
        setVisibility(R.id.guest_area, View.VISIBLE);
    }

    @Override
    public void hideGuestArea() {
        setVisibility(R.id.guest_area, View.GONE);
    }

    @Override
    public void updateUserDetails(User user) {
        // A null user leaves the previous name and room on screen.
        if (user == null) {
            return;
        }

        setText(R.id.guest_name, getGuestName(user));
        // For example, room "214" with no translation gives "valet_shared_room_number: 214". A
        // null room ends the text after ": ".
        setText(R.id.guest_room, TranslationUtils.getTranslatedString("valet_shared_room_number")
                + ": " + (user.roomNumber != null ? user.roomNumber : ""));
    }

    private String getGuestName(User user) {
        // Missing parts become empty, and trim removes the extra space. First name null and last
        // name "Doe" give "Doe"; both null give "".
        return ((user.firstName != null ? user.firstName : "") + " "
                + (user.lastName != null ? user.lastName : "")).trim();
    }

    @Override
    public void displayPropertyName(String propertyName) {
        // Sets both the page's and the drawer's name view, whichever exist.
        setText(R.id.property_name, propertyName);
        setText(R.id.nav_property_name, propertyName);
    }

    /**
     * The brand app offers the way back to the brand's properties.
     */
    @Override
    public void setBackToPropertiesButton() {
        View backToProperties = findViewById(R.id.back_to_properties);
        // Outside the brand build, or without the view, it returns, and the view keeps the
        // visibility its layout gives it.
        if (backToProperties == null || !BuildConfig.IS_BRAND_APP) {
            return;
        }

        SkinUtils.setBackgroundColor(backToProperties, SkinColorType.Primary);
        setTextColor(R.id.back_to_properties, SkinColorType.Tertiary10);
        backToProperties.setVisibility(View.VISIBLE);
        backToProperties.setOnClickListener(v -> {
            Intent intent = new Intent(this, BrandActivity.class);
            // CLEAR_TOP closes the activities above an existing BrandActivity in the task instead
            // of stacking a new one on top, and finish closes this screen as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void setCurrentLanguage() {
        String languageCode = LanguagesManager.getCurrentLanguageCode();
        // For example, "en" shows "EN", and a null code shows nothing.
        setText(R.id.language_quick_launch, languageCode != null ? languageCode.toUpperCase() : "");
    }

    /**
     * One row per entry. The order-history entry opens the order history; a section opens the
     * outlets screen with the section selected.
     */
    @Override
    public void displayNavigationDrawer(ArrayList<Section> sections) {
        View container = findViewById(R.id.nav_sections);
        if (!(container instanceof ViewGroup)) {
            return;
        }

        ViewGroup navSections = (ViewGroup) container;
        // Rebuilt on each call, so repeated calls do not duplicate rows.
        navSections.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (final Section section : sections) {
            View row = inflater.inflate(R.layout.nav_drawer_row, navSections, false);
            TextView title = row.findViewById(R.id.nav_row_title);
            title.setText(section.name);
            SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
            SkinUtils.setBackgroundColor(row.findViewById(R.id.nav_row_divider), SkinColorType.Tertiary7);

            row.setOnClickListener(v -> onNavigationSectionSelected(v, section));
            navSections.addView(row);
        }
    }

    private void onNavigationSectionSelected(View view, Section section) {
        // The drawer closes before the next screen starts.
        closeDrawer();

        // The type is matched exactly and case-sensitively against "orderhistory".
        if ("orderhistory".equals(section.type)) {
            startOrderHistoryActivity(view);
        } else {
            // The section reaches OutletsActivity through this static field, so it must be set
            // before that screen starts.
            PropertyUtils.mSelectedSection = section;
            startNextActivity(OutletsActivity.class);
        }
    }

    @Override
    public void startOrderHistoryActivity(View view) {
        startNextActivity(OrderHistoryActivity.class);
    }

    @Override
    public void startMessagesActivity(View view) {
        startNextActivity(MessageCentreActivity.class);
    }

    /**
     * Opens or closes the languages area, which lists the content's languages with the current
     * one marked.
     */
    @Override
    public void animateLanguagesArea() {
        View area = findViewById(R.id.languages_area);
        if (!(area instanceof ViewGroup)) {
            return;
        }

        ViewGroup languagesArea = (ViewGroup) area;
        // A call while the area is open only hides it.
        if (languagesArea.getVisibility() == View.VISIBLE) {
            languagesArea.setVisibility(View.GONE);
            return;
        }

        // Rebuilt on each opening, so the mark on the current language is up to date.
        languagesArea.removeAllViews();
        SkinUtils.setBackgroundColor(languagesArea, SkinColorType.Tertiary7);
        // 8 dp in pixels. Rows get 16 dp at the sides and 8 dp above and below.
        int padding = PixelUtils.dp2Pixels(this, 8);

        TextViewBody1 header = new TextViewBody1(this);
        header.setPadding(padding * 2, padding, padding * 2, padding);
        header.setText(TranslationUtils.getTranslatedString("valet_shared_languages"));
        SkinUtils.setTextColor(header, SkinColorType.Tertiary3);
        languagesArea.addView(header);

        String currentLanguageCode = LanguagesManager.getCurrentLanguageCode();
        ArrayList<Language> languages = ContentManager.getLanguages();
        if (languages != null) {
            for (Language language : languages) {
                TextViewBody1 row = new TextViewBody1(this);
                row.setPadding(padding * 2, padding, padding * 2, padding);
                row.setText(language.name);
                // The match ignores case, so "EN" matches "en". A null code on either side never
                // matches.
                boolean isCurrent = language.code != null && language.code.equalsIgnoreCase(currentLanguageCode);
                SkinUtils.setTextColor(row, isCurrent ? SkinColorType.Secondary : SkinColorType.Tertiary1);
                row.setOnClickListener(v -> languagesArea.setVisibility(View.GONE));
                languagesArea.addView(row);
            }
        }

        // Alpha goes to 0 before the area becomes visible, so it fades in over 200 ms instead of
        // first flashing at full opacity.
        languagesArea.setAlpha(0f);
        languagesArea.setVisibility(View.VISIBLE);
        languagesArea.animate().alpha(1f).setDuration(200).start();
    }

    /**
     * Asks for the guest's last name and room number; an empty field is refused. A cancelable
     * dialog unless isNotCancelable. After a successful sign-in, nextActivity (when given) opens.
     */
    @Override
    public void showSignInDialog(boolean isNotCancelable, int requestCode, Class<?> nextActivity) {
        // A call while the dialog is showing is ignored, and the first call's nextActivity stays.
        if (mSignInDialog != null && mSignInDialog.isShowing()) {
            return;
        }

        // Overwritten even with null, so a dialog opened without a target drops one left from
        // before.
        mSignInNextActivity = nextActivity;

        // A null root is given; the dialog supplies the view's parent when the view is set.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sign_in, null);
        TextView title = view.findViewById(R.id.sign_in_title);
        TextView titleLastName = view.findViewById(R.id.title_last_name);
        TextView titleRoomNumber = view.findViewById(R.id.title_room_number);
        final EditText lastName = view.findViewById(R.id.sign_in_last_name);
        final EditText roomNumber = view.findViewById(R.id.sign_in_room);
        final TextView error = view.findViewById(R.id.sign_in_error);

        title.setText(TranslationUtils.getTranslatedString("valet_shared_sign_in"));
        titleLastName.setText(TranslationUtils.getTranslatedString("valet_shared_last_name"));
        titleRoomNumber.setText(TranslationUtils.getTranslatedString("valet_shared_room_number"));
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(titleLastName, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(titleRoomNumber, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(lastName, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(roomNumber, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(error, SkinColorType.StatusNegative);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(!isNotCancelable)
                .setPositiveButton(TranslationUtils.getTranslatedString("valet_shared_sign_in"), null);
        if (!isNotCancelable) {
            // A null listener still dismisses the dialog when the button is tapped.
            builder.setNegativeButton(TranslationUtils.getTranslatedString("valet_shared_cancel"), null);
        }
        mSignInDialog = builder.create();
        mSignInDialog.show();

        // Set after show so that a refused attempt keeps the dialog open.
        mSignInDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Trimmed first, so a field holding only spaces counts as empty.
            String lastNameText = lastName.getText().toString().trim();
            String roomNumberText = roomNumber.getText().toString().trim();
            if (TextUtils.isEmpty(lastNameText) || TextUtils.isEmpty(roomNumberText)) {
                error.setText(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));
                error.setVisibility(View.VISIBLE);
                return;
            }

            error.setVisibility(View.GONE);
            // The dialog stays open while the presenter tries. onGuestSignedSuccess dismisses it,
            // and showSignInDialogError writes into it.
            mNavPresenter.attemptSignIn(lastNameText, roomNumberText);
        });
    }

    @Override
    public void resetMobileKey() {
        // This flavour has no mobile key widget (BuildConfig.IS_MOBILE_KEY).
    }

    @Override
    public void refreshMobileKeyWidget(boolean isKeyAvailable, boolean isBluetoothEnabled, boolean isUnlocking) {
        // This flavour has no mobile key widget (BuildConfig.IS_MOBILE_KEY).
    }

    @Override
    public void refreshPageContent() {
        // In this class only the welcome text counts as page content; subclasses can override this
        // to refresh more.
        refreshWelcomeMessage(GuestManager.getUser());
    }

    /**
     * The welcome text of a signed-in guest, with the hotel's welcome message when there is one.
     */
    @Override
    public void refreshWelcomeMessage(User user) {
        TextView welcomeMessage = findViewById(R.id.welcome_message);
        if (welcomeMessage == null) {
            return;
        }

        // With no guest, the text is hidden.
        if (user == null) {
            welcomeMessage.setVisibility(View.GONE);
            return;
        }

        // For example, if the key translates to "Welcome" and there is no hotel message, the text
        // is "Welcome Jane Doe". When both names are missing, trim drops the trailing space.
        String text = TranslationUtils.getTranslatedString("valet_shared_welcome") + " " + getGuestName(user);
        String hotelMessage = ContentManager.getWelcomeMessage();
        if (!TextUtils.isEmpty(hotelMessage)) {
            text = text + "\n" + hotelMessage;
        }
        welcomeMessage.setText(text.trim());
        SkinUtils.setTextColor(welcomeMessage, SkinColorType.Tertiary1);
        welcomeMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGuestSignedSuccess() {
        hideProgressBar();
        // Dismissed here, so a success that arrives while the dialog is open also closes it.
        if (mSignInDialog != null) {
            mSignInDialog.dismiss();
            mSignInDialog = null;
        }

        if (mSignInNextActivity != null) {
            // Cleared before starting, so the target opens once even if success is reported twice.
            Class<?> nextActivity = mSignInNextActivity;
            mSignInNextActivity = null;
            startNextActivity(nextActivity);
        }
    }

    @Override
    public void onCheckedOutReceived() {
        // After check-out the unread count becomes 0, which hides the messages badge.
        hideGuestArea();
        updateMessagesCount(0);
    }

    /**
     * Shown in the sign-in dialog while it is open, otherwise as a toast.
     */
    @Override
    public void showSignInDialogError(String errorMessage) {
        hideProgressBar();
        // Without a message, only the progress bar is hidden.
        if (errorMessage == null) {
            return;
        }

        // Shown inside the open dialog when it has the error view; otherwise it is shown as a
        // toast.
        if (mSignInDialog != null && mSignInDialog.isShowing()) {
            TextView error = mSignInDialog.findViewById(R.id.sign_in_error);
            if (error != null) {
                error.setText(errorMessage);
                error.setVisibility(View.VISIBLE);
                return;
            }
        }
        showMessage(errorMessage);
    }

    @Override
    public void startNextActivity(Class<?> nextActivity) {
        // Every screen opened this way uses mInAppRequestCode, which is 1 unless a subclass
        // changes it.
        startActivityForResult(new Intent(this, nextActivity), mInAppRequestCode);
    }

    @Override
    public void onLanguageUpdated() {
        // The drawer texts come first, then the language code, then the page, all with the new
        // translations.
        displayNavigationTexts();
        setCurrentLanguage();
        refreshPageContent();
    }

    @Override
    public void onLanguageUpdateFailed() {
        DebugLog.d(TAG, "onLanguageUpdateFailed");
    }

    @Override
    public void onConnectionFailed() {
        hideProgressBar();
        showMessage(TranslationUtils.getTranslatedString("valet_shared_connection_error"));
    }

    @Override
    public void displayProgress(String message) {
        // The message is only logged; the screen shows the plain progress bar.
        DebugLog.d(TAG, "displayProgress " + message);
        showProgressBar();
    }

    @Override
    public void onForecastUpdated() {
        // This flavour's screens have no weather widget.
    }

    @Override
    public void refreshAlarmWidget() {
        // This flavour's screens have no alarm widget.
    }

    // * * * * *    V I E W     H E L P E R S     * * * * *

    private DrawerLayout getDrawerLayout() {
        View drawerLayout = findViewById(R.id.drawer_layout);
        // instanceof rejects both a missing view and a view of another type.
        return drawerLayout instanceof DrawerLayout ? (DrawerLayout) drawerLayout : null;
    }

    protected void closeDrawer() {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * These helpers skip ids the current layout does not have, so one base class serves layouts
     * with different parts.
     */
    private void setVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void setText(int viewId, CharSequence text) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private void setTextColor(int viewId, SkinColorType colorType) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            SkinUtils.setTextColor((TextView) view, colorType);
        }
    }
}
