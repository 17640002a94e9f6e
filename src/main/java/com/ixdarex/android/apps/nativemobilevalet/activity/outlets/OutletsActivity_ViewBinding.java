/*
 * Binds the eight view fields of OutletsActivity, among them a collapsing toolbar, a nested scroll
 * view and the outlets RecyclerView, after BaseActivity_ViewBinding binds the base ones. unbind
 * drops the target, nulls all eight and then lets the base class clear its fields.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.outlets;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader13;

/**
 * ButterKnife binding. It fills the outlet screen's fields from app_bar_outlets and clears them on
 * unbind. Every lookup is required.
 */
public class OutletsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only between binding and unbind; a null value afterwards marks the binding as spent.
   */
  private OutletsActivity target;

  @UiThread
  public OutletsActivity_ViewBinding(OutletsActivity target) {
    // The decor view covers the whole window, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutletsActivity_ViewBinding(OutletsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Here top_layout must be a CoordinatorLayout, unlike the LinearLayout of the other screens. A
    // layout that gives this id to another view type fails the cast with IllegalStateException
    // naming the field.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", CoordinatorLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.content_outlet_collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.content_outlet_collapsing_toolbar, "field 'content_outlet_collapsing_toolbar'", LinearLayout.class);
    target.area_delivery = Utils.findRequiredViewAsType(source, R.id.area_delivery, "field 'area_delivery'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader13.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextViewBody3.class);
    // The fields are assigned directly, so OutletsActivity must keep them non-private and in this
    // package.
    target.recycler_view_outlets = Utils.findRequiredViewAsType(source, R.id.recycler_view_outlets, "field 'recycler_view_outlets'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OutletsActivity target = this.target;
    // Unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a repeated unbind throws instead of clearing twice.
    this.target = null;

    target.top_layout = null;
    target.collapsing_toolbar = null;
    target.nestedScrollView = null;
    target.content_outlet_collapsing_toolbar = null;
    target.area_delivery = null;
    target.title = null;
    target.subtitle = null;
    target.recycler_view_outlets = null;

    super.unbind();
  }
}
