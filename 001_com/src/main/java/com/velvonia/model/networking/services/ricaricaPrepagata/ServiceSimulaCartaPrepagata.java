package com.velvonia.model.networking.services.ricaricaPrepagata;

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
 * Simulates the top-up of a prepaid card, for a logged-in customer.
 */
public class ServiceSimulaCartaPrepagata {

    private static final String TAG = "ServiceSimulaCartaPrepagata";
    private static final String PATH = "/ib/content/api/app/prepaidCards/transactionSimulation";

    private final ServiceSimulaCartaPrepagataInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceSimulaCartaPrepagata(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceSimulaCartaPrepagataInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseSimulaRicaricaPrepagataNetwork or the ErrorSimulaCartaPrepagata on the
     * network bus; nothing is returned.
     */
    public void requestSimulaCartaPrepagata(String pToken, RequestSimulaRicaricaPrepagataNetwork pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestSimulaCartaPrepagata: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callSimulaCartaPrepagata(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseSimulaRicaricaPrepagataNetwork, ErrorSimulaCartaPrepagata>(ResponseSimulaRicaricaPrepagataNetwork.class, ErrorSimulaCartaPrepagata.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseSimulaRicaricaPrepagataNetwork pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorSimulaCartaPrepagata pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorSimulaCartaPrepagata(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceSimulaCartaPrepagataInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callSimulaCartaPrepagata(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
