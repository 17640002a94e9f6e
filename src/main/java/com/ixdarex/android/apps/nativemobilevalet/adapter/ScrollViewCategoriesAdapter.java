/*
 * Lists a section's categories as a strip of text items and underlines the one whose code matches
 * the shared selected category in PropertyUtils. Title colour depends on whether the section is
 * standard and, if not, on the section's availability. A tap stores the category and its index in
 * PropertyUtils and rebinds all rows so the underline moves. It then tells the hosting
 * BaseActivity through onCategorySelected and logs a CategoryInteraction event to App Center
 * Analytics. updateSectionAvailability swaps the availability and rebinds every row.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody5;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScrollViewCategoriesAdapter extends RecyclerView.Adapter<ScrollViewCategoriesAdapter.MenuItemHolder> {

    private static final String TAG = ScrollViewCategoriesAdapter.class.getSimpleName();

    private final LayoutInflater mLayoutInflater;

    private BaseActivity mContext;
    private Section mSection;
    private ArrayList<Category> mData;
    private boolean isStandardSection;
    private AvailabilityUtils.Availability availability;

    public ScrollViewCategoriesAdapter(BaseActivity context, Section section, ArrayList<Category> dataList, boolean isStandardSection, AvailabilityUtils.Availability sectionAvailability) {

        this.mContext = context;
        this.mData = dataList;
        this.mSection = section;
        this.mLayoutInflater = LayoutInflater.from(context);

        this.isStandardSection = isStandardSection;
        this.availability = sectionAvailability;
    }

    /**
     * A full rebind is needed because title colours are set only during bind.
     */
    public void updateSectionAvailability(AvailabilityUtils.Availability sectionAvailability) {
        this.availability = sectionAvailability;
        notifyDataSetChanged();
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

        // When nothing is selected yet, the first element of this list becomes the selection. This
        // is shared static state, so whichever adapter binds first sets the default, and the code
        // comparison below has a selection to compare against.
        if(PropertyUtils.mSelectedCategory == null) {
            PropertyUtils.mSelectedCategory = mData.get(0);
        }

        final Category category = mData.get(position);
        // A null or unnamed category returns early, leaving the recycled row's old text and click
        // handler in place.
        if (category == null || TextUtils.isEmpty(category.name)) {
            return;
        }

        // Standard sections always use PrimaryVariant3. Other sections use SecondaryVariant4 only
        // when NOT_AVAILABLE, and SecondaryVariant2 for AVAILABLE or any other value, null
        // included.
        if(isStandardSection) {
            SkinUtils.setTextColor(holder.title, SkinColorType.PrimaryVariant3);
        }
        else {
            SkinColorType colour;

            if (availability == AvailabilityUtils.Availability.AVAILABLE) {
                colour = SkinColorType.SecondaryVariant2;
            }
            else if(availability == AvailabilityUtils.Availability.NOT_AVAILABLE) {
                colour = SkinColorType.SecondaryVariant4;
            }
            else {
                colour = SkinColorType.SecondaryVariant2;
            }

            SkinUtils.setTextColor(holder.title, colour);
        }

        // Selection is matched by code rather than by object, so a category with an equal code
        // from another list also shows as selected. The underline span covers the whole name, from
        // 0 to its length.
        if(category.code.equals(PropertyUtils.mSelectedCategory.code)) {
            SpannableString spannableString = new SpannableString(category.name);
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            holder.title.setText(spannableString);
        }
        else {
            holder.title.setText(category.name);
        }

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The selection is stored before notifyDataSetChanged, so the rebind underlines
                // the tapped category and clears the old underline.
                PropertyUtils.mSelectedCategory = category;
                PropertyUtils.mSelectedCategoryIndex = position;

                notifyDataSetChanged();

                // The activity receives the tapped view, the section, the category, the position
                // captured at bind time and the current availability.
                ScrollViewCategoriesAdapter.this.mContext.onCategorySelected(holder.title, mSection, category, position, availability);

                // Name joins name and code, so a category named Drinks with code D1 is logged as
                // "Drinks(D1)". Type carries the category's type.
                Map<String, String> categoryProperties = new HashMap<>();
                categoryProperties.put("Name", category.name+"("+category.code+")");
                categoryProperties.put("Type", category.type);
                Analytics.trackEvent("CategoryInteraction", categoryProperties);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private MenuItemHolder createMenuItemHolder(ViewGroup parent) {
        return new MenuItemHolder(mLayoutInflater.inflate(R.layout.section_category_horizontal_layout, parent, false));
    }

    /**
     * The holder has only the title view, which both shows the name and receives taps.
     */
    static class MenuItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextViewBody5 title;

        MenuItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
