/*
 * Shows the items of one past order in a `RecyclerView`, one row per `OrderItem`.
 * `onCreateViewHolder` inflates a single row layout and `ItemHolder` binds its views through
 * ButterKnife. `onBindViewHolder` then skins the views, builds a text list of modifier options,
 * and adds the option prices to the item price. It shows that total with the default currency
 * symbol from `PropertyManager`. The adapter holds the list reference passed in and reads it on
 * every count and bind.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItem;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemModifier;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemModifierOption;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemSubModifier;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.OrderHistoryActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader4;

import java.util.ArrayList;

public class OrderHistoryItemsAdapter extends RecyclerView.Adapter<OrderHistoryItemsAdapter.ItemHolder> {

    private static final String TAG = "OrderHistoryAdapter";

    /**
     * May be null; `getItemCount` then reports zero and every bind returns early.
     */
    private ArrayList<OrderItem> mData;
    private final LayoutInflater mLayoutInflater;

    public OrderHistoryItemsAdapter(@NonNull final OrderHistoryActivity context,
                                    final ArrayList<OrderItem> data) {

        this.mData = data;

        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return createItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, final int position) {
        // A position past the end or a null list leaves the holder showing whatever it held
        // before, since nothing below runs.
        if (mData == null || mData.size() <= position) return;

        final OrderItem orderItem = getItem(position);
        if (orderItem == null) return;

        // Colors are reapplied on every bind, so a recycled holder always takes the current skin.
        SkinUtils.setTextColor(holder.quantity, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(holder.name, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(holder.price, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(holder.modifiers, SkinColorType.Tertiary3);
        SkinUtils.setTextColor(holder.comments, SkinColorType.Tertiary3);

        SkinUtils.setBackgroundColor(holder.divider, SkinColorType.Tertiary3);

        holder.quantity.setText(String.valueOf(orderItem.quantity));
        holder.name.setText(String.valueOf(orderItem.name));
        // Running total of the modifier prices listed below; it stays 0 when the item has no
        // modifiers.
        float modifiersPrice = 0;

        // Worked example: option "Extra cheese" (price 1.5) with no sub-modifiers adds "- Extra
        // cheese\n" and 1.5. Option "Sauce" with a sub-modifier holding "BBQ" (quantity 2, price
        // 0.5) adds "- Sauce\n    BBQ  x2\n" and 0.5. In the second case only the sub-option price
        // is counted, not the parent option's own price.
        if (orderItem.modifiers != null && orderItem.modifiers.size() > 0) {
            // Made visible whenever the list is non-empty, even if every entry is then skipped as
            // null, which leaves the text empty.
            holder.modifiers.setVisibility(View.VISIBLE);
            StringBuilder modifiersBuilder = new StringBuilder();
            for (OrderItemModifier orderItemModifier : orderItem.modifiers) {
                if (orderItemModifier == null || orderItemModifier.options == null) continue;
                for (OrderItemModifierOption orderItemModifierOption : orderItemModifier.options) {

                    // An option with sub-modifiers writes one two-line entry per sub-option,
                    // repeating the parent option name each time. Options without sub-modifiers
                    // get a single line.
                    if (orderItemModifierOption.subModifiers != null && orderItemModifierOption.subModifiers.size() > 0) {
                        for (OrderItemSubModifier orderItemSubModifier : orderItemModifierOption.subModifiers) {
                            if (orderItemSubModifier.options == null || orderItemSubModifier.options.size() <= 0) continue;

                            for (OrderItemModifierOption subOption : orderItemSubModifier.options) {
                                modifiersBuilder.append("- ");
                                modifiersBuilder.append(orderItemModifierOption.name);
                                modifiersBuilder.append("\n    ");
                                modifiersBuilder.append(subOption.name);
                                modifiersBuilder.append("  ");
                                modifiersBuilder.append("x");
                                modifiersBuilder.append(subOption.quantity);
                                modifiersBuilder.append("\n");
                                // The sub-option price is added once; its quantity only appears in
                                // the text.
                                modifiersPrice += subOption.price;
                            }
                        }

                    } else {
                        modifiersBuilder.append("- ");
                        modifiersBuilder.append(orderItemModifierOption.name);
                        modifiersBuilder.append("\n");
                        modifiersPrice += orderItemModifierOption.price;
                    }
                }
            }
            holder.modifiers.setText(modifiersBuilder.toString());
        } else {
            // Visibility is set in both branches because a recycled holder may still show
            // modifiers from an earlier item.
            holder.modifiers.setVisibility(View.GONE);
        }

        holder.comments.setText(orderItem.comments);

        // With the example above and an item price of 10, the total is 10 + 1.5 + 0.5 = 12, before
        // `formatDecimalValue` formats it.
        final float pricewithmodifiers = orderItem.price + modifiersPrice;
        String formattedPrice = PropertyManager.formatDecimalValue(pricewithmodifiers);
        final String price = PropertyManager.getDefaultCurrencySymbol() + " " + formattedPrice;

        holder.price.setText(price);
    }

    /**
     * Returns null instead of throwing when the list is null or the index is out of range; the
     * exception is only printed.
     */
    private OrderItem getItem(final int position) {
        if (mData != null) {
            try {
                return mData.get(position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private ItemHolder createItemHolder(final ViewGroup parent) {
        // `attachToRoot` is false because `RecyclerView` adds the row to its parent itself;
        // `parent` is passed only so the layout params resolve.
        return new ItemHolder(mLayoutInflater.inflate(R.layout.order_history_item_item, parent, false));
    }

    /**
     * `ButterKnife.bind` in the constructor fills these fields through
     * `OrderHistoryItemsAdapter$ItemHolder_ViewBinding`, which looks them up by the same ids.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.quantity)
        TextViewHeader4 quantity;
        @BindView(R.id.name)
        TextViewBaselineBody2 name;
        @BindView(R.id.price)
        TextViewBaselineBody2 price;
        @BindView(R.id.modifiers)
        TextViewBody2 modifiers;
        @BindView(R.id.comments)
        TextViewBody2 comments;
        @BindView(R.id.divider)
        View divider;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
