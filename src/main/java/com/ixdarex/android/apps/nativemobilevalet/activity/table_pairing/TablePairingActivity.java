/*
 * Lets a table device choose its delivery location. The content's delivery location areas fill a
 * vertical list, and each row gets this activity as the handler for picks. The list is rebuilt on
 * create and again whenever content is ready. A pick is written to three fields of PropertyUtils.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.DeliveryLocationAreaAdapter;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

/**
 * Pairs a table device with its place: the content's delivery location areas are listed, each
 * with a strip of its locations, and the chosen location is kept in PropertyUtils.
 */
public class TablePairingActivity extends BaseActivity {

    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    @BindView(R.id.title)
    TextViewHeader2 title;
    @BindView(R.id.recycler_view_delivery_location_areas)
    RecyclerView recycler_view_delivery_location_areas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the fields up in it.
        setContentView(R.layout.activity_table_pairing);
        ButterKnife.bind(this);

        setTitle("");

        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        // progressBar comes from BaseActivity and may be absent, so it is only skinned when
        // present.
        if (progressBar != null) {
            SkinUtils.setBackgroundColor(progressBar, SkinColorType.Tertiary10);
        }

        title.setText(TranslationUtils.getTranslatedString("valet_shared_delivery_location"));

        // The layout manager is set once; each display only swaps the adapter.
        recycler_view_delivery_location_areas.setLayoutManager(new LinearLayoutManager(this));

        displayDeliveryLocationAreas();
    }

    @Override
    public void onContentReady(boolean success) {
        // The list is rebuilt whether or not the content load succeeded, from whatever
        // ContentManager now holds.
        super.onContentReady(success);
        displayDeliveryLocationAreas();
    }

    /**
     * Called by the location strips after PropertyUtils holds the new selection. The table keeps
     * this area and location.
     */
    public void onItemSelected(View view, DeliveryLocationArea area, DeliveryLocation location, int position) {
        // area and location must both be non-null, since their codes are read here.
        DebugLog.d(TAG, "onItemSelected " + area.code + " " + location.code);
        PropertyUtils.mSelectedDeliveryLocationArea = area;
        PropertyUtils.mSelectedDeliveryLocation = location;
        PropertyUtils.mSelectedDeliveryLocationIndex = position;
    }

    /**
     * Content without areas is reported by the app as 1012 (no delivery locations available).
     */
    private void displayDeliveryLocationAreas() {
        ArrayList<DeliveryLocationArea> areas = ContentManager.getDeliveryLocationAreas();
        if (areas == null || areas.isEmpty()) {
            mAppContext.onNoDeliveryLocationsAvailable();
        }
        // The adapter is replaced even when there are no areas, so the earlier list is dropped.
        // The new adapter receives the empty or null list as it is.
        recycler_view_delivery_location_areas.setAdapter(new DeliveryLocationAreaAdapter(this, areas));
    }
}
