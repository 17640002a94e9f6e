/*
 * Lists phone extensions for `PhoneActivity`, using either a phone layout with an arrow icon or a
 * tablet row layout. The choice comes from the `isTablet` boolean resource. `getItemViewType`
 * gives every position the same type, so all rows on one device share one layout.
 * `onCreateViewHolder` inflates by type and `onBindViewHolder` routes to `initLayoutPhone` or
 * `initLayoutTablet`. A tap plays a shrink-expand animation on the row, and only when it ends does
 * the activity's `onExtensionSelected` receive the extension.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneExtension;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils;

import java.util.ArrayList;

public class PhoneExtensionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PhoneExtensionsAdapter";

    /**
     * View-type ids returned by `getItemViewType` and matched in both create and bind.
     */
    private final static int TYPE_PHONE = 1;
    private final static int TYPE_TABLET = 2;

    /**
     * Used as a `Context` for inflation, resources and animations, and as the receiver of
     * `onExtensionSelected`.
     */
    private PhoneActivity mContext;
    private ArrayList<PhoneExtension> mData;
    private final LayoutInflater mLayoutInflater;

    public PhoneExtensionsAdapter(final PhoneActivity context,
                                  final ArrayList<PhoneExtension> data) {
        this.mContext = context;
        this.mData = data;

        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        // Any view type other than `TYPE_PHONE` gets the tablet row layout.
        if (viewType == TYPE_PHONE) {
            return new PhoneItemHolder(mLayoutInflater.inflate(R.layout.phone_extension_item, parent, false));
        } else
            return new TabletItemHolder(mLayoutInflater.inflate(R.layout.phone_extension_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The casts below hold because `onCreateViewHolder` built each holder for this same type.
        switch (holder.getItemViewType()) {
            case TYPE_PHONE:
                initLayoutPhone((PhoneItemHolder) holder, position);
                break;

            case TYPE_TABLET:
                initLayoutTablet((TabletItemHolder) holder, position);
                break;
        }
    }

    private void initLayoutPhone(PhoneItemHolder holder, final int position) {
        // Returns before touching the views or the listener when the position is out of range.
        if (mData == null || mData.size() <= position) return;

        final PhoneExtension extension = getItem(position);
        if (extension == null) return;

        SkinUtils.setBackgroundColor(holder.top_layout, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(holder.line1, SkinColorType.Tertiary1);
        SkinUtils.setBackgroundColor(holder.divider, SkinColorType.Tertiary6);

        // The icon font must be set before the text, since the resolved character is drawn as an
        // icon only in that typeface.
        holder.tv_arrow_right.setTypeface(SkinUtils.iris_icons_font);
        holder.tv_arrow_right.setText(FontIconsUtils.resolveCharIcon(mContext,"i-f-arrowright"));
        // The raw `display_name` goes through `TranslationUtils` before display.
        holder.line1.setText(TranslationUtils.getTranslatedString(extension.display_name));

        // Replaced on every bind, so a recycled row selects its current extension.
        holder.top_layout.setOnClickListener(v -> {
        	shrinkExpandView(holder.top_layout, R.anim.quick_shrink_expand_button, extension);
        });
    }

    private void initLayoutTablet(TabletItemHolder holder, final int position) {
        if (mData == null || mData.size() <= position) return;

        final PhoneExtension extension = getItem(position);
        if (extension == null) return;

        SkinUtils.setBackgroundColor(holder.top_layout, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(holder.line1, SkinColorType.Tertiary1);
        SkinUtils.setBackgroundColor(holder.divider, SkinColorType.Tertiary6);

        // Same as the phone row but without the arrow icon.
        holder.line1.setText(TranslationUtils.getTranslatedString(extension.display_name));

        holder.top_layout.setOnClickListener(v -> {
            shrinkExpandView(holder.top_layout, R.anim.quick_shrink_expand_button, extension);
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Read on every call; since the value does not depend on `position`, all rows get the same
        // type.
        if (mContext.getResources().getBoolean(R.bool.isTablet)) {
            return TYPE_TABLET;
        } else {
            return TYPE_PHONE;
        }
    }

    /**
     * The selection is delayed until `onAnimationEnd`, so the shrink-expand plays before the
     * activity reacts. Start and repeat events are ignored.
     */
    private void shrinkExpandView(View view, final int animationId, PhoneExtension phoneExtension) {
        final Animation animation = AnimationUtils.loadAnimation(mContext, animationId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContext.onExtensionSelected(phoneExtension);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animation);
    }

    /**
     * Returns null instead of throwing when the list is null or the index is out of range; the
     * exception is only printed.
     */
    private PhoneExtension getItem(int position) {
        if (mData != null) {
            try {
                return mData.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Phone row holder; its fields are filled by `ButterKnife.bind` in the constructor.
     */
    static class PhoneItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.top_layout)
        ConstraintLayout top_layout;

        @BindView(R.id.line1)
        TextViewHeader1 line1;

        @BindView(R.id.divider)
        View divider;

        @BindView(R.id.tv_arrow_right)
        TextViewHeader1 tv_arrow_right;

        PhoneItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Tablet row holder; same fields as the phone holder without the arrow view.
     */
    static class TabletItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.top_layout)
        ConstraintLayout top_layout;

        @BindView(R.id.line1)
        TextViewHeader1 line1;

        @BindView(R.id.divider)
        View divider;

        TabletItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
