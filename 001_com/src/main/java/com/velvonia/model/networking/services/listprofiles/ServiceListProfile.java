/*
 * Sends the list-profiles request and reports its outcome through an EventBus instead of a return
 * value. getList serialises the device token to JSON, signs it with the HTTP method and path,
 * encrypts the body and enqueues the Retrofit call. Subscribers tell results apart by type: a
 * ResponseListProfiles on success and an ErrorListProfile on any failure the callback reports.
 */
package com.velvonia.model.networking.services.listprofiles;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

// region ServiceListProfile

public class ServiceListProfile {

    public static final String TAG = "ServiceListProfile";

    private final EventBus mBusNetwork;
    private final RequestInterface mInterfaceImpl;

    public ServiceListProfile(EventBus busNetwork, OkHttpClient client) {
        // Builds the Retrofit proxy once per service from the given OkHttpClient, so every getList
        // call on this instance shares that client.
        this.mInterfaceImpl = Injection.getRetrofit(client).create(RequestInterface.class);
        this.mBusNetwork = busNetwork;
    }

    public interface RequestInterface {
        @Headers({"CALLER: MOBILE|ANDROID"})
        @POST("/ib/content/api/app/deviceRegistryService/listProfiles")
        Call<String> deviceListProfile(@Header("X-ISP-Signature") String signature,
                @Header("Authorization") String authorization, @Body String requestBody);
    }

    /**
     * Returns at once; the outcome arrives later as an event on the bus passed to the constructor.
     */
    public void getList(String authHeader, String deviceToken) {

        RequestListProfiles request = new RequestListProfiles();
        request.setDeviceToken(deviceToken);
        final String json = JacksonUtils.toJson(request);

        LogUtils.logMessage(TAG + "> " + json);

        try {
            final String hmacAuthToken = "Bearer " + authHeader;
            // The signed text is the plain JSON followed by "POST" and the path, which must stay
            // identical to the @POST path above or the signature will not match the request.
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                    json + "POST/ib/content/api/app/deviceRegistryService/listProfiles");
            // Only the encrypted JSON goes in the body; the signature was computed over the plain
            // text before this step.
            final String encryptedJson = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json);

            mInterfaceImpl.deviceListProfile(signature, hmacAuthToken, encryptedJson)
                    .enqueue(new AbstractCallback<ResponseListProfiles, ErrorListProfile>(ResponseListProfiles.class, ErrorListProfile.class, mBusNetwork) {
                        @Override public void onSuccess(ResponseListProfiles result) { mBusNetwork.post(result); }
                        @Override public void onErrorNetwork(ErrorListProfile errNetwork) { mBusNetwork.post(errNetwork); }
                        // A positive code is passed through as the error type with a fixed HTTP
                        // message; zero or negative gets the internal-error message built from
                        // this callback's class.
                        @Override public void onError(int error) {
                            String message = error > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            mBusNetwork.post(new ErrorListProfile(error, message));
                        }
                     });
        } catch (Exception e) {
            // An exception from signing, encryption or enqueueing is only logged and no event is
            // posted, so subscribers receive nothing for that call.
            LogUtils.logThrowable(e);
        }
    }
}
// endregion
