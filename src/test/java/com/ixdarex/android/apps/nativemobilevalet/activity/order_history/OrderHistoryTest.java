/*
 * Checks the order history screen against the stub, and separately checks its item adapter on
 * orders built by hand. loadContent signs the guest out and waits for the home content, which
 * every test needs before the screen opens. The first test signs in Berg in room 101 and reaches
 * the screen through the home page's My orders entry. Screen text from AppHost.screenText is
 * compared line by line, so the expected strings fix each row's order and line breaks. bind
 * creates and binds one row holder directly, so price and modifier formatting can be checked
 * without laying out a RecyclerView.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.order_history;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItem;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemModifier;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemModifierOption;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemSubModifier;
import com.ixdarex.android.apps.nativemobilevalet.AppHost;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.OrderHistoryItemsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in guest's past orders from the stub, item by item with their prices. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Test
    public void signedInGuestSeesTheItemsAndPricesOfBothOrders() throws Exception {
        loadContent();
        GuestManager.guestSignIn("Berg", "101");
        assertTrue(AppHost.await(GuestManager::isSignedIn, 10000));
        Activity home = AppHost.open(new Intent(AppHost.app(), HomePageActivity.class));
        ((View) AppHost.findByText(home.getWindow().getDecorView(), "My orders").getParent()).performClick();
        // Opens the activity that the My orders click started.
        OrderHistoryActivity history = (OrderHistoryActivity) AppHost.openNext();

        // The stub holds two orders for this guest, so the test waits until both are added.
        assertTrue(AppHost.await(() -> history.order_history_container.getChildCount() == 2, 10000));
        assertEquals(View.GONE, history.findViewById(R.id.progressBar).getVisibility());
        String screen = AppHost.screenText(history);
        assertTrue(screen, screen.contains("Order history\n"));
        // A sub-option is indented under its option with its quantity, and the item's note follows
        // its modifiers.
        assertTrue(screen, screen.contains("Total € 22.00\n1\nClub sandwich\n€ 16.00\n"
                + "- Fries\n    Sea salt  x1\n- Extra cheese\n\nNo onions, please\n2\nSparkling water\n€ 3.00\n"));
        assertTrue(screen, screen.contains("Total € 41.00\n2\nContinental breakfast\n€ 20.50\n- Orange juice\n"));
    }

    @Test
    public void guestWhoIsNotSignedInSeesTheError() throws Exception {
        loadContent();
        OrderHistoryActivity history = (OrderHistoryActivity) AppHost.open(new Intent(AppHost.app(), OrderHistoryActivity.class));
        assertTrue(AppHost.await(() -> history.tv_message.getVisibility() == View.VISIBLE, 10000));
        assertEquals("Guest not logged in", history.tv_message.getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, history.order_history_container.getChildCount());
        // For a guest who is not signed in, no fetch service is started.
        assertNull(shadowOf(AppHost.app()).peekNextStartedService());
    }

    /**
     * An item's price adds its options' prices; an option with sub-modifiers adds its sub-options'
     * prices instead of its own. The sum is written in the property's currency and decimal format.
     */
    @Test
    public void itemPriceAddsOptionAndSubModifierOptionPrices() throws Exception {
        loadContent();
        OrderHistoryActivity history = (OrderHistoryActivity) AppHost.open(new Intent(AppHost.app(), OrderHistoryActivity.class));
        // Side's own price of 5 is left out of the sum because it has sub-modifiers.
        OrderItemModifierOption side = option("Side", 5f);
        OrderItemSubModifier sides = new OrderItemSubModifier();
        sides.options = new ArrayList<>(Arrays.asList(option("Salad", 0.75f), option("Dressing", 0.25f)));
        side.subModifiers = new ArrayList<>(Arrays.asList(sides));
        OrderItemModifier modifier = new OrderItemModifier();
        modifier.options = new ArrayList<>(Arrays.asList(option("Extra cheese", 1.5f), side));
        OrderItem item = new OrderItem();
        // The quantity of 2 is shown but does not multiply the price.
        item.quantity = 2;
        item.name = "Burger";
        item.price = 10f;
        item.modifiers = new ArrayList<>(Arrays.asList(modifier));
        OrderItem plain = new OrderItem();
        plain.name = "Tea";
        plain.price = 3f;

        OrderHistoryItemsAdapter adapter = new OrderHistoryItemsAdapter(history, new ArrayList<>(Arrays.asList(item, plain)));
        View row = bind(adapter, 0, history);
        // 10 plus Extra cheese 1.5 plus Salad 0.75 plus Dressing 0.25 gives 12.50, while Side's 5
        // is skipped.
        assertEquals("€ 12.50", text(row, R.id.price));
        // An option with sub-modifiers is printed once for each of its sub-options, with the
        // sub-option indented below it.
        assertEquals("- Extra cheese\n- Side\n    Salad  x1\n- Side\n    Dressing  x1\n", text(row, R.id.modifiers));
        row = bind(adapter, 1, history);
        assertEquals("€ 3.00", text(row, R.id.price));
        // Tea has no modifiers, so its price is its own 3.00 and the modifiers view is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.modifiers).getVisibility());
    }

    private static void loadContent() throws Exception {
        AppHost.startStub();
        GuestManager.signOut();
        GuestManager.initializeContent();
        assertTrue(AppHost.await(() -> ContentManager.getHomePageContent() != null, 10000));
    }

    /**
     * The quantity of 1 is what each option's "x1" shows.
     */
    private static OrderItemModifierOption option(String name, float price) {
        OrderItemModifierOption option = new OrderItemModifierOption();
        option.name = name;
        option.quantity = 1;
        option.price = price;
        return option;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bind(RecyclerView.Adapter adapter, int position, OrderHistoryActivity context) {
        // The FrameLayout only gives the inflated row a parent, and the view type is 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
