/*
 * Shows one area's delivery locations as a strip nested inside a DeliveryLocationAreaAdapter row.
 * It highlights the location that matches both the selected area and the selected location in
 * PropertyUtils, comparing codes case-insensitively. A tap records the location index, area index,
 * area and location in PropertyUtils and recolours the tapped row at once. It then passes the
 * tapped position and x offset to the host adapter and reports the choice to TablePairingActivity
 * through onItemSelected.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing.TablePairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class ScrollViewDeliveryLocationAdapter extends RecyclerView.Adapter<ScrollViewDeliveryLocationAdapter.MenuItemHolder> {

    private static final String TAG = ScrollViewDeliveryLocationAdapter.class.getSimpleName();

    private final LayoutInflater mLayoutInflater;

    private TablePairingActivity mContext;
    /**
     * This is the outer adapter whose notifyDataSetChanged(position, x) overload is called on each
     * tap.
     */
    private DeliveryLocationAreaAdapter mHostAdapter;
    private ArrayList<DeliveryLocation> mData;
    /**
     * The strip's own area, whose code is compared with the selected area. Because of that check,
     * a location with the same code in another area is not highlighted.
     */
    private DeliveryLocationArea mArea = null;
    /**
     * The area's index in the outer list, written to PropertyUtils on a tap.
     */
    private int mAreaIndex = 0;

    ScrollViewDeliveryLocationAdapter(TablePairingActivity context, DeliveryLocationAreaAdapter hostAdapter, DeliveryLocationArea area, int areaIndex, ArrayList<DeliveryLocation> dataList) {

        this.mContext = context;
        this.mHostAdapter = hostAdapter;
        this.mData = dataList;
        this.mArea = area;
        this.mAreaIndex = areaIndex;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(final MenuItemHolder holder, final int position) {

        if (mData == null || mData.size() <= position) {
            return;
        }

        final DeliveryLocation item = mData.get(position);
        // A missing area, a null item or an unnamed item returns early, and the recycled row keeps
        // its previous content.
        if (mArea == null || item == null || TextUtils.isEmpty(item.name)) {
            return;
        }

        // A row is highlighted only when both the area code and the location code match, ignoring
        // case. For example, selected area "a" with location "t1" highlights item "T1" only in the
        // strip for area "A". Selected rows get a Primary background with Tertiary10 text; others
        // get a Tertiary10 background with Tertiary3 text.
        if(PropertyUtils.mSelectedDeliveryLocationArea != null && mArea.code.equalsIgnoreCase(PropertyUtils.mSelectedDeliveryLocationArea.code) && PropertyUtils.mSelectedDeliveryLocation != null && item.code.equalsIgnoreCase(PropertyUtils.mSelectedDeliveryLocation.code)) {
            SkinUtils.setBackgroundColor(holder.title, SkinColorType.Primary);
            SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary10);
        }
        else {
            SkinUtils.setBackgroundColor(holder.title, SkinColorType.Tertiary10);
            SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary3);
        }

        holder.title.setText(item.name);

        holder.top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View view) {

                // The selection is written before the colour check below, so the tapped row takes
                // the selected colours without waiting for a rebind.
                PropertyUtils.mSelectedDeliveryLocationIndex = position;
                PropertyUtils.mSelectedDeliveryLocationAreaIndex = mAreaIndex;
                PropertyUtils.mSelectedDeliveryLocationArea = mArea;
                PropertyUtils.mSelectedDeliveryLocation = item;

                if(PropertyUtils.mSelectedDeliveryLocationArea != null && mArea.code.equalsIgnoreCase(PropertyUtils.mSelectedDeliveryLocationArea.code) && PropertyUtils.mSelectedDeliveryLocation != null && item.code.equalsIgnoreCase(PropertyUtils.mSelectedDeliveryLocation.code)) {
                    SkinUtils.setBackgroundColor(holder.title, SkinColorType.Primary);
                    SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary10);
                }
                else {
                    SkinUtils.setBackgroundColor(holder.title, SkinColorType.Tertiary10);
                    SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary3);
                }

                // getX gives the row's horizontal position within its parent strip, in pixels, cut
                // to an int, so 152.7 becomes 152.
                int coordinateX = (int) holder.top_layout.getX();

                mHostAdapter.notifyDataSetChanged(position, coordinateX);

                // The activity receives the tapped row view, the area, the location and the
                // bind-time position.
                ScrollViewDeliveryLocationAdapter.this.mContext.onItemSelected(holder.top_layout, mArea, item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    private MenuItemHolder createMenuItemHolder(ViewGroup parent) {
        return new MenuItemHolder(mLayoutInflater.inflate(R.layout.delivery_location_horizontal_layout, parent, false));
    }

    /**
     * top_layout receives taps and supplies the x offset, while title shows the name and the
     * selection colours.
     */
    static class MenuItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.top_layout)
        LinearLayout top_layout;

        @BindView(R.id.title)
        TextViewHeader1 title;

        MenuItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
