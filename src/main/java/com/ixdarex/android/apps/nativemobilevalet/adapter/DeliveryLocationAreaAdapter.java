/*
 * Drives a RecyclerView of delivery location areas from mData. Each row's horizontal strip gets a
 * fresh ScrollViewDeliveryLocationAdapter that receives this adapter, the area and the row index.
 * notifyDataSetChanged(position, coordinateX) stores a scroll target and rebinds all rows.
 * onBindViewHolder then restores that target only on the row at
 * PropertyUtils.mSelectedDeliveryLocationAreaIndex.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing.TablePairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

/**
 * Lists the delivery location areas, one row per area: its name above a horizontal strip of its
 * locations (ScrollViewDeliveryLocationAdapter).
 */
public class DeliveryLocationAreaAdapter extends RecyclerView.Adapter<DeliveryLocationAreaAdapter.ItemHolder> {

    private static final String TAG = DeliveryLocationAreaAdapter.class.getSimpleName();

    private final LayoutInflater mLayoutInflater;

    /**
     * The activity is both the inflater's context and the owner handed to each strip's adapter.
     */
    private TablePairingActivity mContext;
    /**
     * May be null; getItemCount then reports 0 and onBindViewHolder does nothing.
     */
    private ArrayList<DeliveryLocationArea> mData;

    // Where the selected area's strip is scrolled back to when it is bound again; -1 until a
    // location has been tapped.
    private int mScrollPosition = -1;
    /**
     * Offset in pixels from the strip's start, used together with mScrollPosition.
     */
    private int mScrollOffset = 0;

    public DeliveryLocationAreaAdapter(TablePairingActivity context, ArrayList<DeliveryLocationArea> dataList) {
        this.mContext = context;
        this.mData = dataList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Rebinds every area so only the new selection is highlighted. The strips get new adapters, so
     * the selected area's strip is put back where it was: the tapped location at coordinateX.
     */
    public void notifyDataSetChanged(int position, int coordinateX) {
        // Example: notifyDataSetChanged(3, 120) makes the selected area's strip call
        // scrollToPositionWithOffset(3, 120). The target is never reset, so every later bind of
        // that row scrolls there again.
        mScrollPosition = position;
        mScrollOffset = coordinateX;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHolder holder = new ItemHolder(mLayoutInflater.inflate(R.layout.delivery_location_area_item, parent, false));
        // Set once per holder because holders are recycled and only the adapter changes on bind.
        // The cast in onBindViewHolder relies on this being a LinearLayoutManager.
        holder.recycler_view_delivery_locations.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // On an out-of-range position or a null area, the recycled row keeps whatever it showed
        // before.
        if (mData == null || mData.size() <= position) return;

        final DeliveryLocationArea area = mData.get(position);
        if (area == null) return;

        SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary1);
        holder.title.setText(area.name);

        // Because the adapter is new on each bind, the strip starts at its first item unless the
        // block below scrolls it.
        holder.recycler_view_delivery_locations.setAdapter(
                new ScrollViewDeliveryLocationAdapter(mContext, this, area, position, area.deliveryLocations));

        // Runs only after a target has been stored, and only on the selected area's row. Every
        // other strip stays at its start.
        if (mScrollPosition >= 0 && position == PropertyUtils.mSelectedDeliveryLocationAreaIndex) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recycler_view_delivery_locations.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(mScrollPosition, mScrollOffset);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextViewHeader1 title;
        @BindView(R.id.recycler_view_delivery_locations)
        RecyclerView recycler_view_delivery_locations;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
