/*
 * Shows the outlets of the selected section in a collapsing-toolbar screen and hands every
 * decision to an OutletsPresenter, which calls back through OutletsInterface to set the title,
 * subtitle, categories, outlet list and padding. onCreate binds and skins the views before it
 * creates the presenter, so the presenter's first callbacks find bound views. Resume, orientation
 * changes, content readiness and language updates all go to the presenter, which redraws the
 * screen. Selecting an outlet goes to the presenter first and is then logged as an analytics page
 * view.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.outlets;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.OutletsAdapter;
import com.ixdarex.android.apps.nativemobilevalet.adapter.ScrollViewCategoriesAdapter;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader13;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OutletsActivity extends BaseActivity implements OutletsInterface {

    @BindView(R.id.top_layout)
    CoordinatorLayout top_layout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.content_outlet_collapsing_toolbar)
    LinearLayout content_outlet_collapsing_toolbar;
    @BindView(R.id.area_delivery)
    LinearLayout area_delivery;
    @BindView(R.id.title)
    TextViewHeader13 title;
    @BindView(R.id.subtitle)
    TextViewBody3 subtitle;
    @BindView(R.id.recycler_view_outlets)
    RecyclerView recycler_view_outlets;

    private OutletsPresenter mPresenter;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_outlets);
        ButterKnife.bind(this);

        // init navigation presenter
        mNavPresenter.onViewCreated(!BuildConfig.IS_Table);

        // init views
        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        SkinUtils.setBackgroundColor(collapsing_toolbar, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(subtitle, SkinColorType.Tertiary2);
        // The delivery area always starts hidden, and nothing in this class shows it again.
        area_delivery.setVisibility(View.GONE);
        // progressBar is not declared in this class, and the null check lets layouts without one
        // go through.
        if(progressBar != null) {
            SkinUtils.setBackgroundColor(progressBar, SkinColorType.Tertiary10);
            progressBar.setVisibility(View.GONE);
        }

        // The presenter is created last, so the views are bound and skinned before it can call
        // back into this activity.
        mPresenter = new OutletsPresenter(this);
        mPresenter.onViewCreated();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null guard avoids a crash if a configuration change arrives while mPresenter is
        // unset; otherwise the new orientation is passed on just as onResume passes the current
        // one.
        if (mPresenter != null) {
            mPresenter.onViewResumed(newConfig.orientation);
        }
    }


    @Override
    public void hideBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The presenter gets the current orientation on every resume, so its layout choices follow
        // rotations that happened while the activity was paused.
        mPresenter.onViewResumed(getResources().getConfiguration().orientation);

        // Only builds with IS_Table refresh guest content on resume; any exception is printed and
        // swallowed so the resume still completes.
        if(BuildConfig.IS_Table) {
            try {
                GuestManager.initializeContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onContentReady(boolean success) {
        super.onContentReady(success);
        // After the base class handles readiness, whether success is true or false, the presenter
        // is asked to rebuild the screen from the content.
        onContentUpdated();
    }


    private void onContentUpdated() {
        mPresenter.onContentUpdated();
    }


    public void onOutletSelected(View view, Outlet selectedOutlet, int position) {
        // The presenter handles the selection first, and the page view is logged afterwards; for
        // example, name Lobby and code L1 give the OutletName value "Lobby(L1)".
        mPresenter.onItemSelected(view, selectedOutlet, position);

        // Analytics - track page view
        Map<String, String> properties = new HashMap<>();
        properties.put("OutletName", selectedOutlet.name + "(" + selectedOutlet.code + ")");
        properties.put("OutletType", selectedOutlet.type);
        Analytics.trackEvent("PageViewed", properties);
    }


    @Override
    public void displayTitle(String title) {
        this.title.setVisibility(View.VISIBLE);
        this.title.setText(title);
    }


    @Override
    public void displaySubtitle(String subtitle) {
        // Only a null subtitle hides the view, so an empty string still leaves it visible with no
        // text.
        if (subtitle != null) {
            this.subtitle.setVisibility(View.VISIBLE);
            this.subtitle.setText(subtitle);
        }
        else {
            this.subtitle.setVisibility(View.GONE);
        }
    }


    @Override
    public void hideTitle() {
        this.title.setVisibility(View.GONE);
    }


    @Override
    public void hideSubtitle() {
        this.subtitle.setVisibility(View.GONE);
    }


    @Override
    public void displayCategories(Section section, ArrayList<Category> categories) {
        // The section's categories as a horizontal strip; a section without any hides it.
        RecyclerView recycler_view_categories = findViewById(R.id.recycler_view_categories);
        recycler_view_categories.setVisibility(categories == null || categories.isEmpty() ? View.GONE : View.VISIBLE);
        // The adapter is attached even when the strip is hidden, so the RecyclerView always holds
        // the latest section and categories.
        recycler_view_categories.setAdapter(new ScrollViewCategoriesAdapter(this, section, categories, true, null));
    }


    @Override
    public void displayOutlets(ArrayList<Outlet> outlets) {
        // Each call builds a new adapter and layout manager, which replace whatever list was shown
        // before, and the application-wide picasso instance loads the images.
        OutletsAdapter adapter = new OutletsAdapter(this, ((MobileValetApp)getApplication()).picasso, outlets);
        this.recycler_view_outlets.setAdapter(adapter);

        // Tablets show outlets in two columns and phones in one; for example, six outlets make
        // three rows on a tablet and six rows on a phone.
        int spanCount = PropertyUtils.isTablet ? 2 : 1;
        this.recycler_view_outlets.setLayoutManager(new GridLayoutManager(this, spanCount));
        // Nested scrolling is off so that the list moves with the surrounding NestedScrollView
        // instead of scrolling on its own.
        this.recycler_view_outlets.setNestedScrollingEnabled(false);

        // Scrolling to the stored selected index brings the last chosen outlet back into view each
        // time the list is rebuilt.
        this.recycler_view_outlets.scrollToPosition(PropertyUtils.mSelectedOutletIndex);
    }


    @Override
    public void startNextActivity(Class<?> nextActivity) {
        Intent intentNext;
        // Scene transition animations are used only above API 23 (M). Both branches start the
        // activity for a result with the same request code, so the result comes back to this
        // activity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intentNext = new Intent(this, nextActivity);
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
            startActivityForResult(intentNext, mInAppRequestCode, options.toBundle());
        }
        else {
            intentNext = new Intent(this, nextActivity);
            startActivityForResult(intentNext, mInAppRequestCode);
        }
    }


    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The same padding goes to both the scroll view and the toolbar content so that the two
        // stay aligned.
        nestedScrollView.setPadding(left, top, right, bottom);
        content_outlet_collapsing_toolbar.setPadding(left, top, right, bottom);
    }

    @Override
    public void onLanguageUpdated() {
        super.onLanguageUpdated();
        // The base class handles the language change first, and then the presenter redraws its
        // text.
        mPresenter.onLanguageUpdated();
    }


    public boolean checkMatch(String menuType) {
        // Returns true only when a section is selected and its code equals menuType; with no
        // selection, or with a null menuType, it returns false.
        if (PropertyUtils.mSelectedSection == null) {
            return false;
        }

        return PropertyUtils.mSelectedSection.code.equals(menuType);
    }
}
