/*
 * Shows the welcome heading. The layout is inflated and bound first, then top_layout and title get
 * their skin colours, and the title gets the translated "valet_shared_welcome" string.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.welcome;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;

/**
 * The welcome screen.
 */
public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    @BindView(R.id.title)
    TextViewHeader2 title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Needs the inflated layout from the line above. With required lookups, a missing
        // top_layout or title throws here instead of leaving a null field.
        ButterKnife.bind(this);

        // An empty window title keeps the heading text in one place, the title view.
        setTitle("");

        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);

        title.setText(TranslationUtils.getTranslatedString("valet_shared_welcome"));
    }
}
