package com.ixdarex.android.apps.nativemobilevalet.activity.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;

/**
 * The property's home page: header with the property name, the language quick launch and the
 * cart count, the guest's welcome text, the quick launches, and the navigation drawer with the
 * sections and the guest's sign-in state. The drawer, quick launches and guest area are drawn by
 * BaseActivity as NavigationMenuPresenter asks.
 */
public class HomePageActivity extends BaseActivity {

    private DrawerLayout drawer_layout;
    private TextView sign_in_widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_page);

        ButterKnife.bind(this);

        drawer_layout = findViewById(R.id.drawer_layout);
        sign_in_widget = findViewById(R.id.sign_in_widget);

        SkinUtils.setBackgroundColor(findViewById(R.id.top_layout), SkinColorType.Tertiary6);
        SkinUtils.setBackgroundColor(findViewById(R.id.home_header), SkinColorType.Primary);
        SkinUtils.setTextColor(findViewById(R.id.nav_menu_button), SkinColorType.Tertiary10);
        SkinUtils.setTextColor(findViewById(R.id.property_name), SkinColorType.Tertiary10);
        SkinUtils.setTextColor(findViewById(R.id.language_quick_launch), SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(findViewById(R.id.quick_launches_area), SkinColorType.Tertiary7);
        SkinUtils.setBackgroundColor(sign_in_widget, SkinColorType.Secondary);
        SkinUtils.setTextColor(sign_in_widget, SkinColorType.Tertiary10);
        sign_in_widget.setOnClickListener(v -> mNavPresenter.onSignInButtonClicked());

        // Quick launches, drawer, guest area and language quick launch.
        mNavPresenter.onViewCreated(true);

        refreshPageContent();

        // Opened right after the content was loaded (BrandActivity), the page shows it as it is;
        // otherwise the content is loaded again and the page redrawn when it is ready.
        if (!getIntent().getBooleanExtra("1ST_RUN", false)) {
            showProgressBar();
            GuestManager.initializeContent();
        }
    }

    @Override
    public void onContentReady(boolean firstRun) {
        super.onContentReady(firstRun);

        refreshPageContent();
    }

    @Override
    public void refreshPageContent() {
        super.refreshPageContent();

        sign_in_widget.setText(TranslationUtils.getTranslatedString("valet_shared_sign_in"));
    }

    @Override
    public void onBackPressed() {
        // Back closes the open drawer first.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The sign-in widget of the page body (Associate builds), swapped with the guest's sign-in
     * state.
     */
    public void removeSignInWidget() {
        sign_in_widget.setVisibility(View.GONE);
    }

    public void showSignInWidget() {
        sign_in_widget.setVisibility(View.VISIBLE);
    }
}
