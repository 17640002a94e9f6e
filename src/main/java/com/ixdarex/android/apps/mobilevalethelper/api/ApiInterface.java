/*
 * Declares the Retrofit endpoints of the hotel API. ApiClient.getClient() builds them into calls
 * against its base URL. Each method takes the environment segment as an encoded path value, so a
 * "/" inside it is inserted as is rather than escaped. With an empty env the relative path starts
 * with "/", and ApiClient's interceptor moves it back under the base path. Every body type except
 * SessionInitialiseRequestDetails extends SessionRequestDetails, so those requests carry the
 * sessionToken that the two session calls hand out. Every other answer extends BaseResponse, so
 * callers check succeeded and error first.
 */
package com.ixdarex.android.apps.mobilevalethelper.api;

import com.ixdarex.android.apps.mobilevalethelper.api.Requests.CheckInRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.GuestRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.LoginByRoomRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.OutletContentRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.PairDeviceRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.SessionRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.SessionInitialiseRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.BaseResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.CheckInResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ConversationResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ConversationsResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestContentResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestProfileResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.LoginByRoomResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OrderHistoryResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletContentResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SectionEncryptedURLResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SessionInitialiseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The hotel API. Every call is a JSON POST below the environment path ("" for production).
 */
public interface ApiInterface {

    /**
     * The body carries no sessionToken. The token later requests need comes back in the answer's
     * initialiseSession entry, together with the property content as raw JSON.
     */
    @POST("{env}/session/initialise")
    Call<SessionInitialiseResponse> initializeSession(@Path(value = "env", encoded = true) String env, @Body SessionInitialiseRequestDetails body);

    /**
     * Same body with assetKey set. Its entries may also hold initialiseSessionByAsset, which gives
     * the paired room's status, number and guestProfileId.
     */
    @POST("{env}/session/initialiseByAsset")
    Call<SessionInitialiseResponse> initialiseByAsset(@Path(value = "env", encoded = true) String env, @Body SessionInitialiseRequestDetails body);

    /**
     * Signs in by last name and room number. The answer's identityToken and guestProfileId fill
     * later GuestRequestDetails bodies.
     */
    @POST("{env}/guest/login")
    Call<LoginByRoomResponseDetails> loginByRoom(@Path(value = "env", encoded = true) String env, @Body LoginByRoomRequestDetails body);

    /**
     * The answer's guest is mapped onto User.
     */
    @POST("{env}/guest/profile")
    Call<GuestProfileResponseDetails> getGuestProfile(@Path(value = "env", encoded = true) String env, @Body GuestRequestDetails body);

    @POST("{env}/guest/content")
    Call<GuestContentResponseDetails> getGuestContent(@Path(value = "env", encoded = true) String env, @Body GuestRequestDetails body);

    /**
     * Checks in by last name and reservation number. Like login, the answer gives an
     * identityToken, and it also returns the guest as a User.
     */
    @POST("{env}/guest/checkIn")
    Call<CheckInResponseDetails> checkIn(@Path(value = "env", encoded = true) String env, @Body CheckInRequestDetails body);

    /**
     * The answer has only succeeded and error.
     */
    @POST("{env}/guest/checkout")
    Call<BaseResponse> checkout(@Path(value = "env", encoded = true) String env, @Body GuestRequestDetails body);

    @POST("{env}/guest/conversations")
    Call<ConversationsResponseDetails> getConversations(@Path(value = "env", encoded = true) String env, @Body GuestRequestDetails body);

    @POST("{env}/guest/markMessageAsRead")
    Call<BaseResponse> markMessageAsRead(@Path(value = "env", encoded = true) String env, @Body GuestRequestDetails body);

    /**
     * Both this call and sendMessage answer with a single Conversation, including its messages.
     */
    @POST("{env}/guest/createConversation")
    Call<ConversationResponseDetails> createConversation(@Path(value = "env", encoded = true) String env, @Body GuestRequestDetails body);

    @POST("{env}/guest/sendMessage")
    Call<ConversationResponseDetails> sendMessage(@Path(value = "env", encoded = true) String env, @Body GuestRequestDetails body);

    @POST("{env}/guest/orderHistory")
    Call<OrderHistoryResponseDetails> getOrderHistory(@Path(value = "env", encoded = true) String env, @Body GuestRequestDetails body);

    /**
     * The answer's url field holds the section link.
     */
    @POST("{env}/guest/sectionEncryptedURL")
    Call<SectionEncryptedURLResponseDetails> getSectionEncryptedURL(@Path(value = "env", encoded = true) String env, @Body GuestRequestDetails body);

    /**
     * The body is the bare SessionRequestDetails, so only the session token is sent.
     */
    @POST("{env}/weather/forecast")
    Call<ForecastResponseDetails> getForecast(@Path(value = "env", encoded = true) String env, @Body SessionRequestDetails body);

    /**
     * The answer's outlet stays an unmapped Gson JsonObject.
     */
    @POST("{env}/outlet/content")
    Call<OutletContentResponseDetails> getOutletContent(@Path(value = "env", encoded = true) String env, @Body OutletContentRequestDetails body);

    /**
     * The answer holds the asset registration (assetId, assetKey, roomNumber) and a guestGroup
     * string.
     */
    @POST("{env}/asset/pair")
    Call<RegisterAssetResponseDetails> pairDevice(@Path(value = "env", encoded = true) String env, @Body PairDeviceRequestDetails body);
}
