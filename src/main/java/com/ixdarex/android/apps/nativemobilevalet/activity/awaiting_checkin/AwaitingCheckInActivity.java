/*
 * Placeholder screen that binds, styles and fills a single title, then waits. In this code the
 * only way forward is onGuestSignedSuccess, which opens the home page.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.awaiting_checkin;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;

/**
 * Shown while the paired room has no checked-in guest. Room check-in polling goes on in the
 * background; when the guest is signed in, the home page replaces this screen.
 */
public class AwaitingCheckInActivity extends BaseActivity {

    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    @BindView(R.id.title)
    TextViewHeader2 title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awaiting_checkin);
        // Binding has to come before the Skin calls below, which use the bound fields.
        ButterKnife.bind(this);

        // An empty title keeps the toolbar from showing the activity's label.
        setTitle("");

        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);

        // Until the content brings translations, the key itself is shown.
        title.setText(TranslationUtils.getTranslatedString("valet_shared_awaiting_check_in"));
    }

    @Override
    public void onGuestSignedSuccess() {
        // super dismisses any sign-in dialog and may already start the screen it was asked to open
        // next. Then the home page opens, and this screen finishes so Back does not return to it.
        super.onGuestSignedSuccess();
        startNextActivity(HomePageActivity.class);
        finish();
    }
}
