package com.velvonia.model.networking.services.prelievoCardlessSimulation;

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
 * Simulates a cardless withdrawal for a logged-in customer; the "no fraud" variant goes to the
 * path that skips the fraud check.
 */
public class ServicePrelievoCardlessSimulation {

    private static final String TAG = "ServicePrelievoCardlessSimulation";
    private static final String PATH_PRELIEVO_CARDLESS_SIMULATION = "/ib/content/api/app/cardless/prelievoCardlessSimulation";
    private static final String PATH_PRELIEVO_CARDLESS_SIMULATION_NO_FRODE = "/ib/content/api/app/nofrode/cardless/prelievoCardlessSimulation";

    private final ServicePrelievoCardlessSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServicePrelievoCardlessSimulation(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServicePrelievoCardlessSimulationInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponsePrelievoCardlessSimulation or the ErrorPrelievoCardlessSimulation on the
     * network bus; nothing is returned.
     */
    public void prelievoCardlessSimulation(String pToken, RequestPrelievoCardlessSimulation pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "prelievoCardlessSimulation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callPrelievoCardlessSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_PRELIEVO_CARDLESS_SIMULATION),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponsePrelievoCardlessSimulation, ErrorPrelievoCardlessSimulation>(ResponsePrelievoCardlessSimulation.class, ErrorPrelievoCardlessSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponsePrelievoCardlessSimulation pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorPrelievoCardlessSimulation pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorPrelievoCardlessSimulation(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Posts the ResponsePrelievoCardlessSimulation or the ErrorPrelievoCardlessSimulation on the
     * network bus; nothing is returned.
     */
    public void prelievoCardlessSimulationNoFrode(String pToken, RequestPrelievoCardlessSimulation pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "prelievoCardlessSimulationNoFrode: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callPrelievoCardlessSimulationNoFrode(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_PRELIEVO_CARDLESS_SIMULATION_NO_FRODE),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponsePrelievoCardlessSimulation, ErrorPrelievoCardlessSimulation>(ResponsePrelievoCardlessSimulation.class, ErrorPrelievoCardlessSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponsePrelievoCardlessSimulation pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorPrelievoCardlessSimulation pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorPrelievoCardlessSimulation(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServicePrelievoCardlessSimulationInterface {

        @POST(PATH_PRELIEVO_CARDLESS_SIMULATION)
        @Headers({"CALLER: INIT"})
        Call<String> callPrelievoCardlessSimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);

        @POST(PATH_PRELIEVO_CARDLESS_SIMULATION_NO_FRODE)
        @Headers({"CALLER: INIT"})
        Call<String> callPrelievoCardlessSimulationNoFrode(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
