/*
 * Lists the missed calls stored by Room and keeps that list in step with the table. The host seeds
 * the list with setData. Once the view exists, each change to the PhoneMissedCall table starts a
 * query on an IO thread, and its result goes back into setData on the main thread. The observer is
 * added in onCreateView and removed in onDestroyView, so reloads only happen while the view
 * exists.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.InvalidationTracker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneMissedCall;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneMissedCallDB;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneMissedCallDBClient;
import com.ixdarex.android.apps.nativemobilevalet.adapter.PhoneMissedCallAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The missed calls. A tapped call is handed to PhoneActivity.onMissedCallSelected by the adapter;
 * the presenter then deletes its row (and dials it when VOIP is ready). The list follows the
 * PhoneMissedCall table, so a deleted, added or updated row shows at once.
 */
public class CallMissedFragment extends BaseFragment {
    @BindView(R.id.title_miss_call)
    TextView title_miss_call;
    @BindView(R.id.rv_miss_calls)
    RecyclerView rv_miss_calls;

    /**
     * The adapter is built on this same list, so the list is only cleared and refilled, never
     * replaced.
     */
    private final ArrayList<PhoneMissedCall> mMissedCalls = new ArrayList<>();
    /**
     * Holds the pending table queries. It is cleared along with the view, so a late result is not
     * delivered after the view is gone.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private PhoneMissedCallAdapter mAdapter;
    private PhoneMissedCallDB mPhoneMissedCallDB;

    /**
     * Called by Room on a background thread after each change to the table.
     */
    private final InvalidationTracker.Observer mMissedCallsObserver = new InvalidationTracker.Observer("PhoneMissedCall") {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
            reloadMissedCalls();
        }
    };

    public CallMissedFragment() {
        super();
    }

    /**
     * Must be called before the fragment is added; the list is shown when the view is created.
     */
    public void setData(List<PhoneMissedCall> missedCalls) {
        // Example: seeding three calls and then reloading a table that holds two leaves exactly
        // those two in the list. A null argument empties the list.
        mMissedCalls.clear();
        if (missedCalls != null) {
            mMissedCalls.addAll(missedCalls);
        }
        // mAdapter is null before onCreateView and after onDestroyView. In those cases only the
        // list changes, and the next adapter picks it up.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; onCreateView also casts it to PhoneActivity.
        this.mContext = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_phone_missed_calls, container, false);
        ButterKnife.bind(this, rootView);

        // The adapter reports selections to PhoneActivity, the only host of this fragment.
        mAdapter = new PhoneMissedCallAdapter((PhoneActivity) mContext, mMissedCalls);
        rv_miss_calls.setLayoutManager(new LinearLayoutManager(mContext));
        rv_miss_calls.setAdapter(mAdapter);

        mPhoneMissedCallDB = PhoneMissedCallDBClient.getInstance(mContext).getPhoneCallMissedDB();
        // Only table changes made after this point cause a reload. The rows already shown come
        // from setData.
        mPhoneMissedCallDB.getInvalidationTracker().addObserver(mMissedCallsObserver);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        SkinUtils.setTextColor(title_miss_call, SkinColorType.Primary);
        title_miss_call.setText(TranslationUtils.getTranslatedString("valet_phone_missed_calls"));
    }

    private void reloadMissedCalls() {
        // Each table change starts a fresh query, and its result replaces the whole list. On an
        // error the stack trace is printed and the list is left as it was.
        compositeDisposable.add(mPhoneMissedCallDB
                .phoneCallMissedDao()
                .getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> setData(list),
                        throwable -> throwable.printStackTrace()
                ));
    }

    @Override
    public void onDestroyView() {
        // The observer is removed first, so no new query can be added after the disposables are
        // cleared. clear is used rather than dispose so the container can still be used if the
        // view is created again.
        mPhoneMissedCallDB.getInvalidationTracker().removeObserver(mMissedCallsObserver);
        compositeDisposable.clear();
        mAdapter = null;
        super.onDestroyView();
    }
}
