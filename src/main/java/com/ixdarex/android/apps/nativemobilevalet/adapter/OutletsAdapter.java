/*
 * Lists outlets in a `RecyclerView`, one card per `Outlet`, and passes taps back to
 * `OutletsActivity`. Each bind colors the card from the skin and shows or hides the title and
 * subtitle depending on whether their text is empty. It loads the outlet image with the `Picasso`
 * instance passed in. Finally it sets a click listener that hands the card view, the outlet and
 * its position to `onOutletSelected` on the activity.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.outlets.OutletsActivity;
import com.ixdarex.android.apps.nativemobilevalet.ui.SquareImageView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OutletsAdapter extends RecyclerView.Adapter<OutletsAdapter.ItemHolder> {

    private static final String TAG = "OutletsAdapter";

    /**
     * Kept as the concrete activity type because tap callbacks go to its `onOutletSelected`.
     */
    private OutletsActivity mContext = null;
    private Picasso picasso = null;
    /**
     * May be null, in which case `getItemCount` returns 0.
     */
    private ArrayList<Outlet> mItems = null;
    private LayoutInflater mLayoutInflater = null;

    public OutletsAdapter(OutletsActivity context, Picasso picasso, ArrayList<Outlet> items) {
        mContext = context;
        this.picasso = picasso;
        mItems = items;

        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, final int position) {
        // Out-of-range or missing data leaves the holder unchanged and without a new click
        // listener.
        if (mItems == null || mItems.size() <= position) return;

        final Outlet item = mItems.get(position);
        if (item == null) return;

        SkinUtils.setBackgroundColor(holder.topLayout, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(holder.subtitle, SkinColorType.Tertiary2);

        // `TextUtils.isEmpty` is true for both null and "", so either hides the title.
        if (!TextUtils.isEmpty(item.name)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.name);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.description)) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(item.description);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        // `fit()` makes Picasso wait until the image view has a measured size and scale to it.
        // `centerCrop()` then fills that area and trims the overflow.
        if (!TextUtils.isEmpty(item.imageUrl)) {
            holder.image.setVisibility(View.VISIBLE);

            picasso.load(item.imageUrl)
                    .fit()
                    .centerCrop()
                    .into(holder.image);
        } else {
            // `INVISIBLE`, unlike `GONE`, keeps the image's space, so cards without an image keep
            // the same layout.
            holder.image.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on every bind, so a recycled holder reports the outlet and
        // position of its latest bind.
        holder.topLayout.setOnClickListener((view) -> mContext.onOutletSelected(holder.topLayout, item, position));
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    private ItemHolder createItemHolder(final ViewGroup parent) {
        return new ItemHolder(mLayoutInflater.inflate(R.layout.outlet_list_item, parent, false));
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextViewHeader1 title;
        @BindView(R.id.subtitle)
        TextViewBody1 subtitle;

        @BindView(R.id.image)
        SquareImageView image;

        @BindView(R.id.topLayout)
        LinearLayout topLayout;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
