package com.velvonia.model.networking.services.tiraggioSimulation;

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
 * Simulates a drawdown on the instalment credit line of a logged-in customer.
 */
public class ServiceTiraggioSimulationNetwork {

    private static final String TAG = "ServiceTiraggioSimulationNetwork";
    private static final String PATH = "/ib/content/api/app/creditirateali/simulazionePrestito";

    private final ServiceTiraggioSimulationNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceTiraggioSimulationNetwork(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceTiraggioSimulationNetworkInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseTiraggioSimulationNetwork or the ErrorTiraggioSimulation on the network
     * bus; nothing is returned.
     */
    public void callTiraggioSimulation(String pToken, RequestTiraggioSimulationNetwork pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callTiraggioSimulation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callTiraggioSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseTiraggioSimulationNetwork, ErrorTiraggioSimulation>(ResponseTiraggioSimulationNetwork.class, ErrorTiraggioSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseTiraggioSimulationNetwork pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorTiraggioSimulation pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorTiraggioSimulation(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceTiraggioSimulationNetworkInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callTiraggioSimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
