package com.ixdarex.android.apps.nativemobilevalet.activity.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. Each fragment sets mContext to its BaseActivity in onAttach.
 */
public class BaseFragment extends Fragment {

    protected BaseActivity mContext;
}
