package com.velvonia.model.networking.services.prelievoCardlessConfirmation;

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

/**
 * Confirms a simulated cardless withdrawal in prelogin, with the session token.
 */
public class ServicePrelievoCardlessConfirmationPrelogin {

    private static final String TAG = "ServicePrelievoCardlessConfirmationPrelogin";
    private static final String PATH = "/ib/content/api/app/prelogin/cardless/prelievoCardlessConfirmation";

    private final ServicePrelievoCardlessConfirmationPreloginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServicePrelievoCardlessConfirmationPrelogin(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServicePrelievoCardlessConfirmationPreloginInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponsePrelievoCardlessConfirmation or the ErrorPrelievoCardlessConfirmation on
     * the network bus; nothing is returned.
     */
    public void prelievoCardlessConfirmationPrelogin(String pToken, RequestPrelievoCardlessConfirmation pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "prelievoCardlessConfirmationPrelogin: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callPrelievoCardlessConfirmationPrelogin(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponsePrelievoCardlessConfirmation, ErrorPrelievoCardlessConfirmation>(ResponsePrelievoCardlessConfirmation.class, ErrorPrelievoCardlessConfirmation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponsePrelievoCardlessConfirmation pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorPrelievoCardlessConfirmation pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorPrelievoCardlessConfirmation(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServicePrelievoCardlessConfirmationPreloginInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callPrelievoCardlessConfirmationPrelogin(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
