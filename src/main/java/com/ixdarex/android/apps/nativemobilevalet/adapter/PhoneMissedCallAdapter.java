/*
 * Shows a list of PhoneMissedCall entries in a RecyclerView and reports a tapped row back to the
 * owning PhoneActivity. The row layout is chosen by the isTablet boolean resource. Both bind paths
 * colour the row through SkinUtils. They show the translated display name for internal calls or
 * the raw number otherwise, then the missed time and the count, and attach a click handler. A tap
 * plays a shrink-expand animation and calls onMissedCallSelected only when that animation ends.
 * The adapter keeps the caller's list as is.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneMissedCall;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

import java.util.ArrayList;

public class PhoneMissedCallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = PhoneMissedCallAdapter.class.getSimpleName();

    private final LayoutInflater mLayoutInflater;

    /**
     * The activity type is PhoneActivity rather than a plain Context because the click path calls
     * onMissedCallSelected on it.
     */
    private PhoneActivity mContext;
    private ArrayList<PhoneMissedCall> mData;

    /**
     * These view-type codes come from getItemViewType and are checked again in onCreateViewHolder
     * and onBindViewHolder.
     */
    private static final int TYPE_PHONE = 1;
    private static final int TYPE_TABLET = 2;

    public PhoneMissedCallAdapter(PhoneActivity context, ArrayList<PhoneMissedCall> dataList) {
        this.mContext = context;
        this.mData = dataList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than TYPE_PHONE gets the tablet row layout, so TYPE_TABLET (2)
        // reaches the second inflate.
        if (viewType == TYPE_PHONE) {
            return new PhoneItemHolder(mLayoutInflater.inflate(R.layout.phone_miss_call_item, parent, false));
        }

        return new TabletItemHolder(mLayoutInflater.inflate(R.layout.phone_miss_call_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch uses the holder's own view type, so each cast matches the holder class made
        // in onCreateViewHolder. An unknown type binds nothing.
        switch (holder.getItemViewType()) {
            case TYPE_PHONE:
                initLayoutPhone((PhoneItemHolder) holder, position);
                break;
            case TYPE_TABLET:
                initLayoutTablet((TabletItemHolder) holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The result depends only on the isTablet resource, not on position, so every row in one
        // adapter uses the same layout.
        if (mContext.getResources().getBoolean(R.bool.isTablet)) {
            return TYPE_TABLET;
        }

        return TYPE_PHONE;
    }

    private void initLayoutPhone(final PhoneItemHolder holder, final int position) {

        // A null list or an out-of-range position returns early, for example position 3 with a
        // list of size 3. The recycled row then keeps its previous content.
        if (mData == null || mData.size() <= position) {
            return;
        }

        final PhoneMissedCall item = getItem(position);
        if (item == null) {
            return;
        }

        // Skin colours are set again on every bind, so a recycled row always shows the current
        // skin.
        SkinUtils.setBackgroundColor(holder.top_layout, SkinColorType.Tertiary10);

        SkinUtils.setTextColor(holder.line1, SkinColorType.Tertiary1);

        SkinUtils.setBackgroundColor(holder.divider, SkinColorType.Tertiary6);

        SkinUtils.setTextColor(holder.tv_miss_call_time, SkinColorType.Tertiary5);

        SkinUtils.setTextColor(holder.tv_count, SkinColorType.Tertiary10);

        // Internal calls show display_name passed through TranslationUtils. External calls show
        // the raw phone_number.
        if(item.internal_call) {
            holder.line1.setText(TranslationUtils.getTranslatedString(item.display_name));
        }
        else
        {
            holder.line1.setText(item.phone_number);
        }

        // The lambda captures this bind's item and replaces the holder's previous listener, so a
        // recycled row reports the entry it currently shows.
        holder.top_layout.setOnClickListener(v -> shrinkExpandView(holder.top_layout, R.anim.quick_shrink_expand_button, item));

        holder.tv_miss_call_time.setText(item.call_missed_time);

        holder.tv_count.setText(String.valueOf(item.count));
    }

    /**
     * Runs the same steps as initLayoutPhone on the tablet holder, whose fields have the same
     * names and ids.
     */
    private void initLayoutTablet(final TabletItemHolder holder, final int position) {

        if (mData == null || mData.size() <= position) {
            return;
        }

        final PhoneMissedCall item = getItem(position);
        if (item == null) {
            return;
        }

        SkinUtils.setBackgroundColor(holder.top_layout, SkinColorType.Tertiary10);

        SkinUtils.setTextColor(holder.line1, SkinColorType.Tertiary1);

        SkinUtils.setBackgroundColor(holder.divider, SkinColorType.Tertiary6);

        SkinUtils.setTextColor(holder.tv_miss_call_time, SkinColorType.Tertiary5);

        SkinUtils.setTextColor(holder.tv_count, SkinColorType.Tertiary10);

        if(item.internal_call) {
            holder.line1.setText(TranslationUtils.getTranslatedString(item.display_name));
        }
        else
        {
            holder.line1.setText(item.phone_number);
        }

        holder.top_layout.setOnClickListener(v -> shrinkExpandView(holder.top_layout, R.anim.quick_shrink_expand_button, item));

        holder.tv_miss_call_time.setText(item.call_missed_time);

        holder.tv_count.setText(String.valueOf(item.count));
    }

    /**
     * The animation is loaded from the activity and started on the tapped view. Selection is
     * deferred to onAnimationEnd, so the activity hears of the tap only after the visual feedback
     * has played.
     */
    private void shrinkExpandView(View v, int anim, PhoneMissedCall phoneMissedCall) {

        Animation quickShrinkExpandAnimation = AnimationUtils.loadAnimation(mContext, anim);

        quickShrinkExpandAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContext.onMissedCallSelected(phoneMissedCall);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(quickShrinkExpandAnimation);
    }

    /**
     * A null list gives null. An out-of-range index makes mData.get throw; the exception is caught
     * and printed, and null is returned. A null element also comes back as null.
     */
    private PhoneMissedCall getItem(int position) {

        if (mData == null) {
            return null;
        }

        try {
            return mData.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * ButterKnife.bind fills the annotated fields from the inflated phone row through the matching
     * ViewBinding class, which fails if any id is missing.
     */
    static class PhoneItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.top_layout)
        ConstraintLayout top_layout;

        @BindView(R.id.line1)
        TextViewHeader1 line1;

        @BindView(R.id.divider)
        View divider;

        @BindView(R.id.tv_miss_call_time)
        TextView tv_miss_call_time;

        @BindView(R.id.tv_count)
        TextView tv_count;

        PhoneItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * The tablet holder has the same fields and ids as the phone holder; only the inflated layout
     * differs.
     */
    static class TabletItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.top_layout)
        ConstraintLayout top_layout;

        @BindView(R.id.line1)
        TextViewHeader1 line1;

        @BindView(R.id.divider)
        View divider;

        @BindView(R.id.tv_miss_call_time)
        TextView tv_miss_call_time;

        @BindView(R.id.tv_count)
        TextView tv_count;

        TabletItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
