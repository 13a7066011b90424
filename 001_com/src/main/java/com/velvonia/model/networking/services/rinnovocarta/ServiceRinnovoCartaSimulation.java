package com.velvonia.model.networking.services.rinnovocarta;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaSimulation;
import com.velvonia.model.networking.services.rinnovocarta.response.ResponseRinnovoCartaSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Simulates the renewal of a card to be delivered to a new address.
 */
public class ServiceRinnovoCartaSimulation {

    private static final String TAG = "ServiceRinnovoCartaSimulation";
    private static final String PATH = "/ib/content/api/app/renewalRequest/rinnovoCartaSimulation";

    private final ServiceRinnovoCartaSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceRinnovoCartaSimulation(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceRinnovoCartaSimulationInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseRinnovoCartaSimulation or the ErrorRinnovoCartaSimulation on the network
     * bus; nothing is returned.
     */
    public void requestRinnovoCartaSimulation(String pToken, RequestRinnovoCartaSimulation pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestRinnovoCartaSimulation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callRinnovoCartaSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseRinnovoCartaSimulation, ErrorRinnovoCartaSimulation>(ResponseRinnovoCartaSimulation.class, ErrorRinnovoCartaSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseRinnovoCartaSimulation pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorRinnovoCartaSimulation pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRinnovoCartaSimulation(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceRinnovoCartaSimulationInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callRinnovoCartaSimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
