package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.request.RequestPagamentoJiffySimulationNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.response.ResponsePagamentoJiffySimulationNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Simulates a Jiffy payment to a contact. The path is the same logged in and in prelogin; only the
 * token differs.
 */
public class ServicePagamentoJiffySimulation {

    private static final String TAG = "ServicePagamentoJiffySimulation";
    private static final String PATH = "/ib/content/api/app/jiffy/pagamentoJiffySimulation";

    private final ServicePagamentoJiffySimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServicePagamentoJiffySimulation(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServicePagamentoJiffySimulationInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponsePagamentoJiffySimulationNetwork or the ErrorPagamentoJiffySimulation on
     * the network bus; nothing is returned.
     */
    public void requestPagamentoJiffySimulation(String pToken, RequestPagamentoJiffySimulationNetwork pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestPagamentoJiffySimulation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callPagamentoJiffySimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponsePagamentoJiffySimulationNetwork, ErrorPagamentoJiffySimulation>(ResponsePagamentoJiffySimulationNetwork.class, ErrorPagamentoJiffySimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponsePagamentoJiffySimulationNetwork pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorPagamentoJiffySimulation pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorPagamentoJiffySimulation(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServicePagamentoJiffySimulationInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callPagamentoJiffySimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
