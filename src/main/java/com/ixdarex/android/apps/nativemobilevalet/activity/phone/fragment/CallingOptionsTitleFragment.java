/*
 * Shows a single skin-coloured, translated heading for the phone screen's calling options. The
 * view is bound in onCreateView, and its colour and text are set in onResume.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;

/**
 * The calling options title alone. Tablets in landscape show it above the phone screen's columns.
 */
public class CallingOptionsTitleFragment extends BaseFragment {
    @BindView(R.id.calling_options_title)
    TextView calling_options_title;

    public CallingOptionsTitleFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, otherwise the cast throws ClassCastException.
        this.mContext = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_phone_calling_options_title, container, false);
        // Binding must happen before onResume, which writes to calling_options_title.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on each resume, so a skin or language change made while the screen was away shows
        // when it returns.
        SkinUtils.setTextColor(calling_options_title, SkinColorType.Primary);
        calling_options_title.setText(TranslationUtils.getTranslatedString("valet_phone_calling_options"));
    }
}
