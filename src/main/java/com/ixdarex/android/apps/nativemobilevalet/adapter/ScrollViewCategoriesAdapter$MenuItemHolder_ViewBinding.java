/*
 * Copies the title view of a category row into MenuItemHolder when constructed, and nulls it on
 * unbind. The lookup is required, so a row without R.id.title, or with a view of another class
 * there, throws while binding.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody5;

/**
 * Fills MenuItemHolder's title from the category row.
 */
public class ScrollViewCategoriesAdapter$MenuItemHolder_ViewBinding implements Unbinder {
  private ScrollViewCategoriesAdapter.MenuItemHolder target;

  @UiThread
  public ScrollViewCategoriesAdapter$MenuItemHolder_ViewBinding(ScrollViewCategoriesAdapter.MenuItemHolder target,
      View source) {
    // Kept so that unbind can find the holder again. The null check there also relies on it.
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewBody5.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollViewCategoriesAdapter.MenuItemHolder target = this.target;
    // Unbinding works once; a second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
