/*
 * Attaches TermsActivity's view fields to the views under a root, and detaches them again. Binding
 * runs from the base class outward and unbinding from this class inward, so the base fields stay
 * set until this class's two are cleared.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.terms;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;

/**
 * ButterKnife binding. It fills the screen's fields from activity_terms and clears
 * them on unbind. Every lookup is required.
 */
public class TermsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TermsActivity target;

  @UiThread
  public TermsActivity_ViewBinding(TermsActivity target) {
    // The window's decor view is the lookup root, so the layout must already be inflated into the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsActivity_ViewBinding(TermsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader2.class);
  }

  @Override
  public void unbind() {
    TermsActivity target = this.target;
    // Clearing target before the fields makes a second unbind call fail here instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.title = null;

    super.unbind();
  }
}
