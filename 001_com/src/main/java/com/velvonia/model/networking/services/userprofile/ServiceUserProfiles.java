package com.velvonia.model.networking.services.userprofile;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.devicetokens.ResponseDeviceTokens;
import com.velvonia.model.networking.services.notificator.ErrorDeviceTokenProfile;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Saves the notification profiles of the device token. The reply is the device registry's
 * ResponseDeviceTokens; a failure is an ErrorDeviceTokenProfile.
 */
public class ServiceUserProfiles {

    private static final String TAG = "ServiceUserProfiles";
    private static final String PATH = "/ib/content/api/app/deviceRegistryService/userprofiles";

    private final ServiceUserProfilesInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceUserProfiles(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceUserProfilesInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseDeviceTokens or the ErrorDeviceTokenProfile on the network bus; nothing is
     * returned.
     */
    public void profiles(String pToken, RequestUserProfiles pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "profiles: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callUserProfiles(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseDeviceTokens, ErrorDeviceTokenProfile>(ResponseDeviceTokens.class, ErrorDeviceTokenProfile.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDeviceTokens pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorDeviceTokenProfile pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorDeviceTokenProfile(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceUserProfilesInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callUserProfiles(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
