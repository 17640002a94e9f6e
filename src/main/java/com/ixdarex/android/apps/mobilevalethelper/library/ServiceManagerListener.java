package com.ixdarex.android.apps.mobilevalethelper.library;

import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;

import java.util.ArrayList;

/**
 * Implemented by the Application; reports the results of service requests.
 */
public interface ServiceManagerListener {

    void onPostServiceRequestSuccess(boolean appendOrderStatus);

    void onPostServiceRequestFailed(String errorType);

    void onPostServiceRequestFailed(int errorCode, ArrayList<Integer> ids, CategoryItem categoryItem);
}
