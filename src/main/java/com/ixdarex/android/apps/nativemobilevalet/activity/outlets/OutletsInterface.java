package com.ixdarex.android.apps.nativemobilevalet.activity.outlets;

import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;

import java.util.ArrayList;

/**
 * Implemented by OutletsActivity. OutletsPresenter decides what the screen shows and calls back
 * through these methods.
 */
public interface OutletsInterface {
    void hideBackButton();
    void displayTitle(String title);
    void displaySubtitle(String subtitle);
    void hideTitle();
    void hideSubtitle();
    void displayCategories(Section section, ArrayList<Category> categories);
    void displayOutlets(ArrayList<Outlet> outlets);
    void setPadding(int left, int top, int right, int bottom);
}
