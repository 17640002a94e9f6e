package com.ixdarex.android.apps.nativemobilevalet.activity.outlets;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.utils.PixelUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

/**
 * Presenter for the outlet list. It shows the section in PropertyUtils.mSelectedSection: its
 * title, subtitle, categories and the content's outlets that belong to it.
 */
public class OutletsPresenter {
    private static final String TAG = "OutletsPresenter";

    private OutletsInterface mView;

    public OutletsPresenter(OutletsInterface view) {
        mView = view;
    }

    public void onViewCreated() {
        // On table builds this screen is where the guest starts, so there is nothing to go back to.
        if (BuildConfig.IS_Table) {
            mView.hideBackButton();
        }

        displaySection();
    }

    /**
     * Phones use the full width. Tablets get side padding, wider in landscape.
     */
    public void onViewResumed(int orientation) {
        int sidePadding = 0;
        if (PropertyUtils.isTablet) {
            int dp = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 128 : 32;
            sidePadding = PixelUtils.dp2Pixels((Context) mView, dp);
        }
        mView.setPadding(sidePadding, 0, sidePadding, 0);
    }

    /**
     * New content replaces the section objects, so the selected section is looked up again by its
     * code before the screen is redrawn.
     */
    public void onContentUpdated() {
        Section selectedSection = PropertyUtils.mSelectedSection;
        Section section = (selectedSection == null) ? null : ContentManager.getSection(selectedSection.code);
        if (section != null) {
            PropertyUtils.mSelectedSection = section;
        }

        displaySection();
    }

    /**
     * The position is kept so the list returns to this outlet. The outlet's content is loaded
     * unless it is already stored; its arrival is broadcast as 1011.
     */
    public void onItemSelected(View view, Outlet outlet, int position) {
        DebugLog.d(TAG, "onItemSelected " + outlet.code);
        PropertyUtils.mSelectedOutletIndex = position;
        GuestManager.getOutletSettings(outlet.code);
    }

    public void onLanguageUpdated() {
        displaySection();
    }

    private void displaySection() {
        Section section = PropertyUtils.mSelectedSection;
        if (section == null) {
            mView.hideTitle();
            mView.hideSubtitle();
            mView.displayCategories(null, null);
            mView.displayOutlets(new ArrayList<Outlet>());
            return;
        }

        if (TextUtils.isEmpty(section.name)) {
            mView.hideTitle();
        } else {
            mView.displayTitle(section.name);
        }
        // A null subtitle hides it.
        mView.displaySubtitle(section.subtitle);
        mView.displayCategories(section, section.categories);
        mView.displayOutlets(getSectionOutlets(section));
    }

    /**
     * The content's outlets whose sectionCode is the section's code, in content order.
     */
    private ArrayList<Outlet> getSectionOutlets(Section section) {
        ArrayList<Outlet> sectionOutlets = new ArrayList<>();
        ArrayList<Outlet> outlets = ContentManager.getOutlets();
        if (outlets == null || section.code == null) {
            return sectionOutlets;
        }
        for (Outlet outlet : outlets) {
            if (outlet != null && section.code.equals(outlet.sectionCode)) {
                sectionOutlets.add(outlet);
            }
        }
        return sectionOutlets;
    }
}
