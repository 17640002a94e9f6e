/*
 * Callback interface for the results of content, session, sign-in, check-in, checkout, pairing,
 * messaging, order history and section URL calls. Many outcomes come as a pair: a no-argument
 * success method and a failure method that takes a String cause or error type. A few carry data of
 * their own, such as download progress text, a new-message count, a guestGroup or a URL.
 */
package com.ixdarex.android.apps.mobilevalethelper.library.ContentManagerListener;

/**
 * Implemented by the Application. GuestManager forwards every content, guest, pairing, message,
 * order history and section URL result to it.
 */
public interface ContentManagerListener {

    /**
     * ApiClient.getClient() returns null when the device has no active connected network, and
     * callers report that case through this method.
     */
    void onConnectionFailed();

    void onAppTokenMissing();

    void onSessionInitializationError(String errorMessage);

    void onDownloadProgressUpdate(String progress);

    void onContentReady();

    void onOutletContentReady();

    void onContentFailed(String failedCause);

    void onContentVersionValid();

    void onHomePageContentReady();

    void onNoDeliveryLocationsAvailable();

    void onWeatherForecastUpdates();

    void onGuestSignedInSuccess();

    void onGuestSignedInFailed(String errorMessage);

    void onCheckInSuccess();

    void onCheckInFailed(String errorType);

    void onCheckoutSuccess();

    void onCheckoutFailed(String errorType);

    void onGuestCheckedOut();

    void onDevicePairingSuccess(String guestGroup);

    void onDevicePairingFailed(String errorType);

    void onDevicePairingRevoked(String errorType);

    void onGuestConversationsSuccess();

    void onGuestConversationsFailed(String errorType);

    /**
     * Passes a count of new messages, while onNewMessageNotification takes no argument.
     */
    void notifyNewMessages(int newMessageCount);

    void onNewMessageNotification();

    void onCreateConversationSuccess();

    void onCreateConversationFailed(String errorType);

    void onSendMessageSuccess();

    void onSendMessageFailed(String errorType);

    void onWelcomeMessageAlarmTriggered();

    void onGuestOrderHistorySuccess();

    void onGuestOrderHistoryFailed(String errorType);

    /**
     * On success the URL string itself is passed; on failure only an error type is given.
     */
    void onSectionEncryptedURLReceived(String url);

    void onSectionEncryptedURLFailed(String errorType);
}
