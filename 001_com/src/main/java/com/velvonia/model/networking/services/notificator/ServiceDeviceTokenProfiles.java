package com.velvonia.model.networking.services.notificator;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.devicetokens.ResponseDeviceTokens;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Registers the notification profiles of the device token, logged in or in prelogin. The reply is
 * the device registry's ResponseDeviceTokens, as for the other registry calls.
 */
public class ServiceDeviceTokenProfiles {

    private static final String TAG = "ServiceDeviceTokenProfiles";
    private static final String PATH_PROFILES = "/ib/content/api/app/deviceRegistryService/profiles";
    private static final String PATH_PROFILES_PRELOGIN = "/ib/content/api/app/prelogin/deviceRegistryService/profiles";

    private final ServiceDeviceTokenProfilesInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDeviceTokenProfiles(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceDeviceTokenProfilesInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseDeviceTokens or the ErrorDeviceTokenProfile on the network bus; nothing is
     * returned.
     */
    public void profiles(String pToken, RequestAddDeviceTokenProfile pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "profiles: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callProfiles(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_PROFILES),
                    "Bearer " + pToken,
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
            // Signing, encryption or enqueueing failed: logged and posted as a local failure.
            LogUtils.logThrowable(e);
            mBusNetwork.post(new ErrorDeviceTokenProfile(0, ErrorNetwork.Messages.INTERNAL(getClass())));
        }
    }

    /**
     * Posts the ResponseDeviceTokens or the ErrorDeviceTokenProfile on the network bus; nothing is
     * returned.
     */
    public void profilesPrelogin(String pToken, RequestAddDeviceTokenProfile pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "profilesPrelogin: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callProfilesPrelogin(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_PROFILES_PRELOGIN),
                    "Bearer " + pToken,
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
            // Signing, encryption or enqueueing failed: logged and posted as a local failure.
            LogUtils.logThrowable(e);
            mBusNetwork.post(new ErrorDeviceTokenProfile(0, ErrorNetwork.Messages.INTERNAL(getClass())));
        }
    }

    public interface ServiceDeviceTokenProfilesInterface {

        @POST(PATH_PROFILES)
        @Headers({"CALLER: INIT"})
        Call<String> callProfiles(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);

        @POST(PATH_PROFILES_PRELOGIN)
        @Headers({"CALLER: INIT"})
        Call<String> callProfilesPrelogin(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
