package com.velvonia.model.networking.services.ricercaDeal;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.response.ResponseRicercaDeal;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Searches the deals near the customer, on the path the caller gives (logged in or prelogin).
 */
public class ServiceRicercaDeal {

    private static final String TAG = "ServiceRicercaDeal";

    private final ServiceRicercaDealInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceRicercaDeal(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceRicercaDealInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseRicercaDeal or the ErrorRicercaDeal on the network bus; nothing is
     * returned.
     */
    public void ricercaDeal(String pToken, RequestRicercaDeal pRequest, String pPath) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "ricercaDeal: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callRicercaDeal(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + pPath),
                    "Bearer " + pToken,
                    pPath,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseRicercaDeal, ErrorRicercaDeal>(ResponseRicercaDeal.class, ErrorRicercaDeal.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseRicercaDeal pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorRicercaDeal pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRicercaDeal(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceRicercaDealInterface {

        @POST
        @Headers({"CALLER: INIT"})
        Call<String> callRicercaDeal(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Url String url, @Body String body);
    }
}
