/*
 * Lists the guest's past orders and fetches them anew each time the screen resumes. onResume shows
 * the progress bar and asks GuestManager for the history. The answer comes back through
 * onOrderHistorySuccess, which reads the stored orders from ContentManager and builds one card per
 * order, or through onOrderHistoryFailed, which shows the failure text. Both clear the container
 * first, so repeated resumes never stack old cards. tv_message serves both the empty-list text and
 * the error.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.order_history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Order;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.OrderHistoryItemsAdapter;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader4;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The guest's past orders. Each order shows its date and total above its items, which
 * OrderHistoryItemsAdapter lists.
 */
public class OrderHistoryActivity extends BaseActivity {

    /**
     * Package-private, not private, because OrderHistoryActivity_ViewBinding in the same package
     * assigns these fields directly.
     */
    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    @BindView(R.id.title)
    TextViewHeader2 title;
    @BindView(R.id.tv_message)
    TextViewBody3 tv_message;
    @BindView(R.id.order_history_container)
    LinearLayout order_history_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        // Must follow setContentView: the binding searches the window's view tree for the four ids
        // and throws if one is missing.
        ButterKnife.bind(this);

        // Blanks the window title; the screen's own title view carries the heading.
        setTitle("");

        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        // Skinned only when BaseActivity's progressBar is set.
        if (progressBar != null) {
            SkinUtils.setBackgroundColor(progressBar, SkinColorType.Tertiary10);
        }

        title.setText(TranslationUtils.getTranslatedString("valet_shared_label.orderhistory"));
    }

    /**
     * The history is fetched each time the screen comes to the front; the answer arrives as
     * onOrderHistorySuccess or onOrderHistoryFailed.
     */
    @Override
    public void onResume() {
        super.onResume();

        showProgressBar();
        GuestManager.getOrderHistory();
    }


    public void onOrderHistorySuccess() {
        hideProgressBar();
        order_history_container.removeAllViews();

        ArrayList<Order> orders = ContentManager.getOrderHistory();
        // A null list and an empty one both show the translated no-orders text in the muted
        // colour.
        if (orders == null || orders.isEmpty()) {
            showMessage(TranslationUtils.getTranslatedString("valet_shared_no_orders"), SkinColorType.Tertiary2);
            return;
        }
        // Hides a message left from an earlier failure or empty result.
        tv_message.setVisibility(View.GONE);

        // Orders keep the order ContentManager lists them in, since nothing here sorts them; null
        // entries are skipped.
        for (Order order : orders) {
            if (order == null) continue;
            order_history_container.addView(createOrderView(order));
        }
    }

    /**
     * The error is the text of the failure broadcast, for example "Guest not logged in".
     */
    public void onOrderHistoryFailed() {
        hideProgressBar();
        order_history_container.removeAllViews();
        // showMessage hides tv_message when this text is null or empty, so a failure without text
        // leaves only a blank page.
        showMessage(mActionValue, SkinColorType.StatusNegative);
    }

    private View createOrderView(Order order) {
        // Inflated against the container to get its layout params, but not attached; the caller
        // adds it.
        View orderView = getLayoutInflater().inflate(R.layout.order_history_item, order_history_container, false);
        TextViewHeader4 order_date = orderView.findViewById(R.id.order_date);
        TextViewBaselineBody2 order_total = orderView.findViewById(R.id.order_total);
        RecyclerView recycler_view_order_items = orderView.findViewById(R.id.recycler_view_order_items);

        SkinUtils.setBackgroundColor(orderView, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(order_date, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(order_total, SkinColorType.Tertiary1);

        order_date.setText(formatDate(order.date));
        // Written like the item prices: currency symbol, a space, then the formatted amount.
        order_total.setText(TranslationUtils.getTranslatedString("valet_shared_total") + " " +
                PropertyManager.getDefaultCurrencySymbol() + " " + PropertyManager.formatDecimalValue(order.total));

        // Each order gets its own LayoutManager, since one LayoutManager can serve only one
        // RecyclerView.
        recycler_view_order_items.setLayoutManager(new LinearLayoutManager(this));
        // The items scroll with the page rather than on their own.
        recycler_view_order_items.setNestedScrollingEnabled(false);
        recycler_view_order_items.setAdapter(new OrderHistoryItemsAdapter(this, order.items));
        return orderView;
    }

    private void showMessage(String message, SkinColorType colorType) {
        SkinUtils.setTextColor(tv_message, colorType);
        tv_message.setText(message);
        // TextUtils.isEmpty treats null as empty, so null text hides the view rather than leaving
        // a blank line.
        tv_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * The date comes as UTC ISO-8601, for example "2025-06-01T19:30:00Z", and is shown in the
     * device's time zone and format. Text that does not parse is shown as it is.
     */
    private static String formatDate(String isoDate) {
        if (isoDate == null) return "";
        // Locale.US keeps the digits parseable whatever the device's locale. The pattern stops at
        // the seconds: parse(String) ignores trailing text such as the final Z, and setTimeZone
        // supplies the UTC reading.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = parser.parse(isoDate);
            // MEDIUM date and SHORT time in the device's locale and default time zone, so 19:30:00
            // parsed as UTC shows as 21:30 on a device two hours ahead of UTC.
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
        } catch (ParseException e) {
            return isoDate;
        }
    }
}
