/*
 * Shows the speed-dial extensions in a vertical list on the phone screen. The host passes the list
 * in through setData, and onCreateView hands that same list to the adapter. onResume sets the
 * title's colour and translated text each time the fragment comes back.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneExtension;
import com.ixdarex.android.apps.nativemobilevalet.adapter.PhoneExtensionsAdapter;

import java.util.ArrayList;

/**
 * Speed dial: the extensions from the phone settings. A tapped extension is handed to
 * PhoneActivity.onExtensionSelected by the adapter, which dials it.
 */
public class CallExtensionsFragment extends BaseFragment {
    @BindView(R.id.title_speed_dial)
    TextView title_speed_dial;
    @BindView(R.id.recyclerViewExtensions)
    RecyclerView recyclerViewExtensions;

    /**
     * This stays null if setData is never called, and that null is then what the adapter receives.
     */
    private ArrayList<PhoneExtension> mPhoneExtensions;

    public CallExtensionsFragment() {
        super();
    }

    /**
     * Must be called before the fragment is added; the list is shown when the view is created.
     */
    public void setData(ArrayList<PhoneExtension> phoneExtensions) {
        mPhoneExtensions = phoneExtensions;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, and onCreateView also casts it to PhoneActivity; any
        // other host throws ClassCastException.
        this.mContext = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_phone_extensions, container, false);
        // Binding comes before the list setup, because recyclerViewExtensions is null until then.
        ButterKnife.bind(this, rootView);

        // The adapter reports selections to PhoneActivity, the only host of this fragment.
        recyclerViewExtensions.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewExtensions.setAdapter(new PhoneExtensionsAdapter((PhoneActivity) mContext, mPhoneExtensions));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on each resume rather than once, so a skin or language change made while the
        // fragment was hidden shows when it returns.
        SkinUtils.setTextColor(title_speed_dial, SkinColorType.Primary);
        title_speed_dial.setText(TranslationUtils.getTranslatedString("valet_phone_speed_dial"));
    }
}
