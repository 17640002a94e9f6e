/*
 * Assigns the table pairing screen's three views to TablePairingActivity's fields and sets them
 * back to null on unbind. The base binding is set first and cleared last.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;

/**
 * ButterKnife binding. It fills the screen's fields from activity_table_pairing and clears
 * them on unbind. Every lookup is required.
 */
public class TablePairingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TablePairingActivity target;

  @UiThread
  public TablePairingActivity_ViewBinding(TablePairingActivity target) {
    // The window's decor view is the root that is searched, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TablePairingActivity_ViewBinding(TablePairingActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing or its view has another
    // type.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader2.class);
    target.recycler_view_delivery_location_areas = Utils.findRequiredViewAsType(source, R.id.recycler_view_delivery_location_areas, "field 'recycler_view_delivery_location_areas'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TablePairingActivity target = this.target;
    // Unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that uses these fields must not run.
    target.top_layout = null;
    target.title = null;
    target.recycler_view_delivery_location_areas = null;

    super.unbind();
  }
}
